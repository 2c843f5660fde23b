/*
 * Test receiver that writes each message body it is given to the log at error level.
 */
package com.alroRex.mq.activemq.test;

import com.alroRex.mq.activemq.service.ActiveMQBusinessService;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

@Service("testMQReceive")
public class TestMQReceive implements ActiveMQBusinessService {
	private static Logger log = Logger.getLogger(TestMQReceive.class);


	@Override
	public void doMessage(Object msg) {
		// Only String bodies pass this cast.
		String message = (String)msg;
		log.error(message);
	}

}
