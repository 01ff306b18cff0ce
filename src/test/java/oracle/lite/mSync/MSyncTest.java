/*
 * Runs a stub sync server as a child process for the whole class and checks SyncOption saving and
 * reloading, the parameters Sync sends, its progress calls and the SyncException codes of
 * failures. The server prints one line per request ending in its HTTP status, which tests read
 * from the shared reader in order.
 */
package oracle.lite.mSync;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MSyncTest
{
	static Process server;
	static BufferedReader out;
	static String url;

	/**
	 * Binds port 0 so the system picks a free port, then releases it; serverNotListening uses such
	 * a port with nothing on it.
	 */
	static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@BeforeClass
	public static void startServer() throws Exception
	{
		int port = freePort();
		url = "http://127.0.0.1:" + port + "/sync";
		// Starts the stub from its source file with the same Java runtime, passing the port and
		// the one login it accepts; stderr is merged so the reader sees it, and the first line
		// must announce listening before any test runs.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SyncServer.java",
			"" + port, "alice", "secret").redirectErrorStream(true).start();
		out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		assertTrue(out.readLine().startsWith("listening"));
	}

	@AfterClass
	public static void stopServer()
	{
		server.destroy();
	}

	/**
	 * Saves the options and builds Sync from a fresh SyncOption, which reads back what was saved.
	 */
	static Sync sync(String password, String syncParam) throws Exception
	{
		new SyncOption("alice", password, null, "HTTP", "server=" + url).save();
		SyncOption opt = new SyncOption();
		opt.setSyncParam(syncParam);
		return new Sync(opt);
	}

	@Test
	public void saveThenLoad() throws Exception
	{
		new SyncOption("bob", "pw", "security=SSL", "HTTP", "server=http://h/s;proxy=px;proxyPort=8080").save();
		SyncOption opt = new SyncOption();
		assertEquals("bob", opt.getUser());
		assertEquals("pw", opt.getPassword());
		assertEquals("HTTP", opt.getTransportDriver());
		assertEquals("server=http://h/s;proxy=px;proxyPort=80", opt.getTransportParam());

		// Saving again replaces the whole stored transport parameter, dropping the earlier proxy
		// settings.
		new SyncOption("bob", "pw", null, "HTTP", "server=http://h/s").save();
		assertEquals("server=http://h/s", new SyncOption().getTransportParam());
	}

	@Test
	public void syncSendsParsedParametersWithProgress() throws Exception
	{
		Sync s = sync("secret", "syncDirection=SendOnly;noapps;tableFlag=[P1.T1.enable];tableFlag=[P2.disable]");
		List<String> calls = new ArrayList<>();
		s.add((stage, percent) -> calls.add(stage + ":" + percent));
		s.doSync();
		String req = out.readLine();
		// SendOnly is sent as direction 1, noapps as syncApps=0, and each tableFlag [a.b.c]
		// becomes a;b;c; with a two-part flag leaving the table empty, as P2;;disable;.
		assertTrue(req, req.contains("syncDirection=1,"));
		assertTrue(req, req.contains("syncApps=0,"));
		assertTrue(req, req.contains("tableFlag=P1;T1;enable;P2;;disable;,"));
		assertTrue(req, req.endsWith("-> 200"));
		// Four progress calls arrive, stages 0 to 3 at 0, 25, 50 and 100 percent.
		assertEquals("[0:0, 1:25, 2:50, 3:100]", calls.toString());

		s.opt.setSyncParam("tableFlag=[P3.T3.disable]");
		s.doSync();
		req = out.readLine();
		assertTrue(req, req.contains("tableFlag=P3;T3;disable;,"));
	}

	@Test
	public void missingUserGivesSyncException() throws Exception
	{
		try {
			new Sync(new SyncOption(null, "secret", null, "HTTP", "server=" + url)).doSync();
			fail();
		} catch (SyncException e) {
			assertTrue(e.getErrorMessage().contains("user"));
		}
	}

	@Test
	public void wrongPasswordGives401() throws Exception
	{
		try {
			sync("wrong", null).doSync();
			fail();
		} catch (SyncException e) {
			assertEquals(401, e.getErrorCode());
			assertTrue(e.getErrorMessage().contains("Unauthorized"));
		}
		assertTrue(out.readLine().endsWith("-> 401"));
	}

	@Test
	public void abortEndsTheSync() throws Exception
	{
		Sync s = sync("secret", null);
		s.add((stage, percent) -> s.abort());
		try {
			s.doSync();
			fail();
		} catch (SyncException e) {
			// The listener aborts at the first progress call; an aborted sync reports code -2,
			// while a refused connection reports -1.
			assertEquals(-2, e.getErrorCode());
		}
	}

	@Test
	public void serverNotListening() throws Exception
	{
		new SyncOption("alice", "secret", null, "HTTP", "server=http://127.0.0.1:" + freePort() + "/sync").save();
		try {
			new Sync(new SyncOption()).doSync();
			fail();
		} catch (SyncException e) {
			assertEquals(-1, e.getErrorCode());
		}
	}
}
