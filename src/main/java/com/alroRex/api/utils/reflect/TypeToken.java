/*
 * Reads the type argument from the generic superclass of the anonymous subclass; a subclass
 * declared without a type argument makes the cast throw ClassCastException.
 */
package com.alroRex.api.utils.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 
 * Description: 以匿名子类保留泛型参数，如 new TypeToken&lt;List&lt;String&gt;&gt;() {}.getType()
 */
public abstract class TypeToken<T> {

	public Type getType() {
		return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
