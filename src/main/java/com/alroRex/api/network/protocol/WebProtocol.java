package com.alroRex.api.network.protocol;

import java.security.Timestamp;

/**
 * 
 * Description: WebService数据传输协议，在系统中，数据交换时数据外层包装，用于统一处理交换参数
 */
public class WebProtocol extends Protocol {
	
	/**
	 * This is java.security.Timestamp, which pairs a date with a signer certificate path; null
	 * until set.
	 */
	private Timestamp timeStamp;

	/**
	 * @param timeStamp the timeStamp to set
	 */
	public void setTimeStamp(Timestamp timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * @return the timeStamp
	 */
	public Timestamp getTimeStamp() {
		return timeStamp;
	}

}
