package com.alroRex.mq.activemq.service;

import com.alroRex.mq.activemq.util.MQDeliveryMode;

import java.lang.reflect.Method;

/**
 * Starts listening on a queue; funType chooses database writes, a reflected handler method, or
 * both.
 */
public interface ActiveMQReceiveService {
	
	/**
	 * @param url
	 * @param queue
	 * @param funType
	 * @param cls
	 * @param method
	 * @param msg
	 * @param selector
	 * @param userName
	 * @param password
	 * @param deliveryMode
	 */
	public void start(String url,String queue,String funType,Class cls,Method method,String msg,String selector,String userName,String password,MQDeliveryMode deliveryMode);

}
