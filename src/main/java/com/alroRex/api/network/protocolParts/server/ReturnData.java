/*
 * Untyped counterpart of the generic holder: the value is kept as Object, so readers must cast it
 * themselves.
 */
package com.alroRex.api.network.protocolParts.server;

/**
 * 
 * Description: WebService 方法返回的具体数据包装
 */
public class ReturnData {

	private Object data;

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
