/*
 * Spring calls setApplicationContext once this bean is created, and the context goes into a static
 * field so that static code can look up beans; getBean may only be called after that call.
 */
package com.alroRex.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 运行中的Spring上下文，供非Spring管理的类取得bean
 */
public class ContextUtil implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	public static Object getBean(String name) {
		return context.getBean(name);
	}
}
