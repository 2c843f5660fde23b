/*
 * Serializable bean for one parameter of a web service method: its name and data type, where its
 * values come from, and the number of the configuration that owns it. The source settings exist in
 * two forms: fieldSourceConfig as stored JSON text and sourceConfig as a parsed FieldSourceConfig.
 * This class never fills sourceConfig itself; only its setter does.
 */
package com.alroRex.pojos;

import java.io.Serializable;

/**
 * A parameter of a web service method.
 */
public class GeneralWsFields implements Serializable {
	private static final long serialVersionUID = 1L;

	private String no;//编号
	/**
	 * Set to the owning configuration's number on insert, as the insert test checks.
	 */
	private String fieldWsNO;//所属webservice编号
	private String fieldName;//参数名
	private String fieldDataType;//int, string 或类名
	private String fieldSourceType;//取值来源，如 DB_SELECT
	private String fieldSourceConfig;//来源配置，FieldSourceConfig的JSON
	private FieldSourceConfig sourceConfig;//解析后的来源配置，不存储

	public GeneralWsFields() {
	}

	/**
	 * Sets only the name and the type; the number, the owner and the source settings stay null.
	 */
	public GeneralWsFields(String fieldName, String fieldDataType) {
		this.fieldName = fieldName;
		this.fieldDataType = fieldDataType;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getFieldWsNO() {
		return fieldWsNO;
	}

	public void setFieldWsNO(String fieldWsNO) {
		this.fieldWsNO = fieldWsNO;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldDataType() {
		return fieldDataType;
	}

	public void setFieldDataType(String fieldDataType) {
		this.fieldDataType = fieldDataType;
	}

	public String getFieldSourceType() {
		return fieldSourceType;
	}

	public void setFieldSourceType(String fieldSourceType) {
		this.fieldSourceType = fieldSourceType;
	}

	public String getFieldSourceConfig() {
		return fieldSourceConfig;
	}

	public void setFieldSourceConfig(String fieldSourceConfig) {
		this.fieldSourceConfig = fieldSourceConfig;
	}

	public FieldSourceConfig getSourceConfig() {
		return sourceConfig;
	}

	public void setSourceConfig(FieldSourceConfig sourceConfig) {
		this.sourceConfig = sourceConfig;
	}
}
