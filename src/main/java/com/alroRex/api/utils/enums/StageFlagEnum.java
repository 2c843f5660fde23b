/*
 * Values for WSRequest's stageFlag, which stays null until a stage is set.
 */
package com.alroRex.api.utils.enums;

/**
 * 
 * Description: WS请求执行到的阶段 
 */
public enum StageFlagEnum {
	
	REQUEST_WS_LIST,
	
	REQUEST_PARAMETERS,
	
	REQUEST_RESULT

}
