/*
 * Declares one operation that handles a message passed in as a plain Object.
 */
package com.alroRex.mq.activemq.service;

public interface ActiveMQBusinessService {
	
	void doMessage(Object msg);
}
