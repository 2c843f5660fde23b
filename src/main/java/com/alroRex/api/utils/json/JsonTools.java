/*
 * Builds a Gson per call that unwraps Hibernate proxies and drops @NoSeriaizle fields.
 */
package com.alroRex.api.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.hibernate.proxy.HibernateProxy;

public class JsonTools {
	
	/**
	 * 
	 * @Title: getDefaultGson
	 * @Description: 获得默认的Gson对象，默认支持实体类的延迟加载模型
	 * @return 配置好的Gson对象
	 */
	public static Gson getDefaultGson(){
		
		// The no-arg strategy has no class list, so it skips only annotated fields.
		return new GsonBuilder()
			.setExclusionStrategies(new MyExclusionStrategy())
            .registerTypeHierarchyAdapter(HibernateProxy.class, new HibernateProxySerializer())
			.setDateFormat("yyyy-MM-dd HH:mm:ss")
			.create();
	}

}
