package com.alroRex.exception;

/**
 * 表示找不到分发记录异常
 * 
 */
public class NoDispatchException extends Exception {
	
}
