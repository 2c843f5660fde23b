package com.alroRex.api.network.protocol;

import com.alroRex.api.network.protocolParts.WSParameters;
import com.alroRex.api.security.ClientCredential;
import com.alroRex.api.utils.enums.StageFlagEnum;

/**
 * 
 * Description: WebService数据传输协议，在系统中，数据交换时数据外层包装，用于统一处理交换参数
 */
public class WSRequest extends WSProtocol {
	
	/**
	 * Client-side identity for the request; stays null until setCredential is called.
	 */
	private ClientCredential credential;
	
	/**
	 * Starts as an empty map, so callers can put parameters without creating one first.
	 */
	private WSParameters wsParameters = new WSParameters();
	
	/**
	 * 请求WS执行状态，表示当前执行到的阶段。
	 */
	private StageFlagEnum stageFlag;

	/**
	 * @param credential the credential to set
	 */
	public void setCredential(ClientCredential credential) {
		this.credential = credential;
	}

	/**
	 * @return the credential
	 */
	public ClientCredential getCredential() {
		return credential;
	}

	/**
	 * @param wsParameters the wsParameters to set
	 */
	public void setWsParameters(WSParameters wsParameters) {
		this.wsParameters = wsParameters;
	}

	/**
	 * @return the wsParameters
	 */
	public WSParameters getWsParameters() {
		return wsParameters;
	}

	/**
	 * @param stageFlag the stageFlag to set
	 */
	public void setStageFlag(StageFlagEnum stageFlag) {
		// The stage has no default, so readers must handle null before the first set.
		this.stageFlag = stageFlag;
	}

	/**
	 * @return the stageFlag
	 */
	public StageFlagEnum getStageFlag() {
		return stageFlag;
	}

	

}
