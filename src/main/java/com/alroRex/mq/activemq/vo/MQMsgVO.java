package com.alroRex.mq.activemq.vo;

/**
 * 存储的MQ消息，仅由ActiveMQMsgControlService引用
 */
public class MQMsgVO {
}
