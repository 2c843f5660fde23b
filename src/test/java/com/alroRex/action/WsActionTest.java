/*
 * Integration tests that call the web service configuration URLs over HTTP on the shared embedded
 * server and check their JSON answers and the program's tables. data() runs once before the tests.
 * It fills a WS_PERSON table in the data database with thirteen rows and registers a working
 * connection, a failing connection, a system and a module. Each test builds its own configurations
 * through insert(), which posts a form and reads the result back by method name. Because the
 * server and the databases are shared, each test uses its own method names.
 */
package com.alroRex.action;

import static com.alroRex.TestServer.DATA_DB;
import static com.alroRex.TestServer.PROGRAM_DB;
import static com.alroRex.TestServer.execute;
import static com.alroRex.TestServer.json;
import static com.alroRex.TestServer.post;
import static com.alroRex.TestServer.queryValue;
import static com.alroRex.TestServer.sessions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
 * The WsAction URLs of struts.xml on the running program.
 */
public class WsActionTest {

	@BeforeClass
	public static void data() throws Exception {
		TestServer.start();
		execute(DATA_DB, "create table WS_PERSON(ID int, NAME varchar(50))");
		for (int i = 1; i <= 12; i++) {
			// Rows 1 to 12 are named P1 to P12, except row 3, O'Neil, whose quote the binding test
			// needs.
			execute(DATA_DB, "insert into WS_PERSON values(?, ?)", i, i == 3 ? "O'Neil" : "P" + i);
		}
		// Row 13 has a non-ASCII name, to check that UTF-8 survives the form post and the query.
		execute(DATA_DB, "insert into WS_PERSON values(13, '张三')");
		execute(PROGRAM_DB, "insert into MDM_DB_CONNECTION(ID, URL, USERNAME, PASSWORD) values(?, ?, ?, ?)", "wsData", DATA_DB, "sa", "");
		// A url that no JDBC driver accepts, for the connection-failure answer.
		execute(PROGRAM_DB, "insert into MDM_DB_CONNECTION(ID, URL, USERNAME, PASSWORD) values(?, ?, ?, ?)", "wsBad", "jdbc:nodriver:x", "sa", "");
		execute(PROGRAM_DB, "insert into MDM_WS_SYSTEM(MDMID, SYSNAME) values(?, ?)", "wsSys", "HR");
		// Module wsMod belongs to system wsSys; the tree and dictionary tests expect these as the
		// first entries.
		execute(PROGRAM_DB, "insert into MDM_WS_MODULE(MDMID, SYSTEM_ID, SEQORDER, MODULENAME) values(?, ?, ?, ?)", "wsMod", "wsSys", 1, "People");
	}

	/** Inserts a configuration with an SQL dispatch and one field, and answers it as listed. */
	static JsonObject insert(String methodName, String... more) throws Exception {
		// The number is posted empty, and the SQL has one $NAME$ placeholder for the single string
		// field NAME.
		List<String> form = new ArrayList<String>(Arrays.asList("wsConfig.no", "", "wsConfig.methodName", methodName,
				"wsConfig.dispatch.funType", "sql", "wsConfig.dispatch.tableNameEn", "WS_PERSON",
				"wsConfig.dispatch.funSql", "select * from WS_PERSON where NAME=$NAME$",
				"wsConfig.generalWsFields[0].fieldName", "NAME", "wsConfig.generalWsFields[0].fieldDataType", "string"));
		// Extra name and value pairs are appended after the defaults, for example a target system
		// or a connection id.
		form.addAll(Arrays.asList(more));
		post("/ws/insert", form.toArray(new String[0]));
		// The insert answer is ignored; the configuration is read back from the list, and the
		// result is null if nothing was stored.
		return find(methodName);
	}

	static JsonObject find(String methodName) throws Exception {
		// The first configuration whose method name is equal wins, so a duplicate name would hide
		// the later entries.
		for (JsonElement config : list()) {
			if (methodName.equals(config.getAsJsonObject().get("methodName").getAsString())) {
				return config.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonArray list(String... targetSysId) throws Exception {
		// Only the first argument is sent, as targetSysId; with no argument the list is
		// unfiltered.
		return json(targetSysId.length == 0 ? post("/ws/getAllWsConfigs") : post("/ws/getAllWsConfigs", "targetSysId", targetSysId[0])).getAsJsonArray();
	}

	@Test
	public void listsAllOrThoseOfASystemOrModule() throws Exception {
		insert("ListedBySystem", "wsConfig.targetSystem", "listSys");
		insert("ListedByModule", "wsConfig.wsModule", "listMod");
		assertEquals("ListedBySystem", list("listSys").get(0).getAsJsonObject().get("methodName").getAsString());
		// Exactly one entry, because no other test uses listSys.
		assertEquals(1, list("listSys").size());
		assertEquals("ListedByModule", list("listMod").get(0).getAsJsonObject().get("methodName").getAsString());
		// Both "all" and an empty id return the full, unfiltered list.
		assertEquals(list().size(), list("all").size());
		assertEquals(list().size(), list("").size());
		// A non-ASCII method name must survive the form post and the list.
		assertNotNull(insert("名单"));
		JsonObject listed = find("ListedByModule");
		// The list nests each configuration's dispatch and fields, not only its own columns.
		assertEquals("select * from WS_PERSON where NAME=$NAME$", listed.getAsJsonObject("dispatch").get("funSql").getAsString());
		assertEquals("NAME", listed.getAsJsonArray("generalWsFields").get(0).getAsJsonObject().get("fieldName").getAsString());
	}

	@Test
	public void moduleTreeHasTheRootSystemsAndModules() throws Exception {
		// The first node is the root ALL, shown open, with the systems below it and their modules
		// below those.
		JsonObject root = json(post("/ws/getModuleTree")).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("ALL", root.get("text").getAsString());
		assertEquals("open", root.get("state").getAsString());
		JsonObject system = root.getAsJsonArray("children").get(0).getAsJsonObject();
		assertEquals("HR", system.get("text").getAsString());
		// A module node uses the module id as its id, not the module name.
		assertEquals("wsMod", system.getAsJsonArray("children").get(0).getAsJsonObject().get("id").getAsString());
	}

	@Test
	public void dictionaryListsSystemsModulesAndConnections() throws Exception {
		JsonObject dic = json(post("/ws/getDicData")).getAsJsonObject();
		assertEquals("HR", dic.getAsJsonArray("wsSystem").get(0).getAsJsonObject().get("sysName").getAsString());
		JsonObject module = dic.getAsJsonArray("wsModule").get(0).getAsJsonObject();
		// Each module carries its system nested inside it.
		assertEquals("HR", module.getAsJsonObject("wsSystem").get("sysName").getAsString());
		// Matched on the serialized text, so the position of the connection in the array does not
		// matter.
		assertTrue(dic.getAsJsonArray("dbConnection").toString().contains("\"id\":\"wsData\""));
	}

	@Test
	public void insertGivesTheNumberToTheConfigurationItsDispatchAndFields() throws Exception {
		JsonObject config = insert("Inserted");
		// The number assigned on insert must appear as the owner link of the dispatch and of every
		// field.
		String no = config.get("no").getAsString();
		assertEquals(no, config.getAsJsonObject("dispatch").get("funWsNO").getAsString());
		assertEquals(no, config.getAsJsonArray("generalWsFields").get(0).getAsJsonObject().get("fieldWsNO").getAsString());
	}

	@Test
	public void updateCopiesTheConnectionOntoTheDispatchAndStoresIt() throws Exception {
		JsonObject config = insert("Updated");
		JsonObject dispatch = config.getAsJsonObject("dispatch");
		// Only the connection id is posted; the url and user name are expected to be looked up
		// from MDM_DB_CONNECTION.
		post("/ws/update", "wsConfig.no", config.get("no").getAsString(), "wsConfig.methodName", "Updated",
				"wsConfig.dispatch.no", dispatch.get("no").getAsString(), "wsConfig.dispatch.funType", "sql",
				"wsConfig.dispatch.funSql", "select * from WS_PERSON", "wsConfig.dispatch.dbConnection", "wsData");
		JsonObject updated = find("Updated").getAsJsonObject("dispatch");
		assertEquals(DATA_DB, updated.get("connectStr").getAsString());
		assertEquals("sa", updated.get("databaseUserName").getAsString());
		assertEquals("select * from WS_PERSON", updated.get("funSql").getAsString());
	}

	@Test
	public void deleteRemovesTheConfigurationWithItsDispatchAndFields() throws Exception {
		String no = insert("Deleted").get("no").getAsString();
		post("/ws/delete", "wsConfig.no", no);
		assertNull(find("Deleted"));
		// Checked in the tables directly, because the list cannot show leftover dispatch or field
		// rows.
		assertEquals(0L, ((Number) queryValue(PROGRAM_DB, "select count(*) from MDM_WS_DISPATCH where FUNWSNO=?", no)).longValue());
		assertEquals(0L, ((Number) queryValue(PROGRAM_DB, "select count(*) from MDM_WS_FIELDS where FIELD_WS_NO=?", no)).longValue());
	}

	@Test
	public void testSqlAnswersUpToTenRows() throws Exception {
		JsonObject result = json(post("/ws/testSql", "wsConfig.dispatch.dbConnection", "wsData",
				"wsConfig.dispatch.tableNameEn", "WS_PERSON", "wsConfig.dispatch.funSql", "select * from WS_PERSON")).getAsJsonObject();
		assertEquals("WS_PERSON", result.get("bussinessCode").getAsString());
		// The table has 13 rows, but only ten come back.
		assertEquals(10, result.getAsJsonArray("data").size());
	}

	@Test
	public void executeMethodBindsEachFieldAsOneLiteral() throws Exception {
		insert("Executed", "wsConfig.dispatch.dbConnection", "wsData");
		// The quote must reach the query as part of one value, so only row 3 matches.
		JsonArray rows = json(post("/ws/executeMethod", "method", "Executed", "NAME", "O'Neil")).getAsJsonArray();
		assertEquals(1, rows.size());
		assertEquals(3, rows.get(0).getAsJsonObject().get("ID").getAsInt());
		// A value shaped like an SQL condition is compared as plain text and matches no row.
		assertEquals(0, json(post("/ws/executeMethod", "method", "Executed", "NAME", "x' or '1'='1")).getAsJsonArray().size());
		assertEquals("张三", json(post("/ws/executeMethod", "method", "Executed", "NAME", "张三")).getAsJsonArray().get(0).getAsJsonObject().get("NAME").getAsString());
		// a value that names another field's placeholder stays that value
		post("/ws/insert", "wsConfig.no", "", "wsConfig.methodName", "Dollars", "wsConfig.dispatch.funType", "sql",
				"wsConfig.dispatch.dbConnection", "wsData", "wsConfig.dispatch.funSql", "select * from WS_PERSON where NAME=$A$ or NAME=$B$",
				"wsConfig.generalWsFields[0].fieldName", "A", "wsConfig.generalWsFields[1].fieldName", "B");
		// Neither value is expanded into the other placeholder, so only names equal to $B$ or $A$
		// would match, and the answer is an empty array.
		assertEquals("[]", post("/ws/executeMethod", "method", "Dollars", "A", "$B$", "B", "$A$"));
	}

	@Test
	public void executeMethodLeavesNoConnectionOpen() throws Exception {
		insert("Connections", "wsConfig.dispatch.dbConnection", "wsData");
		// Five calls must not leave five more sessions open on the program database.
		long before = sessions(PROGRAM_DB);
		for (int i = 0; i < 5; i++) {
			post("/ws/executeMethod", "method", "Connections", "NAME", "P1");
		}
		assertTrue(sessions(PROGRAM_DB) < before + 5);
	}

	@Test
	public void testSqlAndExecuteMethodAnswerTheirErrors() throws Exception {
		// Each failure comes back as a JSON object with an error text.
		assertEquals("{\"error\":\"Can't connect to database\"}", post("/ws/testSql",
				"wsConfig.dispatch.dbConnection", "wsBad", "wsConfig.dispatch.funSql", "select 1 from dual"));
		assertEquals("{\"error\":\"sql can not be null nor empty\"}", post("/ws/testSql",
				"wsConfig.dispatch.dbConnection", "wsData", "wsConfig.dispatch.funSql", ""));
		// The database's own error code for the missing table is passed through in the message.
		assertEquals("{\"error\":\"SQL Excute error code:42102\"}", post("/ws/testSql",
				"wsConfig.dispatch.dbConnection", "wsData", "wsConfig.dispatch.funSql", "select * from NO_SUCH_TABLE"));
		insert("MissingParameter", "wsConfig.dispatch.dbConnection", "wsData");
		// Without the NAME field the answer is plain text, not JSON, and the configuration stays
		// listed.
		assertEquals("Missing parameters", post("/ws/executeMethod", "method", "MissingParameter"));
		assertNotNull(find("MissingParameter"));
	}
}
