package com.alroRex.mq.activemq.service;

import com.alroRex.mq.activemq.vo.MQRequestVO;
import com.alroRex.mq.activemq.vo.MQResponseVO;
import com.alroRex.pojos.MdmMqConfig;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

/**
 * Sends MQ messages to a queue or a topic. Each message is built from a request or from a config
 * plus a payload; sendByConfig builds the payload itself, from a SQL query or a reflected method.
 */
public interface ActiveMQSenderService {
	
	/**
	 * 发送消息
	 * @param request
	 * @return
	 */
	public MQResponseVO send(MQRequestVO request);
	
	/**
	 * 有配置文件发送
	 * @param mqConfig
	 * @param paras
	 * @return
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public MQResponseVO sendByConfig(MdmMqConfig mqConfig,Object ...paras) throws SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException, SecurityException, InvocationTargetException, NoSuchMethodException;
	
	/**
	 * 有消息和配置，提供给业务方法 
	 * @param mqConfig
	 * @param msg
	 * @return
	 */
	public MQResponseVO sendByMsg(MdmMqConfig mqConfig,Object msg);
	
	/**
	 * 有消息和配置表的主键，提供给业务方法
	 * @param mqConfigNO
	 * @param msg
	 * @return
	 */
	public MQResponseVO sendByMsg(String mqConfigNO , Object msg); 
	
	/**
	 * 以通道方式发送
	 * @param request
	 * @return
	 */
	public MQResponseVO sendByTopic(MQRequestVO request);

	/**
	 * 以队列方式发送 
	 * @param request
	 * @return
	 */
	public MQResponseVO sendByQueue(MQRequestVO request);
	
	
}
