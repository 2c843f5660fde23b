package com.alroRex.mq.activemq.util;

/**
 * <p>
 * <b>模块名称：</b>发送模式
 * </p>
 * <p>
 * <b>模块描述：</b>发送模式枚举：TopicMode 订阅模式、Pub/Sub n:n、 QueueMode 队列模式 1:1
 * </p>
 */
public enum MQSendMode {
	TopicMode, QueueMode;

	private MQSendMode() {
	}
}
