/*
 * Starts and stops queue listeners keyed by a dispatch number, and keeps them in one static map
 * shared by both methods. addListener first stops any listener already registered under that
 * number. It then resolves an optional handler method by reflection and hands the connection
 * settings, handler and listener to an MQThread, which it starts. Last, it records the listener so
 * that stopListener can find it later.
 */
package com.alroRex.mq.activemq.job;

import com.alroRex.mq.activemq.service.imp.ActiveMQReceiveServiceImp;
import com.alroRex.mq.activemq.util.MQDeliveryMode;
import com.alroRex.mq.activemq.util.MQThread;
import com.alroRex.pojos.MdmMqConfig;
import com.alroRex.pojos.MdmMqDispach;
import com.util.StringUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ListenerManager {

	private static final Log logger = LogFactory.getLog(ListenerManager.class);
	//监听器容器
	public static Map<String, Object> serviceMap = new HashMap<String, Object>();  
	
	
	/**
	 * 将某个监听器加入监听
	 * @param mqConfig
	 * @throws ClassNotFoundException 
	 * @throws SecurityException 
	 * @throws NoSuchMethodException 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void addListener(MdmMqConfig mqConfig) throws ClassNotFoundException, SecurityException, NoSuchMethodException{
		//1、先停止
		MdmMqDispach dispatch = mqConfig.getDispatch();
		ActiveMQReceiveServiceImp startService = new ActiveMQReceiveServiceImp();
		startService.setName(dispatch.getNo());
		try {
			// This replaces an older listener with the same name. If that stop fails, the error is
			// logged and a new listener is still started.
			stopListener(startService.getName());
		} catch (JMSException e) {
			logger.error(StringUtil.getTrace(e));
		} 
		
		//2、设置消费者
		//2.1、看配置中有没有handler
		Class clazz = null;
		Method handler = null;
		// Without a handler, clazz and handler stay null and MQThread gets nulls for both.
		if (dispatch.isInvokeBusinessMethod() && dispatch.getFunFullName() != null) {
			String methodFullName = dispatch.getFunFullName();
			String[] names = methodFullName.split("\\.\\.");
			String className = names[0];
			// The full name uses ".." as separator, so "a.B..run" gives class "a.B" and method
			// "run". A string without ".." splits into one element, and this line then throws. The
			// method must be declared on that class and take a single String.
			String methodName = names[1];
			
			//获取类的Class对象
			clazz = Class.forName(className);
			//获得Method对象
			handler = clazz.getDeclaredMethod(methodName,String.class);
		}
		// 持久化
		MQDeliveryMode deliveryMode = (mqConfig.getDeliveryMode().equals("PERSISTENT") ? MQDeliveryMode.PERSISTENT
				: MQDeliveryMode.NON_PERSISTENT);
		
		// Only the exact string "PERSISTENT" selects persistent delivery. Any other value gives
		// NON_PERSISTENT.
		MQThread mqThread = new MQThread(mqConfig.getServiceUrl(),
				mqConfig.getQueueName(), dispatch.getFunType(), clazz, handler,
				dispatch.getSourceTableName(), mqConfig.getUserName(),
				mqConfig.getPassword(), deliveryMode);
		mqThread.setListener(startService);
		mqThread.setQueueName(mqConfig.getQueueName());
		mqThread.setUrl(mqConfig.getServiceUrl());
		mqThread.start();
		// The listener is registered after start(), so an exception thrown while resolving the
		// handler leaves no entry.
		serviceMap.put(startService.getName(), startService);
	}
	
	
	/**
	 * 停止某个监听器
	 * @param listenerName
	 * @throws JMSException
	 */
	public static void stopListener(String listenerName) throws JMSException{
		
		ActiveMQReceiveServiceImp service = (ActiveMQReceiveServiceImp) serviceMap.get(listenerName);
		// Unknown or already stopped names make this a no-op.
		if(service==null){
			return;
		}
		service.stop();
		// The key is kept with a null value, so a later stop on the same name returns at the null
		// check.
		serviceMap.put(listenerName, null);
	}
}
