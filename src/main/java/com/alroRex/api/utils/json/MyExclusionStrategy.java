/*
 * Gson exclusion strategy with two independent tests: a class is skipped when its name matches one
 * in the optional class list, and a field is skipped when it carries @NoSeriaizle.
 */
package com.alroRex.api.utils.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * 
 * Description: GSON序列化排除策略
 */
public class MyExclusionStrategy implements ExclusionStrategy {
	
	private Class<?>[] clazzs;
	
	private String[] fields;
	
	public MyExclusionStrategy(){}
	
	public MyExclusionStrategy(Class<?>[] clazzs, String[] fields){
		this.clazzs = clazzs;
		this.fields=fields;
	}
	/**
	 * 跳过不需要JSON化的class
	 * @param clazzs
	 */
	public MyExclusionStrategy(Class<?>[] clazzs) {
		this.clazzs = clazzs;
	}
	/**
	 * 跳过不需要JSON化的field
	 * @param fields
	 */
	public MyExclusionStrategy(String[] fields){
		this.fields = fields;
	}
	
	/* (non-Javadoc)
	 * @see com.google.gson.ExclusionStrategy#shouldSkipClass(java.lang.Class)
	 */
	public boolean shouldSkipClass(Class<?> clazz) {
		
		// With no list given (the no-arg or fields-only constructor), no class is ever skipped.
		if(clazzs == null){return false;}
		
		for (int i = 0; i < clazzs.length; i++) {
			// The check compares fully qualified names, so only exact matches count, and
			// subclasses of a listed class are not skipped.
			if(clazz.getName().equals(clazzs[i].getName())){
				return true;
			}
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.google.gson.ExclusionStrategy#shouldSkipField(com.google.gson.FieldAttributes)
	 */
	public boolean shouldSkipField(FieldAttributes fieldAttributes) {
		
		NoSeriaizle  noserialize = fieldAttributes.getAnnotation(NoSeriaizle.class);
		
		if(noserialize!=null){
			return true;
		}
		
		return false;
	}

}
