// Stand-in for MMServer, the sign-in and fee server behind com.zalrazo.clientlogin (a billing
// service that is not rebuilt here): a small HTTP server on loopback that answers every
// ServerInterface path with the XML the client's DTOs map, made from the request's fields.
// Nothing is ever paid: order answers refuse. Start: java -cp target/classes mmserver.MMServer [port]
package mmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MMServer implements HttpHandler {
	/** The port of the manifest's mmserver_url meta-data. */
	public static final int PORT = 18087;
	static final int FEE_FEN = 200;

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/MMServer/rest/", new MMServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port);
		System.out.println("MMServer stand-in on 127.0.0.1:" + port);
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String xml = answer(name, form);
		byte[] body = (xml == null ? "no such path" : xml).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(xml == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static String answer(String name, Map<String, String> form) {
		String mobile = value(form, "mobile");
		switch (name) {
		case "getSmsPwd":
		case "getRandomLogin":
			return resp("<ret>" + (mobile.isEmpty() ? 0 : 1) + "</ret>");
		case "registerRequest":
			return resp("<pwd>pw" + Integer.toHexString((mobile + value(form, "imsi")).hashCode()) + "</pwd><ret>9999</ret>");
		case "loginRequest":
		case "registerAndLoginRequest":
			return resp("<ret>1</ret><token>tk" + mobile + "</token>");
		case "orderAuth":
		case "orderAuthByFirstId":
		case "orderAuthBySecondId":
			// not ordered yet: the price to pay, in yuan
			return resp("<ret>0</ret><price>" + (FEE_FEN / 100.0f) + "</price>");
		case "order":
		case "orderByFirstId":
		case "orderBySecondId":
			// no billing here: every order is refused
			return resp("<ret>2</ret>");
		case "orderByServiceType":
			return resp("<ret>1</ret>");
		case "isActiveSolf":
			return resp("<ret>" + (value(form, "imei").isEmpty() ? 0 : 1) + "</ret>");
		case "isOrderOrCancal":
			return resp("<ret>0</ret>");
		case "getFeeUnion":
			return "<root><data><feeunion><feetype>00</feetype><fee>" + FEE_FEN + "</fee><paycode>"
					+ Integer.toHexString(value(form, "businessName").hashCode()) + "</paycode></feeunion></data></root>";
		default:
			return null;
		}
	}

	private static String resp(String fields) {
		return "<resp>" + fields + "</resp>";
	}

	private static String value(Map<String, String> form, String key) {
		String v = form.get(key);
		return v == null ? "" : v;
	}

	static Map<String, String> parseForm(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : buf.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
