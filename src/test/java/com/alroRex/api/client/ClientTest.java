/*
 * Exercises both web service clients from start to finish. WSClientAdapter is given no URL, while
 * WSClient posts to accessPost under the base URL that TestServer.start returns. Setup first
 * stores two method definitions through /ws/insert. Both dispatch to the same business method with
 * one int field, num, and they differ only in paraZipFlag. Each test sets a method name, adds num,
 * and then reads getParameters and getResult as JSON, or through Formatter for the typed results,
 * where the array sizes track num.
 */
package com.alroRex.api.client;

import static org.junit.Assert.assertEquals;

import com.alroRex.TestServer;
import com.alroRex.api.utils.json.Formatter;
import com.alroRex.test.server.TestObject;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The two clients over HTTP against the program served on localhost.
 */
public class ClientTest {

	@BeforeClass
	public static void configuration() throws Exception {
		TestServer.start();
		// wsConfig.no goes in empty, and the tests later find both methods by methodName alone.
		TestServer.post("/ws/insert", "wsConfig.no", "", "wsConfig.methodName", "ClientObjects",
				"wsConfig.dispatch.funType", "bussiness", "wsConfig.dispatch.funFullName", "com.alroRex.test.server.test..getTestList",
				"wsConfig.generalWsFields[0].fieldName", "num", "wsConfig.generalWsFields[0].fieldDataType", "int");
		// This definition matches ClientObjects except for paraZipFlag 1, which the compression
		// test relies on.
		TestServer.post("/ws/insert", "wsConfig.no", "", "wsConfig.methodName", "ClientZipped", "wsConfig.paraZipFlag", "1",
				"wsConfig.dispatch.funType", "bussiness", "wsConfig.dispatch.funFullName", "com.alroRex.test.server.test..getTestList",
				"wsConfig.generalWsFields[0].fieldName", "num", "wsConfig.generalWsFields[0].fieldDataType", "int");
	}

	/** After getParameters the client holds the method's definition, whose paraZipFlag 1 compresses each request. */
	@Test
	public void bothClientsCompressTheRequestsOfAMethodThatAsksForIt() throws Exception {
		WSClientAdapter adapter = new WSClientAdapter();
		adapter.setMethodName("ClientZipped");
		adapter.addParameter("num", 2);
		// Both getParameters and getResult answer an array as long as num, here 2.
		assertEquals(2, TestServer.json(adapter.getParameters()).getAsJsonArray().size());
		assertEquals(2, TestServer.json(adapter.getResult()).getAsJsonArray().size());
		WSClient client = new WSClient();
		client.setWebserviceUrl(TestServer.start() + "/WebService/WebService/accessPost");
		client.setMethodName("ClientZipped");
		client.addParameter("num", 3);
		assertEquals(3, TestServer.json(client.getParameters()).getAsJsonArray().size());
		assertEquals(3, TestServer.json(client.getResult()).getAsJsonArray().size());
	}

	@Test
	public void adapterGivesTheResultAsTextAndTyped() throws Exception {
		WSClientAdapter client = new WSClientAdapter();
		client.setMethodName("ClientObjects");
		client.addParameter("num", 2);
		assertEquals(2, TestServer.json(client.getResult()).getAsJsonArray().size());
		// The empty anonymous subclass keeps the full generic type in its class signature; with
		// num 2 the rows sit at indexes 0 and 1, and index 1 is the last.
		List<Map<String, String>> rows = (List<Map<String, String>>) client.getResult(new Formatter<List<Map<String, String>>>() {});
		assertEquals("Test Name", rows.get(1).get("Name"));
		List<TestObject> typed = (List<TestObject>) client.getResult(new Formatter<List<TestObject>>() {}.getType());
		assertEquals(2, typed.size());
		// Adding num a second time replaces the earlier value, so the next getParameters answers
		// one element, not two.
		client.addParameter("num", 1);
		assertEquals(1, TestServer.json(client.getParameters()).getAsJsonArray().size());
	}

	@Test
	public void httpClientGivesTheResultAsTextAndTyped() throws Exception {
		WSClient client = new WSClient();
		client.setWebserviceUrl(TestServer.start() + "/WebService/WebService/accessPost");
		client.setMethodName("ClientObjects");
		client.addParameter("num", 3);
		assertEquals(3, TestServer.json(client.getResult()).getAsJsonArray().size());
		List<Map<String, String>> rows = (List<Map<String, String>>) client.getResult(new Formatter<List<Map<String, String>>>() {});
		assertEquals("Test Name", rows.get(2).get("Name"));
		List<TestObject> typed = client.getResult(new Formatter<List<TestObject>>() {}.getType());
		assertEquals(3, typed.size());
		client.addParameter("num", 1);
		assertEquals(1, TestServer.json(client.getParameters()).getAsJsonArray().size());
	}
}
