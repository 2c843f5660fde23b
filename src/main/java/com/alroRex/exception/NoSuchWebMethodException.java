/*
 * Checked exception type with only the default constructor and a fixed serialization id.
 */
package com.alroRex.exception;

/**
 * 不存在某个方法
 * 
 */
public class NoSuchWebMethodException extends Exception {

	private static final long serialVersionUID = 3047065439898737910L;

}
