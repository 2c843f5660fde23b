package com.alroRex.mq.activemq.util;

/**
 * <p>
 * <b>模块名称：</b>传输模式
 * </p>
 * <p>
 * <b>模块描述：</b>传输模式：PERSISTENT持久化队列、或NON_PERSISTENT非持久化队列
 * </p>
 */
public enum MQDeliveryMode {
	PERSISTENT, NON_PERSISTENT;

	private MQDeliveryMode() {
	}
}
