package com.alroRex.api.security;

/**
 * 
 * Description: 服务端身份验证实体模型
 */
public class ServerCredential extends Credential {
	
	
	
}
