/*
 * Map of named argument values; each WSRequest starts with an empty one.
 */
package com.alroRex.api.network.protocolParts;

import java.util.HashMap;

/**
 * WebService 调用时传入的参数
 */
public class WSParameters extends HashMap<String, Object> {
	
	private static final long serialVersionUID = 1L;
	

}
