package com.alroRex.api.network.protocol;

import com.alroRex.pojos.GeneralWebserviceConfig;

/**
 * 
 * Description: WebService数据传输协议，在系统中，数据交换时数据外层包装，用于统一处理交换参数
 */
public class WSProtocol extends WebProtocol {

	/**
	 * Starts as an empty config, so getWsConfig returns null only after setWsConfig(null).
	 */
	private GeneralWebserviceConfig wsConfig = new GeneralWebserviceConfig();

	/**
	 * @param wsConfig the wsConfig to set
	 */
	public void setWsConfig(GeneralWebserviceConfig wsConfig) {
		this.wsConfig = wsConfig;
	}

	/**
	 * @return the wsConfig
	 */
	public GeneralWebserviceConfig getWsConfig() {
		return wsConfig;
	}

}
