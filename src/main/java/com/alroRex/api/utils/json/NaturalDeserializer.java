/*
 * Returns the element's compact JSON text instead of converting it, so a string value abc comes
 * back with its quotes and JSON null comes back as the text null.
 */
package com.alroRex.api.utils.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * 
 * Description: 以Object声明的值原样保留为JSON文本（字符串带引号），由调用方按需要的类型再次解析
 */
public class NaturalDeserializer implements JsonDeserializer<Object> {

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return json.toString();
	}
}
