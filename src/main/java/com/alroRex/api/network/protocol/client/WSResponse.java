package com.alroRex.api.network.protocol.client;

import com.alroRex.api.network.protocol.WSProtocol;
import com.alroRex.api.network.protocolParts.client.WSResult;
import com.alroRex.api.security.ServerCredential;

/**
 * 
 * Description: WebService数据传输协议，在系统中，数据交换时数据外层包装，用于统一处理交换参数
 */
public class WSResponse<T> extends WSProtocol {
	
	/**
	 * Server-side identity; stays null until setCredential is called.
	 */
	private ServerCredential credential;
	
	/**
	 * T is the payload type carried inside ReturnData; null until set, so check it before reading
	 * the status.
	 */
	private WSResult<T> wsResult;

	/**
	 * @param credential the credential to set
	 */
	public void setCredential(ServerCredential credential) {
		this.credential = credential;
	}

	/**
	 * @return the credential
	 */
	public ServerCredential getCredential() {
		return credential;
	}

	/**
	 * @param wsResult the wsResult to set
	 */
	public void setWsResult(WSResult<T> wsResult) {
		this.wsResult = wsResult;
	}

	/**
	 * @return the wsResult
	 */
	public WSResult<T> getWsResult() {
		return wsResult;
	}

}
