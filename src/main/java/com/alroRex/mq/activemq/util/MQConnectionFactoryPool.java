/*
 * Keeps one PooledConnectionFactory and one ConnectionPool per broker url in static maps that are
 * shared by all subclasses, and hands out new non-transacted, auto-acknowledge sessions from them.
 * getSession builds the pool on the first request for a url, taking its pool settings from
 * getPooledConnectionFactory, and reuses it on later requests.
 */
package com.alroRex.mq.activemq.util;

import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.pool.ConnectionPool;
import org.apache.activemq.pool.PooledConnectionFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * <b>模块名称：</b>计费MQ连接池管理
 * </p>
 * <p>
 * <b>模块描述：</b>计费MQ连接池管理类
 * </p>
 */
public abstract class MQConnectionFactoryPool {
	private static Log _log = LogFactory.getLog(MQConnectionFactoryPool.class);
	private static Map<String, PooledConnectionFactory> map = new ConcurrentHashMap<String, PooledConnectionFactory>();
	private static Map<String, ConnectionPool> connectionMap = new ConcurrentHashMap<String, ConnectionPool>();

	protected PooledConnectionFactory getPooledConnectionFactory(String url, String userName, String password) {
		// Cached by url only: a later call with the same url but other credentials gets the
		// factory built with the first caller's user name and password.
		PooledConnectionFactory factory = map.get(url);
		if (factory == null) {
			factory = new PooledConnectionFactory();
			ActiveMQConnectionFactory mqFactory = new ActiveMQConnectionFactory(url);
			mqFactory.setPassword(password);
			mqFactory.setUserName(userName);
			factory.setConnectionFactory(mqFactory);
			map.put(url, factory);
		}
		return factory;
	}

	// synchronized: two threads must not both make a pool for a new url
	protected synchronized Session getSession(String url, String userName, String password) throws JMSException {
		if (connectionMap.containsKey(url)) {
			// Each call opens a fresh session on the cached pool's connection; the caller owns
			// that session.
			return connectionMap.get(url).getConnection().createSession(false, Session.AUTO_ACKNOWLEDGE);
		}
		PooledConnectionFactory factory = getPooledConnectionFactory(url, userName, password);
		ConnectionPool connectionPool = null;
		try {
			// The pool wraps a connection made directly from the url and credentials, with
			// object-pool settings borrowed from the pooled factory.
			connectionPool = new ConnectionPool(
					ActiveMQConnection.makeConnection(userName, password, url), factory.getPoolFactory());
		} catch (URISyntaxException e) {
			_log.error(e);
			// A malformed url is turned into a JMSException that carries only the message text.
			throw new JMSException(e.getMessage());
		}
		connectionMap.put(url, connectionPool);
		if (connectionPool.expiredCheck()) {
			throw new JMSException("Connection pool not enabled");
		}
		Connection connection = connectionPool.getConnection();
		return connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
	}
}
