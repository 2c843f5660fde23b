/*
 * Mutable bean carrying what one outgoing message needs: broker address, queue name, credentials,
 * body text and the send and delivery modes. All values are filled through setters, which check
 * nothing.
 */
package com.alroRex.mq.activemq.vo;

import com.alroRex.mq.activemq.util.MQDeliveryMode;
import com.alroRex.mq.activemq.util.MQSendMode;

/**
 * 一条待发送的MQ消息：地址、队列、发送方式及放入ObjectMessage的消息正文
 */
public class MQRequestVO {
	private String url;
	private String queueName;
	private String userName;
	private String password;
	private String message;
	private String selector;
	/**
	 * Primitive long, so it reads 0 when never set; assigning a null Long to it throws
	 * NullPointerException on unboxing.
	 */
	private long aliveTime;
	/**
	 * Primitive int, 0 when never set.
	 */
	private int messageContentCount;
	/**
	 * False unless setTask(true) is called.
	 */
	private boolean task;
	/**
	 * Both modes stay null until their setters run, unlike the primitive fields above.
	 */
	private MQSendMode sendMode;
	private MQDeliveryMode deliveryMode;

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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSelector() {
		return selector;
	}

	public void setSelector(String selector) {
		this.selector = selector;
	}

	public long getAliveTime() {
		return aliveTime;
	}

	public void setAliveTime(long aliveTime) {
		this.aliveTime = aliveTime;
	}

	public int getMessageContentCount() {
		return messageContentCount;
	}

	public void setMessageContentCount(int messageContentCount) {
		this.messageContentCount = messageContentCount;
	}

	public boolean isTask() {
		return task;
	}

	public void setTask(boolean task) {
		this.task = task;
	}

	public MQSendMode getSendMode() {
		return sendMode;
	}

	public void setSendMode(MQSendMode sendMode) {
		this.sendMode = sendMode;
	}

	public MQDeliveryMode getDeliveryMode() {
		return deliveryMode;
	}

	public void setDeliveryMode(MQDeliveryMode deliveryMode) {
		this.deliveryMode = deliveryMode;
	}
}
