package com.alroRex.api.security;

/**
 * 
 * Description: 身份验证实体模型超类
 */
public abstract class Credential implements ICredential {
	

}
