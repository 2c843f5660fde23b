package com.alroRex.api.network.protocolParts.client;

import com.alroRex.api.utils.enums.WSStatusEnum;

/**
 * 
 * Description: WebService 方法返回参数
 */
public class WSResult<T> {
	
	/**
	 * Call status; null until set.
	 */
	private WSStatusEnum status;
	
	/**
	 * Typed payload; this result has no error message field, so failure shows only through status.
	 */
	private ReturnData<T> returnData;

	/**
	 * @param status the status to set
	 */
	public void setStatus(WSStatusEnum status) {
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
	public void setReturnData(ReturnData<T> returnData) {
		this.returnData = returnData;
	}

	/**
	 * @return the returnData
	 */
	public ReturnData<T> getReturnData() {
		return returnData;
	}

}
