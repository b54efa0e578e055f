// Stand-in for the translation service that TranslationMultiCOEHandler posts to: no engine, a word-for-word glossary.
package translate;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers a form post (fields "lp", a pair such as "en_it", and "trtext") on any path with the page form the handler
 * parses: the text inside the result div, each word the glossary of the pair holds translated, the others kept. The
 * handler reaches it as an HTTP proxy: run the handler's JVM with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port>.
 */
public class TranslationServer {
	private static final String[] GLOSSARY = { "en_it good=buon morning=giorno hello=ciao world=mondo",
			"en_fr good=bon morning=matin hello=bonjour world=monde", "en_de good=guten morning=morgen hello=hallo world=welt",
			"en_el good=\u03ba\u03b1\u03bb\u03ae morning=\u03c0\u03c1\u03c9\u03af hello=\u03b3\u03b5\u03b9\u03b1" };

	/** The text with each word of the pair's glossary translated, keeping a capital first letter. */
	static String translate(String languagePair, String text) {
		Map<String, String> words = new HashMap<String, String>();
		for (String line : GLOSSARY) {
			String[] entries = line.split(" ");
			for (int i = 1; entries[0].equals(languagePair) && i < entries.length; i++) {
				words.put(entries[i].substring(0, entries[i].indexOf('=')), entries[i].substring(entries[i].indexOf('=') + 1));
			}
		}
		Matcher word = Pattern.compile("\\p{L}+").matcher(text);
		StringBuffer out = new StringBuffer();
		while (word.find()) {
			String translated = words.getOrDefault(word.group().toLowerCase(), word.group());
			if (Character.isUpperCase(word.group().charAt(0))) {
				translated = Character.toUpperCase(translated.charAt(0)) + translated.substring(1);
			}
			word.appendReplacement(out, Matcher.quoteReplacement(translated));
		}
		return word.appendTail(out).toString();
	}

	/** Starts the server on the port (0: a free one) and returns it. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> form = new HashMap<String, String>();
			try (InputStream in = exchange.getRequestBody()) {
				for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
			}
			String text = translate(form.get("lp"), form.get("trtext"));
			byte[] page = ("<html><body><div id=\"result\"><div style=\"padding:0.6em;\">" + text
					+ "</div></div></body></html>\n").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		});
		server.start();
		return server;
	}

	/** Runs the server on the port given (default 8972) until the process ends. */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8972);
		System.out.println("Translation stand-in on port " + server.getAddress().getPort());
	}
}
