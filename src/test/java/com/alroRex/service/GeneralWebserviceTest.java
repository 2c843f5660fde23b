/*
 * Calls the general web service endpoint through TestServer.accessPost with JSON bodies whose
 * stageFlag selects the listing, parameters or result stage. Setup creates GW_CITY with two rows
 * and registers the data database as connection gwData. It then stores one SQL method and four
 * business methods through /ws/insert, and writes GwNoDispatch straight into
 * MDM_WEBSERVICE_CONFIG. result unwraps wsResult, and data goes further to returnData.data after
 * checking status OK. Tests compare those payloads or the status codes.
 */
package com.alroRex.service;

import static com.alroRex.TestServer.DATA_DB;
import static com.alroRex.TestServer.PROGRAM_DB;
import static com.alroRex.TestServer.accessPost;
import static com.alroRex.TestServer.execute;
import static com.alroRex.TestServer.post;
import static com.alroRex.TestServer.sessions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alroRex.TestServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * POST /WebService/WebService/accessPost on the running program.
 */
public class GeneralWebserviceTest {

	@BeforeClass
	public static void configurations() throws Exception {
		TestServer.start();
		execute(DATA_DB, "create table GW_CITY(ID int, NAME varchar(50))");
		execute(DATA_DB, "insert into GW_CITY values(1, 'Rome'), (2, 'Oslo')");
		// gwData is the connection that every configure call names as dispatch.dbConnection;
		// GwBean also reads it back.
		execute(PROGRAM_DB, "insert into MDM_DB_CONNECTION(ID, URL, USERNAME, PASSWORD) values(?, ?, ?, ?)", "gwData", DATA_DB, "sa", "");
		// $id$ and '$name$' are filled from the parameters of the same names, and targetSystem
		// gwSys makes GwCity the only method of that system.
		configure("GwCity", "sql", null, null, "select NAME from GW_CITY where ID=$id$ or NAME='$name$'",
				"gwSys", "id", "int", "name", "string");
		configure("GwList", "bussiness", "method", "com.alroRex.test.server.test..getTestList", null, null, "num", "int");
		configure("GwObject", "bussiness", null, "com.alroRex.test.server.test..getTestObject", null, null,
				"name", "java.lang.String", "password", "java.lang.String");
		configure("GwByObject", "bussiness", "method", "com.alroRex.test.server.test..getTestObjectByObjectParameter", null, null,
				"object", "com.alroRex.test.server.TestObject");
		configure("GwBean", "bussiness", "bean", "wsService..getDbConnectionById", null, null, "id", "string");
		// This row is written directly and has no dispatch, so its results fail with
		// MISS_DISPATCH_ERROR.
		execute(PROGRAM_DB, "insert into MDM_WEBSERVICE_CONFIG(NO, METHODNAME) values(?, ?)", "gwNoDispatch", "GwNoDispatch");
	}

	/** Inserts a configuration through WsAction; fields come as name and type pairs. */
	static void configure(String method, String funType, String funFlag, String funFullName, String funSql,
			String targetSystem, String... fields) throws Exception {
		List<String> form = new ArrayList<String>(Arrays.asList("wsConfig.no", "", "wsConfig.methodName", method,
				"wsConfig.dispatch.funType", funType, "wsConfig.dispatch.dbConnection", "gwData"));
		String[][] optional = { { "wsConfig.dispatch.funFlag", funFlag }, { "wsConfig.dispatch.funFullName", funFullName },
				{ "wsConfig.dispatch.funSql", funSql }, { "wsConfig.targetSystem", targetSystem } };
		// Optional pairs whose value is null are left out of the form.
		for (String[] pair : optional) {
			if (pair[1] != null) {
				form.addAll(Arrays.asList(pair));
			}
		}
		// Fields come in name and type pairs indexed by i / 2: id, int, name, string become
		// generalWsFields[0] id/int and [1] name/string.
		for (int i = 0; i < fields.length; i += 2) {
			form.addAll(Arrays.asList("wsConfig.generalWsFields[" + i / 2 + "].fieldName", fields[i],
					"wsConfig.generalWsFields[" + i / 2 + "].fieldDataType", fields[i + 1]));
		}
		post("/ws/insert", form.toArray(new String[0]));
	}

	static JsonObject result(String method, String parameters) throws Exception {
		// The method name is spliced into the JSON as text, and parameters must already be a JSON
		// object literal.
		return accessPost("{\"stageFlag\":\"REQUEST_RESULT\",\"wsConfig\":{\"methodName\":\"" + method
				+ "\"},\"wsParameters\":" + parameters + "}").getAsJsonObject().getAsJsonObject("wsResult");
	}

	static JsonElement data(String method, String parameters) throws Exception {
		JsonObject result = result(method, parameters);
		assertEquals("OK", result.get("status").getAsString());
		return result.getAsJsonObject("returnData").get("data");
	}

	@Test
	public void listsTheConfigurationsAllOrOfASystem() throws Exception {
		JsonArray all = accessPost("{\"stageFlag\":\"REQUEST_WS_LIST\"}").getAsJsonObject()
				.getAsJsonObject("wsResult").getAsJsonObject("returnData").getAsJsonArray("data");
		// At least six means the five configured methods plus GwNoDispatch; methods stored by
		// other test classes may add more.
		assertTrue(all.size() >= 6);
		JsonArray ofSystem = accessPost("{\"stageFlag\":\"REQUEST_WS_LIST\",\"targetSysId\":\"gwSys\"}").getAsJsonObject()
				.getAsJsonObject("wsResult").getAsJsonObject("returnData").getAsJsonArray("data");
		assertEquals(1, ofSystem.size());
		assertEquals("GwCity", ofSystem.get(0).getAsJsonObject().get("methodName").getAsString());
		// An explicit null wsConfig still lists, with status OK.
		assertEquals("OK", accessPost("{\"stageFlag\":\"REQUEST_WS_LIST\",\"wsConfig\":null}").getAsJsonObject()
				.getAsJsonObject("wsResult").get("status").getAsString());
	}

	@Test
	public void parametersFillADbSelectFieldWithTheColumnValues() throws Exception {
		// Turns GwCity's name field into a DB_SELECT whose choices come from GW_CITY.NAME.
		execute(PROGRAM_DB, "update MDM_WS_FIELDS set FIELDSOURCETYPE='DB_SELECT', FIELDSOURCECONFIG=? where FIELDNAME='name'"
				+ " and FIELD_WS_NO=(select NO from MDM_WEBSERVICE_CONFIG where METHODNAME='GwCity')",
				"{\"url\":\"" + DATA_DB + ";USER=sa\",\"tableName\":\"GW_CITY\",\"columnName\":\"NAME\"}");
		long before = sessions(DATA_DB);
		for (int i = 0; i < 5; i++) {
			accessPost("{\"stageFlag\":\"REQUEST_PARAMETERS\",\"wsConfig\":{\"methodName\":\"GwCity\"}}");
		}
		// Five calls must add fewer than five sessions, so a call does not keep its connection
		// open.
		assertTrue(sessions(DATA_DB) < before + 5);
		JsonObject response = accessPost("{\"stageFlag\":\"REQUEST_PARAMETERS\",\"wsConfig\":{\"methodName\":\"GwCity\"}}").getAsJsonObject();
		assertEquals("OK", response.getAsJsonObject("wsResult").get("status").getAsString());
		JsonArray fields = response.getAsJsonObject("wsConfig").getAsJsonArray("generalWsFields");
		assertEquals(2, fields.size());
		for (JsonElement field : fields) {
			if ("name".equals(field.getAsJsonObject().get("fieldName").getAsString())) {
				// The choices are the column values in insertion order, Rome then Oslo.
				assertEquals("[\"Rome\",\"Oslo\"]", field.getAsJsonObject().getAsJsonObject("sourceConfig").get("data").toString());
			}
		}
	}

	@Test
	public void sqlMethodBindsTheParametersByName() throws Exception {
		// The SQL uses OR: id 1 matches Rome while name none matches nothing; id 0 with name Oslo
		// gives Oslo.
		assertEquals("[{\"NAME\":\"Rome\"}]", data("GwCity", "{\"id\":1,\"name\":\"none\"}").toString());
		assertEquals("[{\"NAME\":\"Oslo\"}]", data("GwCity", "{\"id\":0,\"name\":\"Oslo\"}").toString());
		// a dispatch that the request carries is not run: the stored one is
		assertEquals("[{\"NAME\":\"Rome\"}]", accessPost("{\"stageFlag\":\"REQUEST_RESULT\",\"wsConfig\":{\"methodName\":\"GwCity\",\"dispatch\":"
				+ "{\"funType\":\"sql\",\"funSql\":\"select 'caller' NAME from dual\",\"connectStr\":\"" + DATA_DB + "\",\"databaseUserName\":\"sa\"}},"
				+ "\"wsParameters\":{\"id\":1,\"name\":\"none\"}}").getAsJsonObject().getAsJsonObject("wsResult").getAsJsonObject("returnData").get("data").toString());
	}

	@Test
	public void bussinessMethodsGetTheParametersInTheirDeclaredTypes() throws Exception {
		assertEquals(3, data("GwList", "{\"num\":3}").getAsJsonArray().size());
		assertEquals("Ann", data("GwObject", "{\"name\":\"Ann\",\"password\":\"x\"}").getAsJsonObject().get("Name").getAsString());
		// TestObject is built from the JSON object, and education is absent from the request, so
		// its value comes from the method.
		JsonObject object = data("GwByObject", "{\"object\":{\"id\":7,\"name\":\"Zed\"}}").getAsJsonObject();
		assertEquals("Zed", object.get("name").getAsString());
		assertEquals("Tsinghua University", object.get("education").getAsString());
		// The bean method returns the gwData connection, whose url is the data database.
		assertEquals(DATA_DB, data("GwBean", "{\"id\":\"gwData\"}").getAsJsonObject().get("url").getAsString());
	}

	@Test
	public void errorsAnswerTheirStatus() throws Exception {
		// A request with no wsConfig at all gives MISS_WEBMETHODNAME_ERROR.
		assertEquals("MISS_WEBMETHODNAME_ERROR", accessPost("{\"stageFlag\":\"REQUEST_RESULT\"}").getAsJsonObject()
				.getAsJsonObject("wsResult").get("status").getAsString());
		assertEquals("MISS_WEBMETHOD_ERROR", result("GwNoSuchMethod", "{}").get("status").getAsString());
		assertEquals("MISS_WEBMETHOD_ERROR", accessPost("{\"stageFlag\":\"REQUEST_PARAMETERS\",\"wsConfig\":{\"methodName\":\"GwNoSuchMethod\"}}")
				.getAsJsonObject().getAsJsonObject("wsResult").get("status").getAsString());
		assertEquals("MISS_DISPATCH_ERROR", result("GwNoDispatch", "{}").get("status").getAsString());
		// GwByObject without its object parameter fails inside the call and reports
		// UNCAUGHT_ERROR.
		assertEquals("UNCAUGHT_ERROR", result("GwByObject", "{}").get("status").getAsString());
	}
}
