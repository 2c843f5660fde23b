/*
 * Unwraps each Hibernate proxy via ORMUtils and serializes the result through the same context, so
 * the exclusion strategy and date format still apply; JsonTools registers it for all
 * HibernateProxy subtypes.
 */
package com.alroRex.api.utils.json;

import com.alroRex.api.utils.orm.ORMUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.hibernate.proxy.HibernateProxy;

/**
 * 
 * Description: HibernateProxy类的序列化支持类，对生成实体类的持久类的延迟加载过程进行自动序列化,用于替代GSON默认的序列化过程。这样不用手动为延迟加载的数据进行初始化
 */
public class HibernateProxySerializer implements
		JsonSerializer<HibernateProxy> {
	
	/* (non-Javadoc)
	 * @see com.google.gson.JsonSerializer#serialize(java.lang.Object, java.lang.reflect.Type, com.google.gson.JsonSerializationContext)
	 */
	@Override
	public JsonElement serialize(HibernateProxy proxyObj, Type typeOfSrc,
			JsonSerializationContext context) {

		try {
			Object deProxied = ORMUtils.initializeAndUnproxy(proxyObj);
			return context.serialize(deProxied);
		} catch (Exception e) {
			// serialize cannot throw checked exceptions, so any failure is rethrown unchecked.
			throw new RuntimeException(e);
		}
		
	}

}
