/*
 * Serializable bean describing one messaging service: broker address, destination name, send and
 * delivery modes as strings, credentials, message lifetime, and the MdmMqDispach attached to it.
 */
package com.alroRex.pojos;

import java.io.Serializable;

/**
 * An MQ service: the broker, queue or topic, modes and its dispatch.
 */
public class MdmMqConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private String serviceNo;//编号
	private String serviceUrl;//broker地址
	private String queueName;//队列或主题名
	/**
	 * Held as plain text rather than an enum, so this class accepts any string, not only QUEUE or
	 * TOPIC; deliveryMode works the same way.
	 */
	private String sendMode;//QUEUE 或 TOPIC
	private String deliveryMode;//PERSISTENT 或 NON_PERSISTENT
	private String userName;
	private String password;
	/**
	 * A boxed Long, so it can be null when no lifetime is configured, where a primitive field
	 * would read 0.
	 */
	private Long timeToAlive;//消息存活时间(毫秒)
	private MdmMqDispach dispatch;

	public String getServiceNo() {
		return serviceNo;
	}

	public void setServiceNo(String serviceNo) {
		this.serviceNo = serviceNo;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public String getSendMode() {
		return sendMode;
	}

	public void setSendMode(String sendMode) {
		this.sendMode = sendMode;
	}

	public String getDeliveryMode() {
		return deliveryMode;
	}

	public void setDeliveryMode(String deliveryMode) {
		this.deliveryMode = deliveryMode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Long getTimeToAlive() {
		return timeToAlive;
	}

	public void setTimeToAlive(Long timeToAlive) {
		this.timeToAlive = timeToAlive;
	}

	public MdmMqDispach getDispatch() {
		return dispatch;
	}

	public void setDispatch(MdmMqDispach dispatch) {
		this.dispatch = dispatch;
	}
}
