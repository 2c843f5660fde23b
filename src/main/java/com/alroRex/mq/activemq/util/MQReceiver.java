/*
 * Base class for MQ consumers. start connects to a broker and registers this object as the message
 * listener. onMessage then passes each non-empty text or object body to the subclass's doMessage.
 * NON_PERSISTENT mode consumes from a queue; any other mode, null included, takes a durable
 * subscription on a topic. The connection is kept in a field so that stop can close it.
 */
package com.alroRex.mq.activemq.util;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.QueueConnection;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.log4j.Logger;

/**
 * <p>
 * <b>模块名称：</b>MQ接收
 * </p>
 * <p>
 * <b>模块描述：</b>接收mq消息
 * </p>
 */
public abstract class MQReceiver implements MessageListener {
	private static Logger log = Logger.getLogger(MQReceiver.class);
	private Session session;
	private Connection connection;

	/**
	 * <p>
	 * <b>方法描述：</b>启动方式
	 * </p>
	 * 
	 * @param url 接收URL
	 * @param queue 队列
	 * @param selector JMSSelector 通过添加这个字段可以只接收table 中等于当前值的消息
	 * @param userName 消息用户名
	 * @param password 消息密码
	 * @param deliveryMode 发送类型
	 */
	public void start(String url, String queue, String selector, String userName, String password, MQDeliveryMode deliveryMode) {
		try {
			ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(url);
			factory.setUserName(userName);
			factory.setPassword(password);
			MessageConsumer consumer = null;
			if (deliveryMode == MQDeliveryMode.NON_PERSISTENT) {
				final QueueConnection queueConnection = factory.createQueueConnection();
				// kept at once, so that stop() closes it even when what follows fails
				connection = queueConnection;
				session = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
				Destination ds = session.createQueue(queue);
				// The selector filters on a message property named table; a selector value of
				// orders gives the expression table = 'orders'.
				consumer = session.createConsumer(ds, "table = '" + selector + "'");
			} else {
				final TopicConnection topicConnection = factory.createTopicConnection();
				connection = topicConnection;
				// A durable subscription needs a client id, built here from the destination name,
				// and a broker lets only one connection hold a given id at a time.
				topicConnection.setClientID("TDMS_GTJT_" + queue);
				session = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
				Topic topic = session.createTopic(queue);
				// The selector value serves both as the durable subscription name and as the
				// filter value.
				consumer = session.createDurableSubscriber(topic, selector, "table = '" + selector + "'", false);
			}

			consumer.setMessageListener(this);
			// Delivery begins only when the connection starts, which is after the listener has
			// been set.
			connection.start();
			log.info("Listening the queue called SPM_TDCS_DATA ...");
		} catch (JMSException e) {
			// Start failures are only logged and the caller is not told; any connection already
			// made stays in the field for stop.
			log.error("mq监听器启动失败.....", e);
		}
	}

	/**
	 * <p>
	 * <b>方法描述：</b>停止监听
	 * </p>
	 * 
	 * @throws JMSException
	 */
	public void stop() throws JMSException {
		if (connection != null)
			connection.close();
	}

	/**
	 * <p>
	 * <b>方法描述：</b>监听器被触发后执行此方法
	 * </p>
	 */
	public void onMessage(Message message) {
		// Other message types leave the body null and are dropped, as are bodies whose text is
		// empty.
		Object msgBody = null;
		try {
			if (message instanceof TextMessage) {
				msgBody = ((TextMessage) message).getText();
			} else if (message instanceof ObjectMessage) {
				msgBody = ((ObjectMessage) message).getObject();
			}

			if ((msgBody != null) && (!msgBody.toString().equals(""))) {
				doMessage(msgBody);
			}

		} catch (Exception e) {
			// Exceptions from doMessage are logged with the body and swallowed, so under
			// auto-acknowledge the message counts as delivered.
			log.error(e);
			log.error("Error Message : " + msgBody);
		}
	}

	public abstract void doMessage(Object msgBody);

	public void setSession(Session session) {
		this.session = session;
	}

	public Session getSession() {
		return session;
	}
}
