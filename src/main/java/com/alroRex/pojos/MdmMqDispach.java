/*
 * Holds the settings for one data-dispatch function: source and target table names, database
 * connection details, the SQL to run, a time window, interval, max count, cron expression and
 * sender/receiver state. Callers fill it through the constructors and setters, then read the
 * boolean helpers at the end to decide which mode applies. The timer helpers read funRole and then
 * funTimerState, and the listener helpers read funRole and then funListenerState. The receiver-op
 * and business-method helpers check for null before comparing. All string comparisons are exact
 * and case-sensitive.
 */
package com.alroRex.pojos;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class MdmMqDispach implements Serializable {
	private String no;
	private String tableNameEn;
	private String funName;
	private String dateType;
	private String tableType;
	private String databaseType;
	private String databaseDriver;
	private String connectStr;
	private Date createTime;
	private Date updateTime;
	private String createUserid;
	private String updateUserid;
	private String remark;
	private String funMqNo;
	private String funFullName;
	private String funRole;
	private String funSql;
	private String funType;
	private String triggerCronExpression;
	private Date funBeginTime;
	private Date funEndTime;
	private BigDecimal funInterval;
	private BigDecimal funMaxCount;
	private String funTimerState;
	private String databaseUserName;
	private String databasePassword;
	private String funListenerState;	
	private String sourceTableName;
	private String receiverDbOp;
	private String senderIncrementColumn;//sender端增量字段
	private String senderIncrementValue;//sender端增量值
	/**
	 * Leaves every field null, so funRole must be set before isTimerable, isListenable or the
	 * start checks are called.
	 */
	public MdmMqDispach() {
		
	}
	
	/**
	 * Sets only connectStr, and every other field stays null until its setter runs.
	 */
	public MdmMqDispach(String connectStr) {
		super();
		this.connectStr = connectStr;
	}

	/**
	 * Fills every field except no, triggerCronExpression, sourceTableName, receiverDbOp,
	 * senderIncrementColumn and senderIncrementValue, which stay null until set. With receiverDbOp
	 * left null, isInsertOp and isAllOp both return false.
	 */
	public MdmMqDispach(String tableNameEn, String funName, String dateType,
			String tableType, String databaseType, String databaseDriver,
			String connectStr, Date createTime, Date updateTime,
			String createUserid, String updateUserid, String remark,
			String funMqNo, String funFullName, String funRole, String funSql,
			String funType, Date funBeginTime,
			Date funEndTime, BigDecimal funInterval, BigDecimal funMaxCount,
			String funTimerState, String databaseUserName,
			String databasePassword, String funListenerState) {
		super();
		this.tableNameEn = tableNameEn;
		this.funName = funName;
		this.dateType = dateType;
		this.tableType = tableType;
		this.databaseType = databaseType;
		this.databaseDriver = databaseDriver;
		this.connectStr = connectStr;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.createUserid = createUserid;
		this.updateUserid = updateUserid;
		this.remark = remark;
		this.funMqNo = funMqNo;
		this.funFullName = funFullName;
		this.funRole = funRole;
		this.funSql = funSql;
		this.funType = funType;
		this.funBeginTime = funBeginTime;
		this.funEndTime = funEndTime;
		this.funInterval = funInterval;
		this.funMaxCount = funMaxCount;
		this.funTimerState = funTimerState;
		this.databaseUserName = databaseUserName;
		this.databasePassword = databasePassword;
		this.funListenerState = funListenerState;
	}

	public String getNo() {
		return this.no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getTableNameEn() {
		return this.tableNameEn;
	}

	public void setTableNameEn(String tableNameEn) {
		this.tableNameEn = tableNameEn;
	}

	public String getFunName() {
		return this.funName;
	}

	public void setFunName(String funName) {
		this.funName = funName;
	}

	public String getDateType() {
		return this.dateType;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public String getTableType() {
		return this.tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public String getDatabaseType() {
		return this.databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getDatabaseDriver() {
		return this.databaseDriver;
	}

	public void setDatabaseDriver(String databaseDriver) {
		this.databaseDriver = databaseDriver;
	}

	public String getConnectStr() {
		return this.connectStr;
	}

	public void setConnectStr(String connectStr) {
		this.connectStr = connectStr;
	}

	public Date getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getCreateUserid() {
		return this.createUserid;
	}

	public void setCreateUserid(String createUserid) {
		this.createUserid = createUserid;
	}

	public String getUpdateUserid() {
		return this.updateUserid;
	}

	public void setUpdateUserid(String updateUserid) {
		this.updateUserid = updateUserid;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFunMqNo() {
		return this.funMqNo;
	}

	public void setFunMqNo(String funMqNo) {
		this.funMqNo = funMqNo;
	}

	public String getFunFullName() {
		return this.funFullName;
	}

	public void setFunFullName(String funFullName) {
		this.funFullName = funFullName;
	}

	public String getFunRole() {
		return this.funRole;
	}

	public void setFunRole(String funRole) {
		this.funRole = funRole;
	}

	public String getFunSql() {
		return this.funSql;
	}

	public void setFunSql(String funSql) {
		this.funSql = funSql;
	}

	public String getFunType() {
		return this.funType;
	}

	public void setFunType(String funType) {
		this.funType = funType;
	}

	public Date getFunBeginTime() {
		return this.funBeginTime;
	}

	public void setFunBeginTime(Date funBeginTime) {
		this.funBeginTime = funBeginTime;
	}

	public Date getFunEndTime() {
		return this.funEndTime;
	}

	public void setFunEndTime(Date funEndTime) {
		this.funEndTime = funEndTime;
	}

	public BigDecimal getFunInterval() {
		return this.funInterval;
	}

	public void setFunInterval(BigDecimal funInterval) {
		this.funInterval = funInterval;
	}

	public BigDecimal getFunMaxCount() {
		return this.funMaxCount;
	}

	public void setFunMaxCount(BigDecimal funMaxCount) {
		this.funMaxCount = funMaxCount;
	}

	public String getFunTimerState() {
		return this.funTimerState;
	}

	public void setFunTimerState(String funTimerState) {
		this.funTimerState = funTimerState;
	}

	public String getDatabaseUserName() {
		return this.databaseUserName;
	}

	public void setDatabaseUserName(String databaseUserName) {
		this.databaseUserName = databaseUserName;
	}

	public String getDatabasePassword() {
		return this.databasePassword;
	}

	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	public String getFunListenerState() {
		return this.funListenerState;
	}

	public void setFunListenerState(String funListenerState) {
		this.funListenerState = funListenerState;
	}
	
	/**
	 * True only when funRole equals "sender" exactly. equals is called on funRole directly, so
	 * funRole must be non-null here.
	 */
	public boolean isTimerable() {
		if (getFunRole().equals("sender"))
			return true;
		else
			return false;
	}
	/**
	 * The && short-circuits, so funTimerState is read only after the sender check passes. A
	 * receiver therefore needs no timer state, but a sender needs funTimerState set. Example: role
	 * "sender" with state "running" gives true, while role "sender" with state "stopped" gives
	 * false.
	 */
	public boolean isTimerStart() {
		if (isTimerable()&&getFunTimerState().equals("running"))//非sender或者非running状态就是为false
			return true;
		else
			return false;
	}
	/**
	 * True only when funRole equals "receiver". A single role string cannot equal both "sender"
	 * and "receiver", so this and isTimerable are never both true.
	 */
	public boolean isListenable() {
		if (getFunRole().equals("receiver"))
			return true;
		else
			return false;
	}
	/**
	 * This is the listener counterpart of isTimerStart. funListenerState is read only for a
	 * receiver, so it must be non-null in that case. Example: role "receiver" with state "running"
	 * gives true.
	 */
	public boolean isListenerStart() {
		if (isListenable()&&getFunListenerState().equals("running"))
			return true;
		else
			return false;
	}
	/**
	 * 接收端操作为insert且指定了增量字段时为true
	 */
	public boolean isInsertOp() {
		// receiverDbOp is null-checked before equals, so an unset operation returns false instead
		// of failing. senderIncrementValue is not consulted. Example: op "insert" with the column
		// null gives false, while op "insert" with a column name set gives true.
		if (getReceiverDbOp()!=null&&getReceiverDbOp().equals("insert") &&getSenderIncrementColumn()!=null) {
			return true;
		}else {
			return false;
		}
	}
	
	public boolean isAllOp() {	
		// True only for the exact value "all", and null gives false. It does not look at the
		// increment column, so an "all" row can also carry one.
		if (getReceiverDbOp()!=null&&getReceiverDbOp().equals("all")) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * funType为bussiness或both时调用业务方法
	 */
	public boolean isInvokeBusinessMethod() {
		// funType is null-checked first. Only the two literal values compared here return true,
		// and any other value, including null, gives false.
		if (getFunType()!=null&&(getFunType().equals("bussiness")||getFunType().equals("both"))) {
			return true;
		}else {
			return false;
		}
	}

	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}

	public String getSourceTableName() {
		return this.sourceTableName;
	}

	public void setReceiverDbOp(String receiverDbOp) {
		this.receiverDbOp = receiverDbOp;
	}

	public String getReceiverDbOp() {
		return this.receiverDbOp;
	}

	public void setSenderIncrementColumn(String senderIncrementColumn) {
		this.senderIncrementColumn = senderIncrementColumn;
	}

	public String getSenderIncrementColumn() {
		return this.senderIncrementColumn;
	}



	public void setSenderIncrementValue(String senderIncrementValue) {
		this.senderIncrementValue = senderIncrementValue;
	}



	public String getSenderIncrementValue() {
		return senderIncrementValue;
	}
	public String getTriggerCronExpression() {
		return this.triggerCronExpression;
	}

	public void setTriggerCronExpression(String triggerCronExpression) {
		this.triggerCronExpression = triggerCronExpression;
	}
	
}
