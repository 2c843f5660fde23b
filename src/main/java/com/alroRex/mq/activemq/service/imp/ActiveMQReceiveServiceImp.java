/*
 * Receives messages as a prototype Spring bean built on MQReceiver. start records how each message
 * is to be handled and then passes the connection settings to the inherited start. For each
 * message, doMessage can write it to a database through UpdateDBFromMsgService, invoke a
 * configured method reflectively, or both. It logs any failure and does not rethrow it.
 */
package com.alroRex.mq.activemq.service.imp;

import com.alroRex.mq.activemq.service.ActiveMQReceiveService;
import com.alroRex.mq.activemq.service.UpdateDBFromMsgService;
import com.alroRex.mq.activemq.util.MQDeliveryMode;
import com.alroRex.mq.activemq.util.MQReceiver;
import com.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each lookup its own instance, so the per-receiver fields below are not
 * shared between receivers.
 */
@Service("activeMQReceiveService")
@Scope("prototype")
public class ActiveMQReceiveServiceImp extends MQReceiver implements ActiveMQReceiveService {

	private static Log logger = LogFactory.getLog(ActiveMQReceiveServiceImp.class);

	private Class cls;
	private Method method;
	private String msg;
	private String name;
	private String selector;
	private String userName;
	private String password;
	private String funType;

	@Override
	public void start(String url, String queue, String funType, Class cls, Method method, String msg, String selector,
			String userName, String password, MQDeliveryMode deliveryMode) {
		// The handler fields are set before super.start, so they are in place once the inherited
		// receiver begins.
		this.method = method;
		this.cls = cls;
		this.selector = selector;
		this.funType = funType;
		setMsg(msg);
		super.start(url, queue, selector, userName, password, deliveryMode);
	}

	@Override
	public void doMessage(Object msg) {
		try {
			// A funType of "sql" or "both" writes the message to the database first; if that write
			// throws, the reflective call below is skipped.
			if ("sql".equals(funType) || "both".equals(funType)) {
				UpdateDBFromMsgService msgService = new UpdateDBFromMsgService();
				msgService.updateDBFromMsg(msg);
			}
			// A fresh instance of cls is made for every message, so cls needs an accessible
			// no-argument constructor, and method must take one parameter that accepts msg.
			if (method != null && cls != null) {
				method.invoke(cls.newInstance(), msg);
			}

		} catch (IllegalArgumentException e) {
			logger.error(StringUtil.getTrace(e));
		} catch (IllegalAccessException e) {
			logger.error(StringUtil.getTrace(e));
		} catch (InvocationTargetException e) {
			logger.error(StringUtil.getTrace(e));
		} catch (InstantiationException e) {
			logger.error(StringUtil.getTrace(e));
		} catch(Exception e)
		{
			// All failures end here as log entries and nothing is rethrown, so the caller of
			// doMessage cannot tell a failed message from a handled one.
			logger.error(StringUtil.getTrace(e));
		}
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSelector(String selector) {
		this.selector = selector;
	}

	public String getSelector() {
		return selector;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFunType() {
		return funType;
	}

	public void setFunType(String funType) {
		this.funType = funType;
	}
}
