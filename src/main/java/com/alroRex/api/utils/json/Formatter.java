package com.alroRex.api.utils.json;

import com.alroRex.api.utils.reflect.TypeToken;

/**
 * 
 * Description: 结果JSON的目标类型，以匿名子类声明，如 new Formatter&lt;List&lt;Map&lt;String, Object&gt;&gt;&gt;() {}
 */
public abstract class Formatter<T> extends TypeToken<T> {
}
