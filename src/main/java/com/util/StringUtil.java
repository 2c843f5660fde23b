/*
 * Prints a throwable's full stack trace, causes included, into a string instead of a stream.
 */
package com.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtil {

	/**
	 * 异常的堆栈信息，用于写日志
	 */
	public static String getTrace(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
