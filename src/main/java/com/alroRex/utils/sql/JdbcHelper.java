/*
 * Runs SQL queries on a new JDBC connection through Commons DbUtils and returns each row as a map
 * of column to value. jdbcQueryWithParameters first rewrites $name$ placeholders into ? binds
 * whose values come from bean properties of the parameters object. Both public methods then go
 * through executeQuery, which opens the connection with DriverManager, runs the query, closes the
 * connection, and logs and rethrows any SQLException.
 */
package com.alroRex.utils.sql;

import com.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.MapListHandler;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JdbcHelper {
	private static final Log logger = LogFactory.getLog(JdbcHelper.class);
	@SuppressWarnings("rawtypes")
	public static List jdbcQueryWithParameters(String connStr,
			String userName, String password, String sql, Object parameters)
			throws SQLException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		// 将SQL中的$属性名$替换为绑定参数，并以parameters对象的对应属性值绑定
		String[] strArray = sql.split("\\$");
		StringBuilder resultSqlSB = new StringBuilder();
		List<Object> parametersValueArray = new ArrayList<Object>();
		// A single piece means the SQL has no $, so it is used unchanged.
		if (strArray.length != 1) {
			List<String> parametersArray = new ArrayList<String>();
			for (int i = 1; i < strArray.length; i+=2) {
				parametersArray.add(strArray[i]);
				// BeanUtils.getProperty returns the property as a String, so every bound value is
				// a string.
				String propertyVal = BeanUtils.getProperty(parameters, strArray[i]);
				parametersValueArray.add(propertyVal);
				// When the placeholder is wrapped in single quotes, the quotes are removed,
				// because a ? bind must not sit inside a literal. In the example this gives
				// "...a=" and " and b=1".
				if (i + 1 < strArray.length && strArray[i - 1].endsWith("'")
						&& strArray[i + 1].startsWith("'")) {
					strArray[i - 1] = strArray[i - 1].substring(0, strArray[i - 1].length() - 1);
					strArray[i + 1] = strArray[i + 1].substring(1);
				}
				// The text before each placeholder is appended here, so the text between two
				// placeholders is written on the next iteration.
				resultSqlSB.append(strArray[i - 1]).append("?");
				// Text after the last placeholder is appended only on the final pass. In the
				// example i is 1, which equals length-2, so the result is "select * from t where
				// a=? and b=1".
				if (i == strArray.length - 2) {
					resultSqlSB.append(strArray[i + 1]);
				}
			}
		} else {
			resultSqlSB.append(strArray[0]);
		}
		sql = resultSqlSB.toString();
		// Values are passed in the same order as their placeholders, matching the ? positions.
		return executeQuery(connStr, userName, password, sql, parametersValueArray.toArray());
	}

	@SuppressWarnings("rawtypes")
	public static List jdbcQuery(String connStr, String userName,
			String password, String sql) throws SQLException {
		// An empty parameter array runs the SQL with no bind values.
		return executeQuery(connStr, userName, password, sql, new Object[0]);
	}

	@SuppressWarnings("rawtypes")
	private static List executeQuery(String connStr, String userName,
			String password, String sql, Object[] params) throws SQLException {
		Connection dbConn = null;
		List results = null;
		try {
			// A new connection is opened on every call and closed before returning; connection
			// failures are logged and rethrown.
			dbConn = DriverManager.getConnection(connStr, userName, password);
		} catch (SQLException e) {
			logger.error(StringUtil.getTrace(e));
			throw e;
		}
		// 声明QueryRunner对象
		QueryRunner qr = new QueryRunner();
		// 执行SQL语句
		try {
			// MapListHandler turns every row into a map keyed by column name.
			results = qr.query(dbConn, sql,new MapListHandler(), params);
			dbConn.close();
		} catch (SQLException s) {
			logger.error(StringUtil.getTrace(s));
			try {
				// The connection is closed before the query error is rethrown. If the close itself
				// fails, the close error is thrown instead of the query error.
				dbConn.close();
			} catch (SQLException e) {
				logger.error(StringUtil.getTrace(e));
				throw e;
			}
			throw s;
		}
		return results;
	}
}
