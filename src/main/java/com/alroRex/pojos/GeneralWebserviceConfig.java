/*
 * Serializable bean that groups one web service method's settings: its number, its owning system
 * and module, one dispatch for how it runs, and its list of parameter fields. The tests post forms
 * whose names follow these property paths, such as wsConfig.dispatch.funSql and
 * wsConfig.generalWsFields[0].fieldName.
 */
package com.alroRex.pojos;

import java.io.Serializable;
import java.util.List;

/**
 * A web service method: its name, the system and module it belongs to, its dispatch and its fields.
 */
public class GeneralWebserviceConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Empty when the tests insert a configuration; the stored configuration then has a number,
	 * which its dispatch and fields repeat.
	 */
	private String no;//编号
	private String methodName;//方法名
	private String targetSystem;//所属系统
	private String wsModule;//所属模块
	private String paraZipFlag;//1: 参数压缩
	private GeneralWsDispatch dispatch;//转发定义
	private List<GeneralWsFields> generalWsFields;//参数字段

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getTargetSystem() {
		return targetSystem;
	}

	public void setTargetSystem(String targetSystem) {
		this.targetSystem = targetSystem;
	}

	public String getWsModule() {
		return wsModule;
	}

	public void setWsModule(String wsModule) {
		this.wsModule = wsModule;
	}

	public String getParaZipFlag() {
		return paraZipFlag;
	}

	public void setParaZipFlag(String paraZipFlag) {
		this.paraZipFlag = paraZipFlag;
	}

	public GeneralWsDispatch getDispatch() {
		return dispatch;
	}

	public void setDispatch(GeneralWsDispatch dispatch) {
		this.dispatch = dispatch;
	}

	public List<GeneralWsFields> getGeneralWsFields() {
		return generalWsFields;
	}

	public void setGeneralWsFields(List<GeneralWsFields> generalWsFields) {
		this.generalWsFields = generalWsFields;
	}
}
