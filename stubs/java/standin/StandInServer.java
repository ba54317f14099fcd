// Stand-in for the app's outside servers, on this machine at the port MyConstants' URLs name:
// - the licence/user server at SERVER_URL reads the posted JSON request and always refuses it,
//   answering [{"status":"false","Message":"..."}] with a Message naming what was refused;
// - the content server at CONTENT_URL serves the zip file given to it.
// Run: java -cp target/classes standin.StandInServer [content.zip]
package standin;

import com.garrelix.dhvv.MyConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
	private static final Pattern FUNCTION = Pattern.compile("\"function\"\\s*:\\s*\"([^\"]*)\"");

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? new File(args[0]) : null);
		System.out.println("Stand-in server at " + MyConstants.SERVER_URL + " and " + MyConstants.CONTENT_URL);
	}

	/** Starts the server; contentZip may be null, and CONTENT_URL then answers 404. */
	public static HttpServer start(final File contentZip) throws IOException {
		URL service = new URL(MyConstants.SERVER_URL);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", service.getPort()), 0);
		server.createContext(service.getPath(), exchange -> {
			Matcher function = FUNCTION.matcher(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8));
			String refused = !function.find() ? "Request"
					: function.group(1).equalsIgnoreCase("Checkvaliduser") ? "Login"
					: function.group(1).equalsIgnoreCase("Generatenewextendkey") ? "Key extension"
					: function.group(1).equalsIgnoreCase("userregistration") ? "Registration" : "Request";
			reply(exchange, 200, ("[{\"status\":\"false\",\"Message\":\"" + refused
					+ " refused: this stand-in licence server grants nothing.\"}]").getBytes(StandardCharsets.UTF_8));
		});
		server.createContext(new URL(MyConstants.CONTENT_URL).getPath(), exchange -> {
			if (contentZip != null && contentZip.isFile()) {
				reply(exchange, 200, Files.readAllBytes(contentZip.toPath()));
			} else {
				reply(exchange, 404, "no content zip given".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return server;
	}

	private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
