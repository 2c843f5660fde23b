package com.alroRex.api.network.protocol;

/**
 * 
 * Description: 数据传输协议，在系统中，数据交换时数据外层包装，用于统一处理交换参数
 */
public abstract class Protocol implements IProtocol {
	
}
