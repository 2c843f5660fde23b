/*
 * Contract for a test service that sends one MQ message per call.
 */
package com.alroRex.mq.activemq.test;

public interface TestMQSenderService {
	
	public void sendMessage();
}
