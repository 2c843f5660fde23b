package com.alroRex.api.network.protocol;

/**
 * 
 * Description: 数据传输协议接口，在系统中，数据交换时数据外层包装，用于统一处理交换参数，该接口用于识别代码中的数据传输协议对象
 */
public interface IProtocol {

}
