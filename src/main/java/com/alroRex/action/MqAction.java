/*
 * Handles Struts2 requests that manage message-queue configurations: listing them as JSON,
 * inserting, updating and deleting them, test-running a dispatch's SQL, and sending a message.
 * Request parameters fill mqConfig and msg through the setters, while mqService persists configs
 * and sendService sends. On insert or update, the dispatch's flags decide whether a Quartz timer
 * job or a JMS listener is started or stopped, and the resulting running or stopped state is saved
 * back; delete stops them first. Every action method returns null, so no view is rendered and any
 * output is written straight to the response.
 */
package com.alroRex.action;

import com.alroRex.mq.activemq.job.ListenerManager;
import com.alroRex.mq.activemq.job.QuartzManager;
import com.alroRex.mq.activemq.service.ActiveMQSenderService;
import com.alroRex.pojos.MdmMqConfig;
import com.alroRex.pojos.MdmMqDispach;
import com.alroRex.service.MqService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.opensymphony.xwork2.ActionSupport;
import com.util.StringUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.MapListHandler;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;
import org.quartz.SchedulerException;

public class MqAction extends ActionSupport {
	private static Log logger = LogFactory.getLog(MqAction.class);
	private MqService mqService;
	private ActiveMQSenderService sendService;
	private MdmMqConfig mqConfig;
	private String msg;
	
	/**
	 * Shared across requests; null fields still appear as keys in the output.
	 */
	private static Gson gson = new GsonBuilder().serializeNulls().setDateFormat("yyyy-MM-dd HH:mm:ss").create();  
	
	public String getAllMqConfigs() throws IOException{
		 ServletActionContext.getResponse().setCharacterEncoding("UTF-8");
		 PrintWriter writer =ServletActionContext.getResponse().getWriter();
		 // Serializes the whole config list as one JSON document, then flushes and closes the
		 // writer.
		 writer.write(gson.toJson(mqService.getMqConfigList()));
		 writer.flush();
		 writer.close();
		 return null;
	}
	public String update(){
		// Nothing is saved or started unless both the config and its dispatch were posted.
		if(mqConfig == null || mqConfig.getDispatch()==null){
			return null;
		}
		mqService.update(mqConfig);
		MdmMqDispach dispatch = mqConfig.getDispatch();
		// The timer flag takes precedence: a dispatch marked timerable never has its listener
		// touched here.
		if(dispatch.isTimerable()){
			if(dispatch.isTimerStart()){
				// startTimer reuses the posted config since it has a dispatch, whereas stopTimer
				// reloads the saved one by serviceNo.
				this.startTimer();
			}else{
				this.stopTimer();
			}
		}else if(dispatch.isListenable()){
			if(dispatch.isListenerStart()){
				this.startListener();
			}else{
				this.stopListener();
			}
		}
		return null;
	}
	public String insert(){
		if(mqConfig == null || mqConfig.getDispatch()==null){
			return null;
		}
		// serviceNo must not be null here, since equals is called on it; an empty value is stored
		// as null.
		if(mqConfig.getServiceNo().equals("")){
			mqConfig.setServiceNo(null);
		}
		mqConfig.getDispatch().setNo(null);
		mqService.insert(mqConfig);
		MdmMqDispach dispatch = mqConfig.getDispatch();
		// The service number is read after insert, so it reflects any value set during insert, and
		// the second save stores it in the dispatch's funMqNo.
		dispatch.setFunMqNo(mqConfig.getServiceNo());
		mqService.update(mqConfig);
		if(dispatch.isTimerable()){
			if(dispatch.isTimerStart()){
				startTimer();
			}else{
				stopTimer();
			}
		}else if(dispatch.isListenable()){
			if(dispatch.isListenerStart()){
				startListener();
			}else{
				stopListener();
			}
		}
		return null;
	}
	public String delete(){
		if(mqConfig == null || mqConfig.getDispatch()==null){
			return null;
		}
		// Running jobs and listeners are stopped first because the stop methods reload the config
		// by serviceNo, which must still exist.
		MdmMqDispach dispatch = mqConfig.getDispatch();
		if(dispatch.isTimerable()){
			if(dispatch.isTimerStart()){
				this.stopTimer();
			}
		}else if(dispatch.isListenable()){
			if(dispatch.isListenerStart()){
				this.stopListener();
			}
		}
		mqService.delete(mqConfig);
		return null;
	}
	public String testSql() throws IOException{
		// result stays null while each stage succeeds and holds the JSON to return once one fails;
		// later stages run only while it is null.
		String result = null;
		MdmMqDispach dispatch = mqConfig.getDispatch();
		Connection dbConn = null;
		String sql = null;
		List results = null;
		try {
			// Connects with the JDBC URL, user and password stored on the posted dispatch.
			dbConn = DriverManager.getConnection(dispatch.getConnectStr(), dispatch.getDatabaseUserName(), dispatch.getDatabasePassword());
		} catch (SQLException e) {
			logger.error(StringUtil.getTrace(e));
			result = "{\"error\":\"Can't connect to database\"}";
		}
		if(result == null){
			sql = mqConfig.getDispatch().getFunSql();
			if(sql ==null || sql.equals("")){
				result = "{\"error\":\"sql can not be null nor empty\"}";
				try {
					dbConn.close();
				} catch (SQLException e) {
					logger.error(StringUtil.getTrace(e));
				}
			}
		}
		if(result == null){
			QueryRunner qr = new QueryRunner();
			try {
				StringBuilder sb = null;
				// The two literals never match, so the Oracle form is used: the SQL is wrapped as
				// a subquery and cut to rownum below 11, at most 10 rows.
				if("MYSQL".equals("ORACLE")){
					sb = new StringBuilder("select * from (")
					.append(sql).append(") mm limit 1");
				}else{
					sb = new StringBuilder("select * from (")
					.append(sql).append(") where rownum<11");
				}
				sql = sb.toString();
				
				// Each row becomes a map from column name to value.
				results = qr.query(dbConn, sql, new MapListHandler());
				dbConn.close();
			} catch (SQLException e) {
				logger.error(StringUtil.getTrace(e));
				try {
					dbConn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				// Only the vendor error code reaches the client; the full trace goes to the log.
				result = new StringBuilder("{\"error\":\"SQL Excute error code:")
				.append(e.getErrorCode()).append("\"}").toString();
			}
		}
		if(result == null){
			Map<String,Object> resultMap = new HashMap<String, Object>();
			// Success output is {"bussinessCode": table name, "data": rows}.
			resultMap.put("bussinessCode", dispatch.getTableNameEn());
			resultMap.put("data", results);
			result = gson.toJson(resultMap);
		}
		ServletActionContext.getResponse().setCharacterEncoding("UTF-8");
		PrintWriter writer =ServletActionContext.getResponse().getWriter();
		writer.write(result);
		writer.flush();
		writer.close();
		return null;
	}
	
	public String startTimer(){
		if(mqConfig == null || mqConfig.getServiceNo()==null){
			return null;
		}		
		MdmMqConfig tmpMqConfig = null;
		// A posted config without a dispatch is completed from the database.
		if(mqConfig.getDispatch() == null){
			tmpMqConfig = mqService.findById(mqConfig.getServiceNo());
		}else{
			tmpMqConfig = mqConfig;
		}
		MdmMqDispach dispatch = tmpMqConfig.getDispatch();
		if(!dispatch.isTimerable()){
			return null;
		}
		try {
			// The state becomes running and is saved only if scheduling succeeds; scheduler and
			// parse errors are just logged.
			QuartzManager.addOrStartJob(tmpMqConfig,sendService);
			dispatch.setFunTimerState("running");
			mqService.update(tmpMqConfig);
		} catch (SchedulerException e) {
			logger.error(StringUtil.getTrace(e));
		} catch (ParseException e) {
			logger.error(StringUtil.getTrace(e));
		}
		return null;
	}
	public String stopTimer(){
		if(mqConfig == null || mqConfig.getServiceNo()==null){
			return null;
		}
		// Always reloads the saved config, ignoring any posted dispatch.
		MdmMqConfig tmpMqConfig = mqService.findById(mqConfig.getServiceNo());
		MdmMqDispach dispatch = tmpMqConfig.getDispatch();
		if(!dispatch.isTimerable()){
			return null;
		}
		try {
			// The Quartz job is identified by the dispatch number.
			QuartzManager.removeJob(dispatch.getNo());
			dispatch.setFunTimerState("stopped");
			mqService.update(tmpMqConfig);
		} catch (SchedulerException e) {
			logger.error(StringUtil.getTrace(e));
		}
		return null;
	}
	
	public String stopListener(){
		if(mqConfig == null || mqConfig.getServiceNo()==null){
			return null;
		}
		// Replaces the posted config with the saved one; unlike startListener, no listenable check
		// is made before stopping.
		mqConfig = mqService.findById(mqConfig.getServiceNo());
		MdmMqDispach dispatch = mqConfig.getDispatch();
		try {
			ListenerManager.stopListener(dispatch.getNo());
			dispatch.setFunListenerState("stopped");
			mqService.update(mqConfig);
		} catch (JMSException e) {
			logger.error(StringUtil.getTrace(e));
		}
		return null;
	}
	
	public String startListener(){
		if(mqConfig == null || mqConfig.getServiceNo()==null){
			return null;
		}
		mqConfig = mqService.findById(mqConfig.getServiceNo());
		if(mqConfig.getDispatch()==null){
			mqConfig = mqService.findById(mqConfig.getServiceNo());
		}
		MdmMqDispach dispatch = mqConfig.getDispatch();
		if(dispatch.isListenable() ){
			try {
				// On a reflection failure the listener state is left unchanged and the error is
				// logged.
				ListenerManager.addListener(mqConfig);
				dispatch.setFunListenerState("running");
				mqService.update(mqConfig);
			} catch (SecurityException e) {
				logger.error(StringUtil.getTrace(e));
			} catch (ClassNotFoundException e) {
				logger.error(StringUtil.getTrace(e));
			} catch (NoSuchMethodException e) {
				logger.error(StringUtil.getTrace(e));
			}
		}
		return null;
	}
	
	public String sendMsg() throws IOException{
		if(mqConfig == null || mqConfig.getServiceNo()==null){
			return null;
		}
		String returnMsg = "success";
		mqConfig = mqService.findById(mqConfig.getServiceNo());
		try {
			// Any exception, of whatever kind, is reported to the client only as the plain text
			// error.
			sendService.sendByMsg(mqConfig, msg);
		} catch (Exception e) {
			returnMsg = "error";
		}
		ServletActionContext.getResponse().setCharacterEncoding("UTF-8");
		PrintWriter writer =ServletActionContext.getResponse().getWriter();
		writer.write(returnMsg);
		writer.flush();
		writer.close();
		return null;
	}
	public void setMqService(MqService mqService) {
		this.mqService = mqService;
	}
	public MqService getMqService() {
		return mqService;
	}
	public void setMqConfig(MdmMqConfig mqConfig) {
		this.mqConfig = mqConfig;
	}
	public MdmMqConfig getMqConfig() {
		return mqConfig;
	}
	public void setSendService(ActiveMQSenderService sendService) {
		this.sendService = sendService;
	}
	public ActiveMQSenderService getSendService() {
		return sendService;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
