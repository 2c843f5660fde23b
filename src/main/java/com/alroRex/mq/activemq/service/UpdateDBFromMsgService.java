/*
 * Writes the rows carried by a JSON message into a database table. The message's bussinessCode
 * selects an MdmMqConfig through the mqConfigDao bean, and that config's dispatch supplies the
 * JDBC connection and the target table. Column names and types come from an empty query on that
 * table. Each row map then becomes one insert whose columns follow the table's column order. The
 * optional delete and all inserts share one transaction, which is committed at the end or rolled
 * back and rethrown when it fails.
 */
package com.alroRex.mq.activemq.service;

import com.alroRex.api.utils.json.MapDeserializer;
import com.alroRex.dao.MdmMqConfigDao;
import com.alroRex.pojos.MdmMqConfig;
import com.alroRex.utils.ContextUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.StringUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * @ClassName UpdateDBFromMsgService
 * @Description 从MQ中更新数据库
 */
public class UpdateDBFromMsgService {
	
	private static Log logger = LogFactory.getLog(UpdateDBFromMsgService.class);
	
	private static Gson gson = new GsonBuilder().registerTypeAdapter(Object.class, new MapDeserializer()).create();
	
	@SuppressWarnings("unchecked")
	public void updateDBFromMsg(Object msg) throws Exception{
		if(msg instanceof String)
		{
			Object msgData = gson.fromJson((String)msg, Object.class); 
			if(msgData instanceof Map)
			{
				MdmMqConfigDao  mqDao = (MdmMqConfigDao) ContextUtil.getBean("mqConfigDao");
				String sourceTableName = (String)((Map) msgData).get("bussinessCode");
				//通过tableName获取MQ配置的信息
				MdmMqConfig mqConfig = mqDao.findByProperty("dispatch.sourceTableName", sourceTableName).get(0);
				// This cast needs the deserializer to have produced an Object array of row maps
				// for data; any other shape throws ClassCastException.
				Object[] resultData = (Object[])((Map)msgData).get("data"); 
				
				Connection dbConn = null;
				try 
				{
					dbConn = DriverManager.getConnection(mqConfig.getDispatch().getConnectStr(), mqConfig.getDispatch().getDatabaseUserName(),
							mqConfig.getDispatch().getDatabasePassword());
					String sql = "";
					// The two literals differ, so this test is false and the rownum=0 query is
					// built; it returns no rows but still exposes the column metadata.
					if("MYSQL".equals("ORACLE"))
					{
						sql = new StringBuilder("select * from ").append(mqConfig.getDispatch().getTableNameEn()).append(" limit 1").toString();
	
					}else
					{
						sql = new StringBuilder("select * from ").append(mqConfig.getDispatch().getTableNameEn()).append(" where rownum=0").toString();
					}
					
					PreparedStatement pstmt = dbConn.prepareStatement(sql);
					ResultSet rs = pstmt.executeQuery();

					ResultSetMetaData metaData = rs.getMetaData();
					List<String> fieldNameList = new ArrayList<String>();
					List<String> fieldTypeList = new ArrayList<String>();

					// JDBC columns are 1-based; names and types go into two parallel lists that
					// the insert loop walks with one shared index.
					for (int i = 1; i <= metaData.getColumnCount(); i++)
					{
						String field = metaData.getColumnName(i);
						String type = metaData.getColumnTypeName(i);
						fieldNameList.add(field);
						fieldTypeList.add(type);
					}
					rs.close();
					pstmt.close();

					String baseString = new StringBuilder("insert into ").append(mqConfig.getDispatch().getTableNameEn()).toString();
		
					// With auto-commit off, the delete and every insert are committed or rolled
					// back together.
					dbConn.setAutoCommit(false);
				    pstmt = null ; 
					// With isAllOp the whole table is cleared first, so the message replaces its
					// content instead of appending to it.
					if(mqConfig.getDispatch().isAllOp()){
							pstmt = dbConn.prepareStatement(new StringBuilder("delete from ").append(mqConfig.getDispatch().getTableNameEn()).toString());
							pstmt.executeUpdate();
							pstmt.close();
						}
					// Built on the first map row and reused, since every row lists the same
					// columns in the same order.
					String nameString = null ;
					for(Object rowData : resultData)
					{
						StringBuilder  sb = new StringBuilder(baseString);
					
						Map rowMap = (Map) rowData;
						if(rowData instanceof Map)
						{
						
							StringBuilder namesSB = new StringBuilder();
							StringBuilder valuesSB = new StringBuilder();
							// 绑定到占位符的字段值
							List<String> params = new ArrayList<String>();
							int index = 0;
							// Example: columns ID, NAME, CREATED (DATE) and row {ID:"7",
							// NAME:null, CREATED: a string} give values
							// (?,null,to_date(?,'yyyy-MM-dd HH24:mi:ss')) with params "7" and the
							// CREATED string, in placeholder order.
							for(String field : fieldNameList)
							{	
								if(nameString==null)
								{
									namesSB.append(field).append(",");
								}
								String dateStr = null;
								// The database converts a string in a DATE column with to_date, so
								// the string must match yyyy-MM-dd HH24:mi:ss; a non-string DATE
								// value takes the branches below.
								if(fieldTypeList.get(index).equals("DATE") && rowMap.get(field) instanceof java.lang.String)
								{
									if("MYSQL".equals("ORACLE"))
									{
										dateStr = new StringBuilder("STR_TO_DATE(?").append(",'%Y-%m-%d %H:%i:%s')").toString();
									}else
									{
										dateStr = new StringBuilder("to_date(?").append(",'yyyy-MM-dd HH24:mi:ss')").toString();
									}
									params.add((String)rowMap.get(field));
			
									valuesSB.append(dateStr).append(",");
								}else if(rowMap.get(field) == null)
								{//空值按 null 写入
									valuesSB.append(rowMap.get(field)).append(",");
								}
								else
								{
									// Every other value is bound as text through setString,
									// leaving conversion to the column type to the driver or
									// database.
									valuesSB.append("?,");
									params.add(String.valueOf(rowMap.get(field)));
								}
								index++;
							}
							if(nameString==null)
							{
								nameString = namesSB.toString().substring(0, namesSB.toString().length()-1);
							}
							
							String valuesString = valuesSB.toString().substring(0, valuesSB.toString().length()-1);
							
							sb.append(" (").append(nameString).append(")").append(" values (").append(valuesString).append(")");
							pstmt = dbConn.prepareStatement(sb.toString());
							// Placeholders are numbered from 1, and params holds only values that
							// got a placeholder, so null columns do not shift the numbering.
							for(int p = 0; p < params.size(); p++)
							{
								pstmt.setString(p + 1, params.get(p));
							}
							pstmt.executeUpdate();
							pstmt.close();
						}						
					}
					// The finally closes the connection whether or not commit succeeds, which is
					// why the outer handler checks isClosed before rolling back or closing.
					try {					
						dbConn.commit();
					}catch (Exception e) {
						dbConn.rollback();
						logger.error(StringUtil.getTrace(e));
						throw e;
					}finally{
						if(dbConn!=null)
							dbConn.close();
					}
				}catch (Exception e) {
					logger.error(StringUtil.getTrace(e));
					if(dbConn!=null && !dbConn.isClosed()){
						// what ran before the failure is undone, not committed by the close
						if(!dbConn.getAutoCommit())
							dbConn.rollback();
						dbConn.close();
					}
					// the caller must not take the message for written
					throw e;
				}
			}
		}
	}
}
