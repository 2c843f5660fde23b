/*
 * Thread that carries the connection settings for one MQ listener and, when run, passes them to an
 * ActiveMQReceiveService's start method. The constructor fills every setting except the listener,
 * so setListener must be called before start(). The setters can change url, queue name, type or
 * delivery mode until then.
 */
package com.alroRex.mq.activemq.util;

import com.alroRex.mq.activemq.service.ActiveMQReceiveService;

import java.lang.reflect.Method;

/**
 * <p><b>模块名称：</b>MQ线程</p>
 * <p><b>模块描述：</b>包含连接所需的各项参数信息</p>
 */
@SuppressWarnings("rawtypes")
public class MQThread extends Thread{
	private String url; //MQ连接URL
	private String userName;//MQ用户名
	private String password;//MQ密码
	private String queueName; //队列名称
	private String funType;//发送类型
	private String selector;//消息选择器
	private MQDeliveryMode deliveryMode; //DeliveryMode 传输模式：PERSISTENT持久化队列、或NON_PERSISTENT非持久化队列
	/**
	 * Passed through unchanged to the listener's start, together with method.
	 */
	private Class cls;  //类信息
	private Method method;
	private ActiveMQReceiveService listener; //实现ActiveMQReceiveService的实例

	public MQThread(String url, String queueName,String funType,Class cls, Method method,String selector,String userName,String password,MQDeliveryMode deliveryMode) {
		super();
		this.url = url;
		this.queueName = queueName;
		this.funType = funType;
		this.cls = cls;
		this.selector = selector;
		this.method = method;
		this.userName=userName;
		this.password=password;
		this.deliveryMode = deliveryMode;
	}

	@Override
	public void run() {
		// The empty string fills the argument between method and selector; the thread ends as soon
		// as listener.start returns.
		listener.start(url, queueName,getFunType(),cls,method,"",selector,userName,password,deliveryMode);
	}
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public ActiveMQReceiveService getListener() {
		return listener;
	}

	public void setListener(ActiveMQReceiveService listener) {
		this.listener = listener;
	}

	public MQDeliveryMode getDeliveryMode() {
		return deliveryMode;
	}

	public void setDeliveryMode(MQDeliveryMode deliveryMode) {
		this.deliveryMode = deliveryMode;
	}

	public String getFunType() {
		return funType;
	}

	public void setFunType(String funType) {
		this.funType = funType;
	}
}
