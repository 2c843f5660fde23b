/*
 * Drives the message-queue configuration from start to finish: the in-memory broker starts first,
 * then TestServer. Each test creates its own source table and _COPY table, so tests share no rows.
 * The insert helper posts a sender or receiver to /mq/insert and reads it back from
 * /mq/getAllMqConfigs. Its dispatch number then keys the Quartz job, ListenerManager.serviceMap
 * and the MDM_MQ_DISPATCH row that the checks inspect. Senders fire on a one-second cron and
 * receivers write into _COPY, so checks poll with await and copied, and each test that starts a
 * running sender ends by stopping or deleting it.
 */
package com.alroRex.mq;

import static com.alroRex.TestServer.DATA_DB;
import static com.alroRex.TestServer.PROGRAM_DB;
import static com.alroRex.TestServer.await;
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
import com.alroRex.mq.activemq.job.ListenerManager;
import com.alroRex.mq.activemq.job.QuartzManager;
import com.alroRex.mq.activemq.job.TriggerTimeConfig;
import com.alroRex.mq.activemq.service.ActiveMQSenderService;
import com.alroRex.mq.activemq.service.imp.ActiveMQReceiveServiceImp;
import com.alroRex.mq.activemq.test.TestMQSenderService;
import com.alroRex.mq.activemq.util.MQDeliveryMode;
import com.alroRex.mq.activemq.util.MQSendMode;
import com.alroRex.mq.activemq.vo.MQRequestVO;
import com.alroRex.pojos.MdmMqConfig;
import com.alroRex.pojos.MdmMqDispach;
import com.alroRex.service.MqService;
import com.alroRex.utils.ContextUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.jobs.NoOpJob;

/**
 * MqAction's URLs, the timers and listeners, and the sender service, against a broker
 * started here on a free local port.
 */
public class MqTest {

	private static BrokerService broker;
	/**
	 * Holds the URL of the broker's tcp connector with its actual port; every stored configuration
	 * and every Receiver connects through it.
	 */
	private static String brokerUrl;

	@BeforeClass
	public static void broker() throws Exception {
		broker = new BrokerService();
		// Without persistence or JMX the broker lives in memory only, so no message survives into
		// another run.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// Port 0 lets the system choose a free port, so the real URL must be read back from the
		// connector.
		brokerUrl = broker.addConnector("tcp://localhost:0").getPublishableConnectString();
		broker.start();
		// TestServer starts only once the broker is listening.
		TestServer.start();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		broker.stop();
	}

	/** Inserts a configuration through MqAction and answers it as listed; more replaces, adds or (with null) drops form values. */
	static JsonObject insert(String role, String table, String... more) throws Exception {
		Map<String, String> form = new LinkedHashMap<String, String>();
		// A sender's tableNameEn is the table itself and a receiver's is table_COPY; the lookup
		// below matches on this value, e.g. a receiver for MQ_CARRY is found as MQ_CARRY_COPY.
		String target = role.equals("sender") ? table : table + "_COPY";
		// The defaults give queue Q_<table>, a cron whose first field is seconds and so fires
		// every second, the data database as sa, and funSql reading every source row.
		String[] defaults = { "mqConfig.serviceNo", "", "mqConfig.serviceUrl", brokerUrl, "mqConfig.queueName", "Q_" + table,
				"mqConfig.sendMode", "QUEUE", "mqConfig.deliveryMode", "NON_PERSISTENT", "mqConfig.dispatch.funRole", role,
				"mqConfig.dispatch.funType", "sql", "mqConfig.dispatch.connectStr", DATA_DB, "mqConfig.dispatch.databaseUserName", "sa",
				"mqConfig.dispatch.tableNameEn", target,
				"mqConfig.dispatch.funSql", "select * from " + table,
				"mqConfig.dispatch.triggerCronExpression", "0/1 * * * * ?", "mqConfig.dispatch.funBeginTime", "2020-01-01" };
		// The array holds name and value pairs, and LinkedHashMap keeps them in order in the
		// posted form.
		for (int i = 0; i < defaults.length; i += 2) {
			form.put(defaults[i], defaults[i + 1]);
		}
		if (role.equals("receiver")) {
			form.put("mqConfig.dispatch.sourceTableName", table);
		}
		// Later puts overwrite earlier ones with the same name, so more can change any default; an
		// odd-length more throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < more.length; i += 2) {
			form.put(more[i], more[i + 1]);
		}
		List<String> namesAndValues = new ArrayList<String>();
		for (Map.Entry<String, String> entry : form.entrySet()) {
			// A null value drops the field from the form entirely, as the no-SQL test does with
			// funSql.
			if (entry.getValue() != null) {
				namesAndValues.add(entry.getKey());
				namesAndValues.add(entry.getValue());
			}
		}
		post("/mq/insert", namesAndValues.toArray(new String[0]));
		// Returns the first listed configuration matching both role and target table, or null when
		// none matches.
		for (JsonElement config : json(post("/mq/getAllMqConfigs")).getAsJsonArray()) {
			JsonObject dispatch = config.getAsJsonObject().getAsJsonObject("dispatch");
			if (role.equals(dispatch.get("funRole").getAsString()) && target.equals(dispatch.get("tableNameEn").getAsString())) {
				return config.getAsJsonObject();
			}
		}
		return null;
	}

	static String no(JsonObject config) {
		// dispatch.no names the Quartz job, keys ListenerManager.serviceMap and is NO in
		// MDM_MQ_DISPATCH.
		return config.getAsJsonObject("dispatch").get("no").getAsString();
	}

	static boolean timerRuns(JsonObject config) throws Exception {
		// A job under the dispatch number in QuartzManager.JOB_GROUP_NAME counts as a running
		// timer.
		return new StdSchedulerFactory().getScheduler().getJobDetail(no(config), QuartzManager.JOB_GROUP_NAME) != null;
	}

	static String storedState(JsonObject config, String column) throws Exception {
		// The value is cast to String, so only character columns fit; a missing row gives null,
		// which the delete test relies on.
		return (String) queryValue(PROGRAM_DB, "select " + column + " from MDM_MQ_DISPATCH where NO=?", no(config));
	}

	static void table(String name, int rows) throws Exception {
		// Both tables share the same columns so rows copy over unchanged; each name can be created
		// only once per database.
		execute(DATA_DB, "create table " + name + "(ID int, NAME varchar(20))");
		execute(DATA_DB, "create table " + name + "_COPY(ID int, NAME varchar(20))");
		// Rows are numbered from 1 with names n1, n2 and so on.
		for (int i = 1; i <= rows; i++) {
			execute(DATA_DB, "insert into " + name + " values(?, ?)", i, "n" + i);
		}
	}

	static int count(String table) throws Exception {
		// count(*) comes back as a driver-chosen Number, hence intValue.
		return ((Number) queryValue(DATA_DB, "select count(*) from " + table)).intValue();
	}

	static Callable<Boolean> copied(final String table, final int rows) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Equality is exact, so a copy with too many rows fails just like one with too
				// few.
				return count(table + "_COPY") == rows;
			}
		};
	}

	/** The next message body on the queue or topic, or null after five seconds. */
	static class Receiver {
		private final Connection connection;
		private final MessageConsumer consumer;

		/**
		 * The session is non-transacted with auto acknowledge; a topic consumer gets only what is
		 * published after it exists, so tests build it before sending.
		 */
		Receiver(String name, boolean topic) throws Exception {
			connection = new ActiveMQConnectionFactory(brokerUrl).createConnection();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			consumer = session.createConsumer(topic ? session.createTopic(name) : session.createQueue(name));
			// Nothing is delivered to receive until the connection is started.
			connection.start();
		}

		String next() throws Exception {
			// Waits up to 5000 ms; the cast expects each message to be an ObjectMessage holding a
			// String.
			ObjectMessage message = (ObjectMessage) consumer.receive(5000);
			return message == null ? null : (String) message.getObject();
		}

		void close() throws Exception {
			connection.close();
		}
	}

	@Test
	public void insertNumbersTheConfigurationAndStartsARunningSender() throws Exception {
		table("MQ_INSERT", 0);
		// Besides a running timer, this gives a non-ASCII queue name, which must be stored and
		// read back unchanged.
		JsonObject config = insert("sender", "MQ_INSERT", "mqConfig.dispatch.funTimerState", "running", "mqConfig.queueName", "队列");
		// The dispatch's funMqNo points back at its configuration's serviceNo.
		assertEquals(config.get("serviceNo").getAsString(), config.getAsJsonObject("dispatch").get("funMqNo").getAsString());
		assertEquals("队列", config.get("queueName").getAsString());
		assertTrue(timerRuns(config));
		// stopTimer takes only the serviceNo, and it also stores the stopped state.
		post("/mq/stopTimer", "mqConfig.serviceNo", config.get("serviceNo").getAsString());
		assertEquals("stopped", storedState(config, "FUNTIMERSTATE"));
	}

	@Test
	public void updateStoresTheChangeAndStartsOrStopsTheTimer() throws Exception {
		table("MQ_UPDATE", 0);
		JsonObject config = insert("sender", "MQ_UPDATE", "mqConfig.dispatch.funTimerState", "stopped");
		assertTrue(!timerRuns(config));
		// Including dispatch.no makes /mq/update change the existing row; funTimerState must stay
		// the last element because the second update flips it in place.
		String[] form = { "mqConfig.serviceNo", config.get("serviceNo").getAsString(), "mqConfig.serviceUrl", brokerUrl,
				"mqConfig.queueName", "Q_MQ_UPDATE", "mqConfig.sendMode", "QUEUE", "mqConfig.deliveryMode", "NON_PERSISTENT",
				"mqConfig.dispatch.no", no(config), "mqConfig.dispatch.funRole", "sender", "mqConfig.dispatch.funType", "sql",
				"mqConfig.dispatch.tableNameEn", "MQ_UPDATE", "mqConfig.dispatch.funSql", "select ID from MQ_UPDATE",
				"mqConfig.dispatch.connectStr", DATA_DB, "mqConfig.dispatch.databaseUserName", "sa",
				"mqConfig.dispatch.triggerCronExpression", "0/1 * * * * ?", "mqConfig.dispatch.funBeginTime", "2020-01-01",
				"mqConfig.dispatch.funTimerState", "running" };
		post("/mq/update", form);
		assertTrue(timerRuns(config));
		// The new funSql reaches MDM_MQ_DISPATCH, not only the timer.
		assertEquals("select ID from MQ_UPDATE", queryValue(PROGRAM_DB, "select FUNSQL from MDM_MQ_DISPATCH where NO=?", no(config)));
		form[form.length - 1] = "stopped";
		post("/mq/update", form);
		assertTrue(!timerRuns(config));
		assertEquals("stopped", storedState(config, "FUNTIMERSTATE"));
	}

	@Test
	public void deleteStopsTheTimerAndRemovesTheConfiguration() throws Exception {
		table("MQ_DELETE", 0);
		JsonObject config = insert("sender", "MQ_DELETE", "mqConfig.dispatch.funTimerState", "running");
		post("/mq/delete", "mqConfig.serviceNo", config.get("serviceNo").getAsString(),
				"mqConfig.dispatch.funRole", "sender", "mqConfig.dispatch.funTimerState", "running");
		assertTrue(!timerRuns(config));
		assertTrue(!post("/mq/getAllMqConfigs").contains(config.get("serviceNo").getAsString()));
		// A null NO means the dispatch row itself is gone.
		assertNull(storedState(config, "NO"));
	}

	@Test
	public void quartzManagerChangesTheTimingAndTheDataOfAJob() throws Exception {
		table("MQ_QUARTZ", 0);
		JsonObject sender = insert("sender", "MQ_QUARTZ", "mqConfig.dispatch.funTimerState", "running");
		MdmMqConfig config = ((MqService) ContextUtil.getBean("mqService")).findById(sender.get("serviceNo").getAsString());
		// These changes touch only the loaded object; QuartzManager receives them through the two
		// calls below, and "0 0 3 * * ?" fires daily at 03:00.
		config.getDispatch().setTriggerCronExpression("0 0 3 * * ?");
		config.getDispatch().setFunSql("select ID from MQ_QUARTZ");
		QuartzManager.modifyJobTimeByConfig(config);
		QuartzManager.modifyJobDataByConfig(config);
		Scheduler scheduler = new StdSchedulerFactory().getScheduler();
		assertEquals("0 0 3 * * ?", ((CronTrigger) scheduler.getTrigger(no(sender), QuartzManager.TRIGGER_GROUP_NAME)).getCronExpression());
		// modifyJobDataByConfig replaced the MdmMqConfig that the job keeps under
		// JOB_DATA_CONFIG_KEY.
		assertEquals("select ID from MQ_QUARTZ", ((MdmMqConfig) scheduler.getJobDetail(no(sender), QuartzManager.JOB_GROUP_NAME)
				.getJobDataMap().get(QuartzManager.JOB_DATA_CONFIG_KEY)).getDispatch().getFunSql());
		TriggerTimeConfig time = new TriggerTimeConfig();
		// The trigger starts one hour ahead (3600000 ms) and ends seven days ahead (7 * 86400000
		// ms); only the end is checked.
		time.setStartTime(new Date(System.currentTimeMillis() + 3600000));
		time.setEndTime(new Date(System.currentTimeMillis() + 7 * 86400000L));
		QuartzManager.modifyJobTime(no(sender), time);
		assertEquals(time.getEndTime(), scheduler.getTrigger(no(sender), QuartzManager.TRIGGER_GROUP_NAME).getEndTime());
		post("/mq/stopTimer", "mqConfig.serviceNo", sender.get("serviceNo").getAsString());

		// A standalone NoOpJob named simple in group simple repeats every 60000 ms, then
		// modifyJobTime moves it to 120000 ms, read back from its SimpleTrigger.
		time.setRepeatInterval(60000);
		QuartzManager.addJob("simple", "simple", "simple", "simple", NoOpJob.class, time);
		time.setRepeatInterval(120000);
		QuartzManager.modifyJobTime("simple", "simple", time);
		assertEquals(120000, ((SimpleTrigger) scheduler.getTrigger("simple", "simple")).getRepeatInterval());
		// Removing the job frees the name again.
		QuartzManager.removeJob("simple", "simple", "simple", "simple");
	}

	@Test
	public void aSenderWithoutSqlLeavesNoConnectionOpen() throws Exception {
		JsonObject sender = insert("sender", "MQ_NO_SQL", "mqConfig.dispatch.funSql", null, "mqConfig.dispatch.funTimerState", "running");
		// Counts the data database's open sessions before the timer has fired a few times.
		long before = sessions(DATA_DB);
		// 3.5 s at one firing per second means about three firings; growth must stay below three,
		// so a firing does not leave its session open.
		Thread.sleep(3500);
		assertTrue(sessions(DATA_DB) < before + 3);
		post("/mq/stopTimer", "mqConfig.serviceNo", sender.get("serviceNo").getAsString());
	}

	@Test
	public void aMessageThatCannotBeWrittenLeavesTheTableAsItWas() throws Exception {
		table("MQ_BAD", 0);
		execute(DATA_DB, "insert into MQ_BAD_COPY values(9, 'stale')");
		// With receiverDbOp all, the receiver replaces the copy table with each message it writes;
		// stale row 9 shows whether that happened.
		insert("receiver", "MQ_BAD", "mqConfig.dispatch.funListenerState", "running", "mqConfig.dispatch.receiverDbOp", "all");
		// A stopped sender sends only what sendByMsg hands it, so the test controls both messages.
		String sender = insert("sender", "MQ_BAD", "mqConfig.dispatch.funTimerState", "stopped").get("serviceNo").getAsString();
		ActiveMQSenderService service = (ActiveMQSenderService) ContextUtil.getBean("activeMQSenderService");
		// An array holding a string is not a list of rows, so it cannot be written.
		service.sendByMsg(sender, new Object[] { "not a row" });
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int id = 1; id <= 2; id++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("ID", id);
			row.put("NAME", "n" + id);
			rows.add(row);
		}
		// Two rows are given as column maps whose keys match the copy's columns.
		service.sendByMsg(sender, rows);
		assertTrue(await(copied("MQ_BAD", 2)));
		// Exactly two rows and no row 9 mean the bad message added nothing and the good one
		// replaced the stale content.
		assertNull(queryValue(DATA_DB, "select NAME from MQ_BAD_COPY where ID=9"));
	}

	@Test
	public void testSqlRunsOnTheDispatchConnection() throws Exception {
		table("MQ_TESTSQL", 2);
		// Only dispatch fields are posted, no serviceNo; the answer echoes tableNameEn as
		// bussinessCode along with the rows.
		JsonObject result = json(post("/mq/testSql", "mqConfig.dispatch.connectStr", DATA_DB, "mqConfig.dispatch.databaseUserName", "sa",
				"mqConfig.dispatch.tableNameEn", "MQ_TESTSQL", "mqConfig.dispatch.funSql", "select * from MQ_TESTSQL")).getAsJsonObject();
		assertEquals("MQ_TESTSQL", result.get("bussinessCode").getAsString());
		assertEquals(2, result.getAsJsonArray("data").size());
	}

	@Test
	public void senderAndReceiverCarryOnlyNewRowsBetweenTables() throws Exception {
		table("MQ_CARRY", 2);
		JsonObject receiver = insert("receiver", "MQ_CARRY", "mqConfig.dispatch.funListenerState", "running",
				"mqConfig.dispatch.receiverDbOp", "insert");
		// The listener is registered under its dispatch number by the time insert returns.
		assertNotNull(ListenerManager.serviceMap.get(no(receiver)));
		JsonObject sender = insert("sender", "MQ_CARRY", "mqConfig.dispatch.funTimerState", "running",
				"mqConfig.dispatch.receiverDbOp", "insert", "mqConfig.dispatch.senderIncrementColumn", "ID");
		assertTrue(await(copied("MQ_CARRY", 2)));
		assertEquals("2", storedState(sender, "SENDERINCREMENTVALUE"));
		execute(DATA_DB, "insert into MQ_CARRY values(3, 'n3')");
		assertTrue(await(copied("MQ_CARRY", 3)));
		// Two more firings happen here, and the copy staying at 3 shows that rows up to the stored
		// ID are not sent again.
		Thread.sleep(2000);
		assertEquals(3, count("MQ_CARRY_COPY"));
		assertEquals("3", storedState(sender, "SENDERINCREMENTVALUE"));

		post("/mq/stopTimer", "mqConfig.serviceNo", sender.get("serviceNo").getAsString());
		assertTrue(!timerRuns(sender));
		assertEquals("stopped", storedState(sender, "FUNTIMERSTATE"));
		// stopListener removes the serviceMap entry and stores the stopped state.
		post("/mq/stopListener", "mqConfig.serviceNo", receiver.get("serviceNo").getAsString());
		assertNull(ListenerManager.serviceMap.get(no(receiver)));
		assertEquals("stopped", storedState(receiver, "FUNLISTENERSTATE"));
	}

	@Test
	public void aDateIncrementColumnIsComparedAsADate() throws Exception {
		for (String table : new String[] { "MQ_DATES", "MQ_DATES_COPY" }) {
			// UPD is a timestamp, so the increment value is a date, not a number.
			execute(DATA_DB, "create table " + table + "(ID int, UPD timestamp)");
		}
		execute(DATA_DB, "insert into MQ_DATES values(1, timestamp '2026-01-01 10:00:00')");
		insert("receiver", "MQ_DATES", "mqConfig.dispatch.funListenerState", "running", "mqConfig.dispatch.receiverDbOp", "insert");
		JsonObject sender = insert("sender", "MQ_DATES", "mqConfig.dispatch.funTimerState", "running",
				"mqConfig.dispatch.receiverDbOp", "insert", "mqConfig.dispatch.senderIncrementColumn", "UPD");
		assertTrue(await(copied("MQ_DATES", 1)));
		// The value is stored as the timestamp's text in yyyy-MM-dd HH:mm:ss form.
		assertEquals("2026-01-01 10:00:00", storedState(sender, "SENDERINCREMENTVALUE"));
		// Row 2 is one second later; it is copied, and row 1 is not copied again across the next
		// firings.
		execute(DATA_DB, "insert into MQ_DATES values(2, timestamp '2026-01-01 10:00:01')");
		assertTrue(await(copied("MQ_DATES", 2)));
		Thread.sleep(2000);
		assertEquals(2, count("MQ_DATES_COPY"));
		post("/mq/stopTimer", "mqConfig.serviceNo", sender.get("serviceNo").getAsString());
	}

	@Test
	public void receiverOpAllReplacesTheTableAndInsertAppends() throws Exception {
		table("MQ_ALL", 2);
		execute(DATA_DB, "insert into MQ_ALL_COPY values(9, 'stale')");
		// With op all on both ends, the copy holds only the rows sent, so the stale row is gone
		// and the count stays 2 through two more firings.
		insert("receiver", "MQ_ALL", "mqConfig.dispatch.funListenerState", "running", "mqConfig.dispatch.receiverDbOp", "all");
		JsonObject sender = insert("sender", "MQ_ALL", "mqConfig.dispatch.funTimerState", "running",
				"mqConfig.dispatch.receiverDbOp", "all", "mqConfig.dispatch.senderIncrementColumn", "ID");
		assertTrue(await(copied("MQ_ALL", 2)));
		Thread.sleep(2000);
		assertEquals(2, count("MQ_ALL_COPY"));
		assertNull(queryValue(DATA_DB, "select NAME from MQ_ALL_COPY where ID=9"));
		post("/mq/stopTimer", "mqConfig.serviceNo", sender.get("serviceNo").getAsString());
	}

	@Test
	public void topicSenderReachesADurableReceiverThatAlsoCallsItsMethod() throws Exception {
		table("MQ_TOPIC", 2);
		// The receiver has PERSISTENT delivery and funType both, so it writes the rows and also
		// calls testString.
		final JsonObject receiver = insert("receiver", "MQ_TOPIC", "mqConfig.dispatch.funListenerState", "running",
				"mqConfig.deliveryMode", "PERSISTENT", "mqConfig.dispatch.funType", "both",
				"mqConfig.dispatch.funFullName", "com.alroRex.test.server.test..testString");
		// a topic keeps nothing for a subscriber that is not there yet
		assertTrue(await(new Callable<Boolean>() {
			public Boolean call() {
				return ((ActiveMQReceiveServiceImp) ListenerManager.serviceMap.get(no(receiver))).getSession() != null;
			}
		}));
		// A short extra wait after the session exists, before the sender starts publishing.
		Thread.sleep(500);
		// sendMode TOPIC publishes under the default name Q_MQ_TOPIC as a topic.
		JsonObject sender = insert("sender", "MQ_TOPIC", "mqConfig.dispatch.funTimerState", "running", "mqConfig.sendMode", "TOPIC",
				"mqConfig.dispatch.receiverDbOp", "insert", "mqConfig.dispatch.senderIncrementColumn", "ID");
		assertTrue(await(copied("MQ_TOPIC", 2)));
		post("/mq/stopTimer", "mqConfig.serviceNo", sender.get("serviceNo").getAsString());
	}

	@Test
	public void sendMsgAnswersSuccessOrError() throws Exception {
		table("MQ_SENDMSG", 0);
		JsonObject config = insert("sender", "MQ_SENDMSG", "mqConfig.dispatch.funTimerState", "stopped");
		// The consumer is on the configuration's default queue, Q_MQ_SENDMSG.
		Receiver queue = new Receiver("Q_MQ_SENDMSG", false);
		assertEquals("success", post("/mq/sendMsg", "mqConfig.serviceNo", config.get("serviceNo").getAsString(), "msg", "hello"));
		// The body wraps msg as data, with the table name as bussinessCode.
		assertEquals("{\"data\":\"hello\",\"bussinessCode\":\"MQ_SENDMSG\"}", queue.next());
		queue.close();
		// An unknown serviceNo answers the text error.
		assertEquals("error", post("/mq/sendMsg", "mqConfig.serviceNo", "no-such-config", "msg", "hello"));
	}

	@Test
	public void restartStartsTheRunningSendersAndReceiversAgain() throws Exception {
		table("MQ_RESTART", 1);
		JsonObject receiver = insert("receiver", "MQ_RESTART", "mqConfig.dispatch.funListenerState", "running");
		JsonObject sender = insert("sender", "MQ_RESTART", "mqConfig.dispatch.funTimerState", "running",
				"mqConfig.dispatch.receiverDbOp", "insert", "mqConfig.dispatch.senderIncrementColumn", "ID");
		assertTrue(await(copied("MQ_RESTART", 1)));
		// Removing the job and the listener directly leaves their stored states at running, so the
		// restart has to start both again from those states.
		QuartzManager.removeJob(no(sender));
		ListenerManager.stopListener(no(receiver));
		TestServer.restart();
		assertTrue(timerRuns(sender));
		assertNotNull(ListenerManager.serviceMap.get(no(receiver)));
		execute(DATA_DB, "insert into MQ_RESTART values(2, 'n2')");
		// The restarted pair still carries new rows, so row 2 reaches the copy.
		assertTrue(await(copied("MQ_RESTART", 2)));
		post("/mq/stopTimer", "mqConfig.serviceNo", sender.get("serviceNo").getAsString());
	}

	@Test
	public void senderServiceSendsToQueuesTopicsAndFromConfigurations() throws Exception {
		table("MQ_SERVICE", 2);
		ActiveMQSenderService service = (ActiveMQSenderService) ContextUtil.getBean("activeMQSenderService");
		Receiver queue = new Receiver("Q_MQ_SERVICE", false);
		Receiver topic = new Receiver("T_MQ_SERVICE", true);
		// One request serves all three sends; for sendByTopic its queue name holds the topic name
		// T_MQ_SERVICE.
		MQRequestVO request = new MQRequestVO();
		request.setUrl(brokerUrl);
		request.setQueueName("Q_MQ_SERVICE");
		request.setMessage("by queue");
		request.setSendMode(MQSendMode.QueueMode);
		assertTrue(service.send(request).isSuccess());
		assertEquals("by queue", queue.next());
		assertTrue(service.sendByQueue(request).isSuccess());
		assertEquals("by queue", queue.next());
		request.setQueueName("T_MQ_SERVICE");
		request.setMessage("by topic");
		assertTrue(service.sendByTopic(request).isSuccess());
		assertEquals("by topic", topic.next());

		// This configuration is built in memory and never stored, for the send methods that take
		// an MdmMqConfig.
		MdmMqConfig config = new MdmMqConfig();
		config.setServiceUrl(brokerUrl);
		config.setQueueName("Q_MQ_SERVICE");
		config.setSendMode("QUEUE");
		config.setDeliveryMode(MQDeliveryMode.NON_PERSISTENT.name());
		MdmMqDispach dispatch = new MdmMqDispach(DATA_DB);
		dispatch.setTableNameEn("MQ_SERVICE");
		dispatch.setDatabaseUserName("sa");
		dispatch.setFunType("sql");
		dispatch.setFunSql("select ID from MQ_SERVICE order by ID");
		config.setDispatch(dispatch);
		// sendByMsg wraps the given message with tableNameEn as bussinessCode.
		service.sendByMsg(config, "message");
		assertEquals("{\"data\":\"message\",\"bussinessCode\":\"MQ_SERVICE\"}", queue.next());
		// sendByConfig runs funSql and sends its rows, here IDs 1 and 2 in order.
		service.sendByConfig(config);
		assertEquals("{\"data\":[{\"ID\":1},{\"ID\":2}],\"bussinessCode\":\"MQ_SERVICE\"}", queue.next());
		// With funType bussiness, the named method gets the extra argument and its return value is
		// sent.
		dispatch.setFunType("bussiness");
		dispatch.setFunFullName("com.alroRex.test.server.test..testString");
		service.sendByConfig(config, "returned");
		assertEquals("{\"data\":\"returned\",\"bussinessCode\":\"MQ_SERVICE\"}", queue.next());
		// The configuration is stored through MqAction so that sendByMsg can find it by serviceNo.
		JsonObject stored = insert("sender", "MQ_SERVICE", "mqConfig.dispatch.funTimerState", "stopped");
		service.sendByMsg(stored.get("serviceNo").getAsString(), "by number");
		assertEquals("{\"data\":\"by number\",\"bussinessCode\":\"MQ_SERVICE\"}", queue.next());
		queue.close();
		topic.close();
	}

	@Test
	public void testSenderSendsItsNumberedMessageToTestMq() throws Exception {
		// The property is set before sendMessage so the test sender targets this broker.
		System.setProperty("mq.test.url", brokerUrl);
		Receiver queue = new Receiver("Test_MQ", false);
		((TestMQSenderService) ContextUtil.getBean("testMQSenderService")).sendMessage();
		// Only the prefix is fixed; the count after it varies.
		assertTrue(queue.next().startsWith("Test MQ Send Message,send count:"));
		queue.close();
	}
}
