/*
 * Checked exception type with only the default constructor and a fixed serialization id.
 */
package com.alroRex.exception;

/**
 * 缺少参数异常
 * 
 */
public class MissParameterException extends Exception {

	private static final long serialVersionUID = 758973672549893041L;

}
