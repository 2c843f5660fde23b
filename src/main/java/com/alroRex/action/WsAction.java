/*
 * Struts action behind the web service configuration screens. It writes configurations, a module
 * tree and lookup lists as JSON, saves or deletes a configuration bound from the request,
 * test-runs a configuration's SQL, and runs a stored query by method name. Struts fills wsConfig
 * and targetSysId through their setters before an action method runs, and every lookup or
 * persistence step goes through the injected WsService. Each public action method writes its own
 * response and returns null, so Struts renders no result page. SQL runs over a JDBC connection
 * opened per call from the dispatch's URL and credentials and closed after the query or its error.
 */
package com.alroRex.action;

import com.alroRex.easyui.Tree;
import com.alroRex.pojos.DbConnection;
import com.alroRex.pojos.GeneralWebserviceConfig;
import com.alroRex.pojos.GeneralWsDispatch;
import com.alroRex.pojos.GeneralWsFields;
import com.alroRex.pojos.WsModule;
import com.alroRex.pojos.WsSystem;
import com.alroRex.service.WsService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.util.StringUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.MapListHandler;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;

public class WsAction extends ActionSupport {

	private static Log logger = LogFactory.getLog( WsAction.class );
	
	/**
	 * Shared by all action methods. serializeNulls keeps null properties in the output as explicit
	 * nulls instead of dropping them, and dates render as yyyy-MM-dd HH:mm:ss.
	 */
	private static Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	private static final long serialVersionUID = 1L;
	
	private WsService wsService;
	private GeneralWebserviceConfig wsConfig;
	/**
	 * Filter value from the request: a system or module id, or null, empty or "all" for no filter.
	 */
	private String targetSysId;
	
	public String getAllWsConfigs() throws IOException {
        List<GeneralWebserviceConfig> list = new ArrayList<GeneralWebserviceConfig>();
        // A null, "all" or empty targetSysId returns every configuration. Any other value is bound
        // to both placeholders, so a row matches when either its targetSystem or its wsModule
        // equals it: for targetSysId X, a row with wsModule X matches even if its targetSystem
        // differs.
        if (targetSysId != null) {
            if ("all".equals(targetSysId) || "".equals(targetSysId)) {
                list = wsService.getWebserviceList();
            } else {
                list = wsService
                    .query("from GeneralWebserviceConfig where targetSystem=? or wsModule=?", targetSysId,
                        targetSysId);
            }
        } else {
            list = wsService.getWebserviceList();
        }
        // The encoding must be set before getWriter is called; otherwise the writer is created
        // with the container's default charset.
        ServletActionContext.getResponse().setCharacterEncoding("UTF-8");
        PrintWriter writer = ServletActionContext.getResponse().getWriter();
        writer.write(gson.toJson(list));
        writer.flush();
        writer.close();
        return null;
    }
	
	public String getModuleTree() throws IOException{

		List<Tree> tree = new ArrayList<Tree>();
		// The root's id "all" is the same value getAllWsConfigs treats as no filter. The service's
		// module tree hangs beneath it, already expanded.
		Tree rootTree = new Tree( "all", "ALL" );
		rootTree.setState( Tree.TreeState.OPEN );
		rootTree.setChildren(wsService.getModuleTree());
		tree.add( rootTree );

		ServletActionContext.getResponse().setCharacterEncoding( "UTF-8" );
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		writer.write( gson.toJson( tree ) );
		writer.flush();
		writer.close();
		return null;	
	}
	
	public String getDicData() throws IOException {
        Map<String, Object> result = new HashMap<String, Object>();

        List<WsSystem> allWsSystem = wsService.getAllWsSystem();
        List<DbConnection> allDbConnection = wsService.getAllDbConnection();
        List<WsModule> allWsModule = wsService.getAllWsModule();

        // The three lookup lists go out as one JSON object under the keys wsSystem, wsModule and
        // dbConnection.
        result.put("wsSystem", allWsSystem);
        result.put("wsModule", allWsModule);
        result.put("dbConnection", allDbConnection);
        ServletActionContext.getResponse().setCharacterEncoding("UTF-8");
        PrintWriter writer = ServletActionContext.getResponse().getWriter();
        writer.write(gson.toJson(result));
        writer.flush();
        writer.close();
        return null;
    }
	
	public String update(){
		// Nothing is saved without a bound config and dispatch. Each field's fieldWsNO and the
		// dispatch's funWsNO are set to the config's number before the update, so the children
		// point at their parent.
		if(this.wsConfig==null||this.wsConfig.getDispatch()==null)return null;
		if(this.wsConfig.getGeneralWsFields()!=null){
			for(GeneralWsFields field:this.wsConfig.getGeneralWsFields()){
				field.setFieldWsNO(this.wsConfig.getNo());
			}
		}
		
		this.wsConfig.getDispatch().setFunWsNO(this.wsConfig.getNo());
		this.wsService.update( this.wsConfig );
		return null;
	}
	
	public String insert(){
		if(this.wsConfig==null||this.wsConfig.getDispatch()==null)return null;
		// An empty number from the form becomes null before the insert. The dispatch and every
		// field also lose their own numbers, so the service receives all of them without ids.
		if(this.wsConfig.getNo().equals("")){
			this.wsConfig.setNo(null);
		}
		this.wsConfig.getDispatch().setNo(null);
		if(this.wsConfig.getGeneralWsFields()!=null){
			for(GeneralWsFields field:this.wsConfig.getGeneralWsFields()){
				field.setNo(null);
			}
		}
		this.wsService.insert( this.wsConfig );
		
		// Linking happens after the insert. Whatever number the config holds once wsService.insert
		// returns is copied into the dispatch's funWsNO and each field's fieldWsNO, and the
		// following update stores those links.
		GeneralWsDispatch dispatch = this.wsConfig.getDispatch();
		dispatch.setFunWsNO(this.wsConfig.getNo());
		
		if(this.wsConfig.getGeneralWsFields()!=null){
			for(GeneralWsFields field:this.wsConfig.getGeneralWsFields()){
				field.setFieldWsNO(this.wsConfig.getNo());
			}
		}
		this.wsService.update( this.wsConfig );
		
		return null;
	}
	
	
	public String delete() {
		if(this.wsConfig==null)return null;
		// A null config is ignored; otherwise removal is left to the service.
		this.wsService.delete(this.wsConfig);
		return null;
	}
	
	/***
	 * 测试sql
	 * @throws IOException 
	 */
	public String testSql() throws IOException{
		// result doubles as an error flag. Each later stage runs only while it is still null, and
		// whatever it holds at the end, an error object or the success JSON, is written to the
		// response.
		String result = null;

		GeneralWsDispatch dispatch = this.wsConfig.getDispatch();
		
		// The dispatch names a stored DbConnection by id. Its URL, user and password are copied
		// onto the dispatch, and the connection below is opened with them.
		DbConnection dbConnection = wsService.getDbConnectionById(dispatch.getDbConnection());
		dispatch.setConnectStr(dbConnection.getUrl());
		dispatch.setDatabaseUserName(dbConnection.getUsername());
		dispatch.setDatabasePassword(dbConnection.getPassword());
		
		Connection dbConn =null;
		String sql = null;
		List results = null;

		try {
			dbConn = DriverManager.getConnection(dispatch.getConnectStr(), dispatch.getDatabaseUserName(),dispatch.getDatabasePassword());
		} catch (SQLException e) {
			logger.error( StringUtil.getTrace( e ) );
			result="{\"error\":\"Can't connect to database\"}";
		}
		
		if(result==null){
			sql=this.wsConfig.getDispatch().getFunSql();
			if(sql==null||sql.equals("")){
				result="{\"error\":\"sql can not be null nor empty\"}";
				try {
					// The connection is already open at this point, so it is closed before the
					// empty-SQL error is returned.
					dbConn.close();
				} catch (SQLException e) {
					logger.error( StringUtil.getTrace( e ) );
				}
			}
		}
		if(result==null){
			QueryRunner qr = new QueryRunner();
			try {
				StringBuilder sb = null;
				if("MYSQL".equals("ORACLE")){
					sb = new StringBuilder("select * from (").append(sql).append(") mm limit 1");  
				}else{
					// The user's SQL becomes a subquery filtered by rownum<11, so at most ten rows
					// are fetched for the preview. For example, select a from t becomes select *
					// from (select a from t) where rownum<11.
					sb = new StringBuilder("select * from (").append(sql).append(") where rownum<11");
				}
				sql = sb.toString();
				// MapListHandler turns each row into a map from column name to value; this list of
				// maps is what ends up under data.
				results = qr.query(dbConn, sql, new MapListHandler());
				dbConn.close();
			} catch (SQLException e) {
				logger.error( StringUtil.getTrace( e ) );
				try {
					dbConn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				// Only the vendor error code reaches the client, e.g. {"error":"SQL Excute error
				// code:123"}, while the full trace goes to the log.
				result= new StringBuilder("{\"error\":\"SQL Excute error code:").append(e.getErrorCode()).append("\"}").toString();
			}
			
		}
		
		if(result==null){
			Map<String,Object> resultMap = new HashMap<String,Object>();
			// The success output pairs the dispatch's tableNameEn, under the key bussinessCode,
			// with the fetched rows.
			resultMap.put("bussinessCode", dispatch.getTableNameEn());
			resultMap.put("data", results);
			result = gson.toJson(resultMap);
			
		}
		
		ServletActionContext.getResponse().setCharacterEncoding( "UTF-8" );
		PrintWriter writer = ServletActionContext.getResponse().getWriter();
		writer.write( result );
		writer.flush();
		writer.close();
		return null;
	}
	
	
	/**
	 * Finds the dispatch and its field list by the method request parameter. Each field must
	 * arrive as a request parameter of the same name, and the first missing one ends the call with
	 * a Missing parameters reply.
	 */
	public String executeMethod() throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        String methodName = request.getParameter("method");
        GeneralWsDispatch dispatch = this.wsService.findByname(methodName);
        List<GeneralWsFields> list = this.wsService.getFieldsByMethod(methodName);
        
        Map<String, String> values = new HashMap<String, String>();
        for (GeneralWsFields field : list) {
            if (request.getParameter(field.getFieldName()) == null) {
                sendJson("Missing parameters");
                return null;
            }
            values.put(field.getFieldName(), request.getParameter(field.getFieldName()));
        }
        // each field's $name$ becomes a ? bound to its value, in the order that the SQL names them
        List<Object> params = new ArrayList<Object>();
        StringBuffer sql = new StringBuffer();
        // Field names are regex-quoted and joined into one alternation, e.g. \$(\Qid\E|\Qname\E)\$
        // for the fields id and name. With id=7, the SQL where a=$id$ or b=$id$ becomes where a=?
        // or b=? and params becomes [7,7]. A $token$ that names no field stays in the SQL
        // unchanged.
        Matcher matcher = Pattern.compile("\\$(" + values.keySet().stream().map(Pattern::quote).collect(Collectors.joining("|")) + ")\\$").matcher(dispatch.getFunSql());
        // With no fields the pattern would be \$()\$ and would match every $$. The isEmpty check
        // skips replacement, so the SQL runs as stored with no parameters.
        while (!values.isEmpty() && matcher.find()) {
            params.add(values.get(matcher.group(1)));
            matcher.appendReplacement(sql, "?");
        }
        matcher.appendTail(sql);
        // The rewritten SQL is stored back on the dispatch, where execute reads it.
        dispatch.setFunSql(sql.toString());
        execute(dispatch, params.toArray());
        return null;
    }

	/**
	 * Opens a connection from the dispatch's own connect string and credentials, runs the query
	 * with params bound in order, and replies with the rows as JSON. Any exception is logged and
	 * its toString text is sent instead. The finally block closes the connection only if it was
	 * opened.
	 */
	private void execute(GeneralWsDispatch dispatch, Object... params) throws Exception {
        Connection dbConn = null;
        try {
            dbConn = DriverManager.getConnection(dispatch.getConnectStr(), dispatch.getDatabaseUserName(),dispatch.getDatabasePassword());
            QueryRunner qr = new QueryRunner();
            List results = qr.query(dbConn, dispatch.getFunSql(), new MapListHandler(), params);
            sendJson(gson.toJson(results));
        }catch (Exception e) {
            logger.error( StringUtil.getTrace( e ) );
            sendJson(e.toString());
        }finally {
            if (dbConn != null) {
                dbConn.close();
            }
        }
    }

	private void sendJson(String result) throws Exception {

        // The response is taken from the ActionContext map rather than from
        // ServletActionContext.getResponse(). The string is written unchanged with content type
        // text/json, so callers pass text that is already serialized.
        HttpServletResponse response = (HttpServletResponse) ActionContext.getContext().get(ServletActionContext.HTTP_RESPONSE);
        response.setContentType("text/json");
        response.setCharacterEncoding("UTF-8");
        PrintWriter writer = response.getWriter();
        writer.write(result);
        writer.flush();
        writer.close();
    }
	/**
	 * @return the wsService
	 */
	public WsService getWsService() {
		return wsService;
	}


	/**
	 * @param wsService the wsService to set
	 */
	public void setWsService(WsService wsService) {
		this.wsService = wsService;
	}


	/**
	 * @return the wsConfig
	 */
	public GeneralWebserviceConfig getWsConfig() {
		return wsConfig;
	}


	/**
	 * @param wsConfig the wsConfig to set
	 */
	public void setWsConfig(GeneralWebserviceConfig wsConfig) {
		this.wsConfig = wsConfig;
	}


	/**
	 * @return the targetSysId
	 */
	public String getTargetSysId() {
		return targetSysId;
	}


	/**
	 * @param targetSysId the targetSysId to set
	 */
	public void setTargetSysId(String targetSysId) {
		this.targetSysId = targetSysId;
	}


	

}
