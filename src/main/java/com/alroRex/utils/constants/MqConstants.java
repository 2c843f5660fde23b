/*
 * String constants for message-queue settings: the endpoint role, the kind of work (business
 * function, SQL or both), the running state, and the receiver operation mode.
 */
package com.alroRex.utils.constants;

public class MqConstants {
	public static final String ROLE_SENDER="sender";
	public static final String ROLE_RECEIVER="receiver";
	public static final String TYPE_BUSSINESS_FUN="bussiness";
	public static final String TYPE_SQL="sql";
	public static final String TYPE_BOTH="both";
	public static final String STATE_RUNNING="running";
	public static final String STATE_STOPPED="stopped";
	public static final String RECEIVER_OP_INSERT="insert";
	public static final String RECEIVER_OP_ALL="all";
}
