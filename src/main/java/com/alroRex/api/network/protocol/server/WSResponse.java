package com.alroRex.api.network.protocol.server;

import com.alroRex.api.network.protocol.WSProtocol;
import com.alroRex.api.network.protocolParts.server.WSResult;
import com.alroRex.api.security.ServerCredential;

/**
 * 
 * Description: WebService数据传输协议，在系统中，数据交换时数据外层包装，用于统一处理交换参数
 */
public class WSResponse extends WSProtocol {
	
	/**
	 * Same shape as the client response, but the result is untyped and also carries an error
	 * message.
	 */
	private ServerCredential credential;
	
	/**
	 * Null until set; callers must check it before reading its status.
	 */
	private WSResult wsResult;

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
	public void setWsResult(WSResult wsResult) {
		this.wsResult = wsResult;
	}

	/**
	 * @return the wsResult
	 */
	public WSResult getWsResult() {
		return wsResult;
	}

	

}
