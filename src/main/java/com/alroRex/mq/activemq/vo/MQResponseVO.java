/*
 * Immutable result of a send: the success flag and the message are fixed in the constructor and
 * can only be read afterwards.
 */
package com.alroRex.mq.activemq.vo;

/**
 * 发送结果：是否成功及说明
 */
public class MQResponseVO {
	private boolean success;
	private String message;

	public MQResponseVO(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
