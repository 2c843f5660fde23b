package com.alroRex.api.security;

/**
 * 
 * Description: 身份验证实体模型接口
 */
public interface ICredential {

}
