/*
 * Status values that both the client and server WSResult classes hold in their status field.
 */
package com.alroRex.api.utils.enums;

/**
 * 
 * Description: WebService请求状态，返回类型
 */
public enum WSStatusEnum {
	
	OK,
	
	MISS_WEBMETHODNAME_ERROR,
	
	MISS_WEBMETHOD_ERROR,
	
	MISS_DISPATCH_ERROR,
	
	ENCODE_ERROR,
	
	UNCAUGHT_ERROR;

}
