package com.alroRex.pojos;

import java.io.Serializable;
import java.util.List;

/**
 * Where a field's values come from: a column of a table at a JDBC url; not stored.
 */
public class FieldSourceConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private String url;
	private String tableName;
	private String columnName;
	private List<String> data;//该列的值

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}
}
