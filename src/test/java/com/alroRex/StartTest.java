/*
 * Smoke test on the shared embedded server: the generic web service answers a REQUEST_WS_LIST
 * request with status OK, and both configuration list URLs return JSON arrays.
 */
package com.alroRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void theProgramStartsOnItsTablesAndAnswers() throws Exception {
		TestServer.start();
		assertEquals("OK", TestServer.accessPost("{\"stageFlag\":\"REQUEST_WS_LIST\"}").getAsJsonObject()
				.getAsJsonObject("wsResult").get("status").getAsString());
		assertTrue(TestServer.json(TestServer.post("/ws/getAllWsConfigs")).isJsonArray());
		assertTrue(TestServer.json(TestServer.post("/mq/getAllMqConfigs")).isJsonArray());
	}
}
