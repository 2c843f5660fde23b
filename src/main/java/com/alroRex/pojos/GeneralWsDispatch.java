/*
 * Serializable bean for how one web service method is executed, chosen by funType. It is either an
 * SQL statement with $name$ placeholders run on a database, or a class or bean method named in
 * funFullName. funWsNO links it back to the number of its configuration.
 */
package com.alroRex.pojos;

import java.io.Serializable;

/**
 * How a web service method runs: its SQL on a database connection, or a class or Spring bean method.
 */
public class GeneralWsDispatch implements Serializable {
	private static final long serialVersionUID = 1L;

	private String no;//编号
	private String funWsNO;//所属webservice编号
	/**
	 * Id of a DbConnection; the update test expects that entry's url and user name to be copied
	 * into connectStr and databaseUserName.
	 */
	private String dbConnection;//DbConnection的id
	private String connectStr;//数据库URL
	private String databaseUserName;
	private String databasePassword;
	/**
	 * In the tests, each placeholder is bound to the request value as one literal. So a value like
	 * x' or '1'='1 matches nothing, and a value of $B$ is not substituted a second time.
	 */
	private String funSql;//执行的sql, $字段名$为参数
	private String tableNameEn;//业务编码
	private String funType;//sql 或 bussiness
	private String funFlag;//method 或 bean
	private String funFullName;//类名..方法名 或 bean名..方法名

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getFunWsNO() {
		return funWsNO;
	}

	public void setFunWsNO(String funWsNO) {
		this.funWsNO = funWsNO;
	}

	public String getDbConnection() {
		return dbConnection;
	}

	public void setDbConnection(String dbConnection) {
		this.dbConnection = dbConnection;
	}

	public String getConnectStr() {
		return connectStr;
	}

	public void setConnectStr(String connectStr) {
		this.connectStr = connectStr;
	}

	public String getDatabaseUserName() {
		return databaseUserName;
	}

	public void setDatabaseUserName(String databaseUserName) {
		this.databaseUserName = databaseUserName;
	}

	public String getDatabasePassword() {
		return databasePassword;
	}

	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	public String getFunSql() {
		return funSql;
	}

	public void setFunSql(String funSql) {
		this.funSql = funSql;
	}

	public String getTableNameEn() {
		return tableNameEn;
	}

	public void setTableNameEn(String tableNameEn) {
		this.tableNameEn = tableNameEn;
	}

	public String getFunType() {
		return funType;
	}

	public void setFunType(String funType) {
		this.funType = funType;
	}

	public String getFunFlag() {
		return funFlag;
	}

	public void setFunFlag(String funFlag) {
		this.funFlag = funFlag;
	}

	public String getFunFullName() {
		return funFullName;
	}

	public void setFunFullName(String funFullName) {
		this.funFullName = funFullName;
	}
}
