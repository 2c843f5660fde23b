/*
 * String constants for web-service work types: business function, SQL or both. The values match
 * those in MqConstants.
 */
package com.alroRex.utils.constants;

public class WsConstants {
	public static final String TYPE_BUSSINESS_FUN="bussiness";
	public static final String TYPE_SQL="sql";
	public static final String TYPE_BOTH="both";
}
