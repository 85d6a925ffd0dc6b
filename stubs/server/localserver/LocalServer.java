/*
 * Builds the shared Store first, then the chat link and two loopback HTTP servers whose handlers
 * all hold that same Store; stop shuts all three.
 */
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in on 127.0.0.1 for the servers the app talks to: the JSON REST API, the encrypted command
 * API and the chat link, over one in-memory state. Ports 0 pick free ports.
 * Usage: LocalServer [restPort httpPort mstpPort] (defaults 8082 8081 8090).
 */
public final class LocalServer {
	private final HttpServer rest;
	private final HttpServer http;
	private final ChatLink chat;
	final Store store = new Store();

	public LocalServer(int restPort, int httpPort, int mstpPort) throws Exception {
		chat = new ChatLink(store, mstpPort);
		rest = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), restPort), 0);
		rest.createContext("/", new RestApi(store, chat));
		rest.start();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
		http.createContext("/", new CommandApi(store, chat));
		http.start();
	}

	public int restPort() {
		return rest.getAddress().getPort();
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int mstpPort() {
		return chat.port();
	}

	public void stop() throws Exception {
		rest.stop(0);
		http.stop(0);
		chat.stop();
	}

	public static void main(String[] args) throws Exception {
		LocalServer s = args.length == 3
				? new LocalServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]))
				: new LocalServer(8082, 8081, 8090);
		System.out.println("local server on 127.0.0.1: rest " + s.restPort() + ", http " + s.httpPort() + ", mstp " + s.mstpPort());
	}
}
