/*
 * Generic holder for the one value a web service method returns; it stays null until setData.
 */
package com.alroRex.api.network.protocolParts.client;

/**
 * 
 * Description: WebService 方法返回的具体数据包装
 */
public class ReturnData<T> {

	private T data;

	public void setData(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}
}
