/*
 * Extends Credential with a user name and password fixed in the constructor; there are no setters,
 * so changing either needs a new instance.
 */
package com.alroRex.api.security;

/**
 * 
 * Description: 客户端身份验证实体模型
 */
public class ClientCredential extends Credential {

	private String userName;

	private String password;

	public ClientCredential(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
