/*
 * Serializable bean for one database entry: an id, a JDBC url, and the user name and password used
 * to log in to it.
 */
package com.alroRex.pojos;

import java.io.Serializable;

/**
 * A database that dispatches run their SQL on.
 */
public class DbConnection implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The key that GeneralWsDispatch.dbConnection holds to refer to this entry.
	 */
	private String id;
	private String url;
	private String username;
	private String password;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
