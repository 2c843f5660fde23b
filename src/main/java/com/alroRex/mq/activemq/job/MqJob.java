/*
 * Runs as a Quartz job that, on each firing, takes a config and a send service from its job data.
 * It runs the dispatch's SQL and sends every returned row as one JSON message. For insert-type
 * dispatches with a stored increment value, it narrows the query to rows past that value. After
 * the query it saves the last row's value through the config DAO so the next run continues from
 * there. For other dispatches it clears the value. Work only happens when the fun type is "sql" or
 * "both".
 */
package com.alroRex.mq.activemq.job;

import com.alroRex.dao.MdmMqConfigDao;
import com.alroRex.mq.activemq.service.ActiveMQSenderService;
import com.alroRex.mq.activemq.util.MQDeliveryMode;
import com.alroRex.mq.activemq.util.MQSendMode;
import com.alroRex.mq.activemq.vo.MQRequestVO;
import com.alroRex.pojos.MdmMqConfig;
import com.alroRex.pojos.MdmMqDispach;
import com.alroRex.utils.ContextUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.util.StringUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.MapListHandler;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class MqJob implements Job {
	private static Log logger =LogFactory.getLog("gmSenderLogger");
	/**
	 * Dates in the row maps are written in the same pattern that sdf uses.
	 */
	private static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	/**
	 * Same pattern as the Gson date format, so a date saved as the increment value parses back on
	 * the next run. Not static: SimpleDateFormat is not thread-safe, and Quartz makes a new MqJob
	 * for each run.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 定时执行
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void execute(JobExecutionContext context) throws JobExecutionException {
		// These entries are put there by QuartzManager.addOrStartJob under its two key constants.
		Map dataMap = context.getJobDetail().getJobDataMap();
		MdmMqConfig mqConfig = (MdmMqConfig) dataMap.get(QuartzManager.JOB_DATA_CONFIG_KEY);
		ActiveMQSenderService sendService = (ActiveMQSenderService) dataMap.get(QuartzManager.JOB_DATA_SERVICE_KEY);
		MdmMqDispach dispatch = mqConfig.getDispatch();
		logger.info("正在执行定时任务, bussinessCode: " + dispatch.getTableNameEn());
		//第一步：获得记录
		if(dispatch.getFunType().equals("sql") || dispatch.getFunType().equals("both")){
			//1.1取Connection
			Connection dbConn = null;
			try {
				// If the connection fails, the error is logged and the run ends with nothing sent
				// and the increment value unchanged.
				dbConn = DriverManager.getConnection(dispatch.getConnectStr(),dispatch.getDatabaseUserName(),dispatch.getDatabasePassword());
			} catch (SQLException e) {
				logger.error(StringUtil.getTrace(e));
				return;
			}
			//1.2取sql
			String sql =mqConfig.getDispatch().getFunSql();
			// A missing SQL ends the run after closing the connection.
			if(sql==null){
				try {
					dbConn.close();
				} catch (SQLException e) {
					logger.error(StringUtil.getTrace(e));
				}
				return;
			}
			// The user SQL is wrapped as a subquery so the filter and ordering apply to its result
			// columns whatever its own form.
			if (dispatch.isInsertOp() && dispatch.getSenderIncrementValue() != null) {
				StringBuilder sb = new StringBuilder("select * from (").append(sql).append(") mdm_set_1");
				try {
					// The parse only tests the value's shape: if it parses as a date, the value is
					// compared through a date conversion.
					sdf.parse(dispatch.getSenderIncrementValue());
					if("MYSQL".equals("ORACLE")){
						sql = sb.append(" where mdm_set_1.").append(dispatch.getSenderIncrementColumn())
								.append(">").append("STR_TO_DATE('")
								.append(dispatch.getSenderIncrementValue()).append("','%Y-%m-%d %H:%i:%s')")
								.append(" order by mdm_set_1.")
								.append(dispatch.getSenderIncrementColumn()).toString();
					}else{
						sql = sb.append(" where mdm_set_1.").append(dispatch.getSenderIncrementColumn())
								.append(">").append("to_date('")
								.append(dispatch.getSenderIncrementValue()).append("','yyyy-mm-dd hh24:mi:ss')")
								.append(" order by mdm_set_1.")
								.append(dispatch.getSenderIncrementColumn()).toString();
					}
					
				} catch (Exception e) {
					// A value that does not parse is compared raw. For example, with "42" the
					// query becomes "select * from (SQL) mdm_set_1 where mdm_set_1.COL>42 order by
					// mdm_set_1.COL".
					sql = sb.append(" where mdm_set_1.").append(dispatch.getSenderIncrementColumn())
							.append(">").append(dispatch.getSenderIncrementValue()).append(" order by mdm_set_1.")
							.append(dispatch.getSenderIncrementColumn()).toString();
				}
			}
			//1.3执行sql获得结果集
			QueryRunner qr = new QueryRunner();
			List results;
			try {
				// The connection is closed on both the success and the failure path, so it does
				// not outlive the run.
				results = qr.query(dbConn, sql, new MapListHandler()); 
				dbConn.close();
			} catch (SQLException e) {
				logger.error(StringUtil.getTrace(e));
				try {
					dbConn.close();
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				return;
			}
			// With no rows, nothing is sent and the stored increment value is not touched.
			if(results.size() == 0){
				logger.info("定时任务执行完成, 无消息发送, bussinessCode: " + dispatch.getTableNameEn());
				return;
			}
			if (dispatch.isInsertOp()) {
				//如果增量字段是 insert，则需要更新发送记录的最后一条信息
				Map lastData = (Map) results.get(results.size() - 1);
				Object lastValue = lastData.get(dispatch.getSenderIncrementColumn());
				if (lastValue instanceof Date) {
					dispatch.setSenderIncrementValue(sdf.format(lastValue));
				} else {
					dispatch.setSenderIncrementValue(lastValue.toString());
				}
			} else {
				//如果增量字段是 update，则清空增量值
				dispatch.setSenderIncrementValue(null);
			}
			// A failed save is only logged and the message is still sent, so the next run may
			// resend these rows.
			try {
				((MdmMqConfigDao) ContextUtil.getBean("mqConfigDao")).update(mqConfig);
			}catch (Exception e) {
				logger.error(StringUtil.getTrace(e));
			}
			
			//第二步：拼消息
			MQRequestVO mq = new MQRequestVO();
			mq.setUrl(mqConfig.getServiceUrl());
			mq.setQueueName(mqConfig.getQueueName());
			String message;
			Map<String,Object> result = new HashMap<String,Object>();
			result.put("bussinessCode", dispatch.getTableNameEn());
			result.put("data", results);
			//转为json
			message= gson.toJson(result);
			mq.setMessage(message);
			if (mqConfig.getTimeToAlive() != null) {
				mq.setAliveTime(mqConfig.getTimeToAlive());
			} else {
				// A missing time-to-alive becomes 0.
				mq.setAliveTime(0L);
			}
			// Only the exact string "TOPIC" selects topic mode; any other value falls back to
			// queue mode.
			if (mqConfig.getSendMode().equals("TOPIC")) {
				mq.setSendMode(MQSendMode.TopicMode);
			} else {
				mq.setSendMode(MQSendMode.QueueMode);
			}
			if (mqConfig.getDeliveryMode().equals("PERSISTENT")) {
				mq.setDeliveryMode(MQDeliveryMode.PERSISTENT);
			} else {
				mq.setDeliveryMode(MQDeliveryMode.NON_PERSISTENT);
			}
			
			mq.setUserName(mqConfig.getUserName());
			mq.setPassword(mqConfig.getPassword());
			// The table code doubles as the selector value, which matches the bussinessCode field
			// inside the message.
			mq.setSelector(dispatch.getTableNameEn());

			mq.setMessageContentCount(results.size());
			logger.info("即将发送的消息, bussinessCode: " + dispatch.getTableNameEn() + "; 总条数:" + results.size());
			//第三步：发送
			sendService.send(mq);
			logger.info("定时任务执行完成, bussinessCode: " + dispatch.getTableNameEn());
		}
	}

}
