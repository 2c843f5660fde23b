package com.alroRex.api.network.protocolParts.server;

import com.alroRex.api.utils.enums.WSStatusEnum;

/**
 * 
 * Description: WebService 方法返回参数
 */
public class WSResult {
	
	/**
	 * WS 方法执行状态
	 */
	private WSStatusEnum status;
	
	/**
	 * WS 方法错误信息
	 */
	private String errorMsg;
	
	/**
	 * WS 方法返回的具体数据包装
	 */
	private ReturnData returnData;

	/**
	 * @param status the status to set
	 */
	public void setStatus(WSStatusEnum status) {
		// Nothing ties status to errorMsg or returnData; any combination can be set, so readers
		// check each.
		this.status = status;
	}

	/**
	 * @return the status
	 */
	public WSStatusEnum getStatus() {
		return status;
	}

	/**
	 * @param returnData the returnData to set
	 */
	public void setReturnData(ReturnData returnData) {
		this.returnData = returnData;
	}

	/**
	 * @return the returnData
	 */
	public ReturnData getReturnData() {
		return returnData;
	}

	/**
	 * @param errorMsg the errorMsg to set
	 */
	public void setErrorMsg(String errorMsg) {
		// Free text beside the status; null when never set.
		this.errorMsg = errorMsg;
	}

	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

}
