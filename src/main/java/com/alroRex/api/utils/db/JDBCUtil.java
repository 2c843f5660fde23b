package com.alroRex.api.utils.db;

import com.alroRex.pojos.FieldSourceConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JDBCUtil {
	
	/**
	 * 
	 * @Title: queryForFieldValues
	 * @Description: 查询表中的值
	 * @param config 数据源、表名及列名配置
	 * @return 该列的所有值
	 * @throws SQLException 
	 */
	public static List<String> queryForFieldValues(FieldSourceConfig config) throws SQLException{
		
		Connection dbConn = DriverManager.getConnection(config.getUrl());
		// closing the connection also closes its statement and result set
		try {
			StringBuilder sql = new StringBuilder();
			// With column code and table dept this builds SELECT t.code FROM dept t.
			sql.append("SELECT t.").append(config.getColumnName()).append(" FROM ").append(config.getTableName()).append(" t");
		
			PreparedStatement pstmt = dbConn.prepareStatement(sql.toString());
			ResultSet rs = pstmt.executeQuery();
			List<String> fieldValues = new ArrayList<String>();
			while(rs.next()) {
				// Values keep the order rows arrive in; duplicates stay, SQL NULL becomes null, and an
				// empty table gives an empty list.
				fieldValues.add(rs.getString(1));
			}
			return fieldValues;
		} finally {
			dbConn.close();
		}
	}

}
