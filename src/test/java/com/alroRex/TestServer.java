package com.alroRex;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application as web.xml joins it (Spring, Struts, Jersey, ApplicationInit), served by an
 * embedded Jetty on a free local port, its own tables on an in-memory H2; one server for all tests.
 */
public class TestServer {

	/** The program's own tables. */
	public static final String PROGRAM_DB = "jdbc:h2:mem:wsmq;MODE=Oracle;DB_CLOSE_DELAY=-1";
	/** The database that the configurations in the tests point at. */
	public static final String DATA_DB = "jdbc:h2:mem:data;MODE=Oracle;DB_CLOSE_DELAY=-1";

	private static WebAppContext webapp;
	private static String base;

	public static synchronized String start() throws Exception {
		if (base == null) {
			System.setProperty("jdbc.url", PROGRAM_DB);
			Server server = new Server(new InetSocketAddress("localhost", 0));
			webapp = new WebAppContext("src/main/webapp", "/");
			webapp.setParentLoaderPriority(true);
			webapp.setThrowUnavailableOnStartupException(true);
			server.setHandler(webapp);
			server.start();
			base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			System.setProperty("webservice.url", base + "/WebService/WebService/accessPost");
		}
		return base;
	}

	/** Stops and starts the web application, as a restart of the program does. */
	public static void restart() throws Exception {
		webapp.stop();
		webapp.start();
	}

	/** POSTs the form to path, such as /ws/insert, and answers the body. */
	public static String post(String path, String... namesAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
					.append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
		}
		return send(path, "application/x-www-form-urlencoded", form.toString());
	}

	/** POSTs a request to the generic web service and answers its JSON. */
	public static JsonElement accessPost(String json) throws Exception {
		return json(send("/WebService/WebService/accessPost", "application/json", json));
	}

	private static String send(String path, String type, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(start() + path).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", type);
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}

	public static JsonElement json(String text) {
		return new JsonParser().parse(text);
	}

	/** Runs the statement with the given parameters on the database at url. */
	public static void execute(String url, String sql, Object... params) throws Exception {
		Connection connection = DriverManager.getConnection(url, "sa", "");
		try {
			prepare(connection, sql, params).execute();
		} finally {
			connection.close();
		}
	}

	/** The first column of the first row of the query. */
	public static Object queryValue(String url, String sql, Object... params) throws Exception {
		Connection connection = DriverManager.getConnection(url, "sa", "");
		try {
			ResultSet rs = prepare(connection, sql, params).executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			connection.close();
		}
	}

	/** The number of open sessions on the database at url, for what leaves a connection open. */
	public static long sessions(String url) throws Exception {
		return ((Number) queryValue(url, "select count(*) from information_schema.sessions")).longValue();
	}

	private static PreparedStatement prepare(Connection connection, String sql, Object... params) throws Exception {
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			statement.setObject(i + 1, params[i]);
		}
		return statement;
	}

	/** Waits up to ten seconds for the condition, for what the timers and listeners do in their threads. */
	public static boolean await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (condition.call()) {
				return true;
			}
			Thread.sleep(100);
		}
		return condition.call();
	}
}
