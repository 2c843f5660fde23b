package com.alroRex.mq.activemq.service;

import com.alroRex.mq.activemq.vo.MQMsgVO;

/**
 * Stores MQ messages with their send result and polls the stored messages from the database.
 */
public interface ActiveMQMsgControlService {
	/**
	 * 存储MQ对象
	 * @param msg
	 * @param isSuccess
	 */
	void saveMsg(MQMsgVO msg,boolean isSuccess);
	/**
	 * 轮询数据库中的MQ信息
	 */
	void task();
}
