/*
 * Forces a Hibernate lazy proxy to load and returns the real entity object behind it; anything
 * that is not a proxy is returned as passed.
 */
package com.alroRex.api.utils.orm;

import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxy;

public class ORMUtils {

	/**
	 * 初始化延迟加载的代理，返回其背后的实体
	 */
	@SuppressWarnings("unchecked")
	public static <T> T initializeAndUnproxy(T entity) {
		Hibernate.initialize(entity);
		if (entity instanceof HibernateProxy) {
			entity = (T) ((HibernateProxy) entity).getHibernateLazyInitializer().getImplementation();
		}
		return entity;
	}
}
