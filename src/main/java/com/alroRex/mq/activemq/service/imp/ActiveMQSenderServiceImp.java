/*
 * Builds JMS object messages for ActiveMQ and sends them to a queue or a topic. JMS errors come
 * back as an MQResponseVO with a success flag and text instead of being thrown. sendByConfig fills
 * the payload by running the dispatch SQL or a reflectively called method. sendByMsg turns a
 * config plus payload into an MQRequestVO through configToRequest, and send routes that request by
 * its send mode to sendQueue or sendTopic. Sessions come from the inherited getSession, and each
 * send creates and closes its own producer and session.
 */
package com.alroRex.mq.activemq.service.imp;

import com.alroRex.mq.activemq.service.ActiveMQSenderService;
import com.alroRex.mq.activemq.util.MQConnectionFactoryPool;
import com.alroRex.mq.activemq.util.MQDeliveryMode;
import com.alroRex.mq.activemq.util.MQSendMode;
import com.alroRex.mq.activemq.vo.MQRequestVO;
import com.alroRex.mq.activemq.vo.MQResponseVO;
import com.alroRex.pojos.MdmMqConfig;
import com.alroRex.pojos.MdmMqDispach;
import com.alroRex.service.MqService;
import com.alroRex.utils.sql.JdbcHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("activeMQSenderService")
public class ActiveMQSenderServiceImp extends MQConnectionFactoryPool implements ActiveMQSenderService {

	//带日期格式的Gson
    private static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	private static Log log = LogFactory.getLog("gmSenderLogger");
	@Autowired
	private MqService mqService;

	/**
	 * Only QueueMode and TopicMode send; any other mode is logged and answered with a failed
	 * response without contacting the broker.
	 */
	@Override
	public MQResponseVO send(MQRequestVO request) {
		MQSendMode sendMode = request.getSendMode();
		if (sendMode == MQSendMode.QueueMode)
			return sendQueue(request);
		else if (sendMode == MQSendMode.TopicMode)
			return sendTopic(request);

		else {
			log.debug("传入的发送模式:" + sendMode.name() + ",不正确,请检查!");
			return new MQResponseVO(false, "发送模式错误，发送失败！");
		}
	}

	@Override
	public MQResponseVO sendByConfig(MdmMqConfig mqConfig,Object... paras) throws SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException, SecurityException, InvocationTargetException, NoSuchMethodException {
		MdmMqDispach dispatch =  mqConfig.getDispatch();
		Object msg = null;
		log.info("正在执行定时任务, bussinessCode: " + dispatch.getTableNameEn());
		// "sql" sends the result of funSql, and "bussiness" sends a method's return value; any
		// other funType leaves msg null, and that null is still sent.
		if(dispatch.getFunType().equals("sql")){
			msg = JdbcHelper.jdbcQuery(dispatch.getConnectStr(), dispatch.getDatabaseUserName(), dispatch.getDatabasePassword(), dispatch.getFunSql());
		}else if(dispatch.getFunType().equals("bussiness")) {
			String methodFullName = dispatch.getFunFullName();
			// funFullName separates class and method with two dots, e.g. "com.x.Loader..load"
			// gives class com.x.Loader and method load.
			String [] splitNames = methodFullName.split("\\.\\.");
			String className = splitNames[0];
			String methodName = splitNames[1];
			Class clazz = Class.forName(className);
			Object obj = clazz.newInstance();
			// getDeclaredMethod matches these runtime classes exactly, so a method declared with
			// int or Object is not found for an Integer or String argument; a null element throws
			// here.
			Class [] paraCls = new Class [paras.length];
			for(int i=0;i<paras.length;i++){
				paraCls[i] = paras[i].getClass();
			}
			msg = clazz.getDeclaredMethod(methodName, paraCls).invoke(obj, paras);
		}
		return sendByMsg(mqConfig,msg);
	}
	
	@Override
	public MQResponseVO sendByMsg(MdmMqConfig mqConfig, Object msg) {
		MQRequestVO request = configToRequest(mqConfig,msg);
		return send(request);
	}
	
	@Override
	public MQResponseVO sendByMsg(String mqConfigNO,Object msg){
		// The config is fetched by its key through MqService and then handled like the other
		// overload.
		MdmMqConfig mqConfig = mqService.findById(mqConfigNO);
		MQRequestVO request = configToRequest(mqConfig, msg);
		return send(request);
	}

	/**
	 * 把MQ配置+消息 转化成发送消息对象
	 * @param mqConfig
	 * @param msg
	 */
	public MQRequestVO configToRequest(MdmMqConfig mqConfig, Object msg) {
		MQRequestVO mqRequest = new MQRequestVO();
		mqRequest.setUrl(mqConfig.getServiceUrl());
		mqRequest.setQueueName(mqConfig.getQueueName());
		// The payload is wrapped as {"bussinessCode": tableNameEn, "data": msg}, the shape
		// UpdateDBFromMsgService reads back; dates inside msg use the pattern yyyy-MM-dd HH:mm:ss.
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("bussinessCode", mqConfig.getDispatch().getTableNameEn());
		result.put("data", msg);
		String message = gson.toJson(result);
		mqRequest.setMessage(message);

		// A missing time to live becomes 0, which JMS treats as no expiry.
		if (mqConfig.getTimeToAlive() != null)
			mqRequest.setAliveTime(mqConfig.getTimeToAlive());
		else
			mqRequest.setAliveTime(0L);
		// Only the exact strings "TOPIC" and "PERSISTENT" select topic mode and persistent
		// delivery; any other value falls back to queue mode and non-persistent delivery.
		if (mqConfig.getSendMode().equals("TOPIC"))
			mqRequest.setSendMode(MQSendMode.TopicMode);
		else
			mqRequest.setSendMode(MQSendMode.QueueMode);
		if(mqConfig.getDeliveryMode().equals("PERSISTENT"))
			mqRequest.setDeliveryMode(MQDeliveryMode.PERSISTENT);
		else
			mqRequest.setDeliveryMode(MQDeliveryMode.NON_PERSISTENT);
		mqRequest.setUserName(mqConfig.getUserName());
		mqRequest.setPassword(mqConfig.getPassword());
		//设置消息的类型
		mqRequest.setSelector(mqConfig.getDispatch().getTableNameEn());
		return mqRequest;
	}

	@Override
	public MQResponseVO sendByQueue(MQRequestVO request) {
		return sendQueue(request);
	}

	private MQResponseVO sendQueue(MQRequestVO request) {
		boolean isSuccess = true;
		String mes = "发送成功!";
		try {
			Session session = getSession(request.getUrl(), request.getUserName(), request.getPassword());
			Destination ds = session.createQueue(request.getQueueName());
			MessageProducer producer = session.createProducer(ds);
			// Queue producers get no time to live; aliveTime is used only in sendTopic.
			if (request.getDeliveryMode() == MQDeliveryMode.PERSISTENT)
				producer.setDeliveryMode(DeliveryMode.PERSISTENT);
			else
				producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
			ObjectMessage oMsg = session.createObjectMessage();
			oMsg.setObject(request.getMessage());
			oMsg.setStringProperty("table", request.getSelector());

			// A failure in send itself is reported as a send failure, while a JMSException raised
			// when opening the session, destination or producer goes to the outer handler as a
			// communication failure.
			try {
				producer.send(oMsg);
				log.info("消息发送成功, bussinessCode: " + request.getSelector()+"; 总条数:"+request.getMessageContentCount());
			} catch (JMSException e) {
				log.error("消息发送失败, bussinessCode: " + request.getSelector());
				isSuccess = false;
				mes = "消息发送失败!";
			}

			producer.close();
			session.close();

		} catch (JMSException e) {
			log.error(e.getMessage());
			isSuccess = false;
			mes = "MQ通讯异常,发送失败!";
		}
		saveMsg(request, isSuccess, request.getSendMode(), request.getDeliveryMode());
		return getMQResponseVO(isSuccess, mes);
	}

	@Override
	public MQResponseVO sendByTopic(MQRequestVO request) {

		return sendTopic(request);

	}

	@SuppressWarnings("resource")
	private MQResponseVO sendTopic(MQRequestVO request) {
		boolean isSuccess = true;
		String mes = "发送成功!";
		try {
			Session session = getSession(request.getUrl(), request.getUserName(), request.getPassword());
			Topic topic = session.createTopic(request.getQueueName());
			MessageProducer producer = session.createProducer(topic);
			if (request.getDeliveryMode() == MQDeliveryMode.PERSISTENT) {
				producer.setDeliveryMode(DeliveryMode.PERSISTENT);
				// Time to live is applied only to persistent topic messages; non-persistent ones
				// keep the producer default.
				producer.setTimeToLive(request.getAliveTime());
			} else {
				producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
			}

			ObjectMessage oMsg = session.createObjectMessage();
			oMsg.setStringProperty("table", request.getSelector());
			oMsg.setObject(request.getMessage());
			try {
				producer.send(oMsg);
				log.info("消息发送成功, bussinessCode: " + request.getSelector()+"; 总条数:"+request.getMessageContentCount());
			} catch (JMSException e) {
				log.error("消息发送失败, bussinessCode: " + request.getSelector());
				isSuccess = false;
				mes = "消息发送失败!";
			}
			producer.close();
			session.close();

		} catch (JMSException e) {
			log.error(e.getMessage());
			isSuccess = false;
			mes = "MQ通讯异常,发送失败!";
		}
		saveMsg(request, isSuccess, MQSendMode.TopicMode, MQDeliveryMode.NON_PERSISTENT);
		return getMQResponseVO(isSuccess, mes);
	}

	private void saveMsg(MQRequestVO request, boolean isSuccess, MQSendMode sendMode, MQDeliveryMode deliveryMode) {
		if (request.isTask())
			return;
	}

	private MQResponseVO getMQResponseVO(boolean isSuccess, String mes) {
		return new MQResponseVO(isSuccess, mes);
	}

	public MqService getMqService() {
		return mqService;
	}

	public void setMqService(MqService mqService) {
		this.mqService = mqService;
	}
	
}
