/*
 * Gson deserializer that turns any JSON tree into plain Java values by calling itself on each
 * nested value with the same type and context. Objects become insertion-ordered maps, arrays
 * become Object arrays, booleans become Boolean, other primitives become String, and JSON null
 * becomes Java null. For example, {"a":[1,true]} gives a map whose key a holds an Object array of
 * BigDecimal 1 and Boolean.TRUE.
 */
package com.alroRex.api.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * Description: 以Object声明的值转为Java对象：对象为Map，数组为Object[]，数字为BigDecimal（保留原样的数字）
 */
public class MapDeserializer implements JsonDeserializer<Object> {

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		if (json.isJsonNull()) {
			return null;
		}
		if (json.isJsonObject()) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
				map.put(entry.getKey(), deserialize(entry.getValue(), typeOfT, context));
			}
			return map;
		}
		if (json.isJsonArray()) {
			JsonArray array = json.getAsJsonArray();
			Object[] values = new Object[array.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = deserialize(array.get(i), typeOfT, context);
			}
			return values;
		}
		JsonPrimitive primitive = json.getAsJsonPrimitive();
		if (primitive.isBoolean()) {
			return primitive.getAsBoolean();
		}
		if (primitive.isNumber()) {
			// Built from the number's text rather than through a double, so 0.10 keeps scale 2 and
			// 12345678901234567890 is not rounded.
			return new BigDecimal(primitive.getAsString());
		}
		return primitive.getAsString();
	}
}
