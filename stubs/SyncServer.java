/*
 * Stand-in for the sync server: java stubs/SyncServer.java PORT USER PASSWORD
 * listens on 127.0.0.1:PORT, answers 200 to a sync request (an HTTP POST of
 * form fields) from that user and password and 401 otherwise, and prints the
 * fields that each request carried.
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class SyncServer
{
    public static void main(String[] args) throws Exception
    {
	HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
	server.createContext("/", ex -> {
	    Map<String, String> fields = new TreeMap<>();
	    for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
		String[] p = kv.split("=", 2);
		fields.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
	    }
	    boolean ok = args[1].equals(fields.get("user")) && args[2].equals(fields.get("password"));
	    System.out.println("request " + ex.getRequestURI() + " " + fields + " -> " + (ok ? 200 : 401));
	    ex.sendResponseHeaders(ok ? 200 : 401, -1);
	    ex.close();
	});
	server.start();
	System.out.println("listening on " + args[0]);
    }
}
