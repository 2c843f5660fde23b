/*
 * Holds the Oracle JDBC driver class name as a shared constant.
 */
package com.alroRex.utils.constants;

public class CommonConstants {
	public static final String DRIVER_ORACLE="oracle.jdbc.OracleDriver";
}
