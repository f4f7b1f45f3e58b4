// Stand-in for the app's backend: the program that the app's JVM talks to over the network, as it would
// talk to the real servers. HTTPS on 443 for the API hosts, HTTP on 80 for uploads and pictures, the chat
// server (ChatServer) on 8080. Run from the project root; see stubs/server/start.sh.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

	/** Where the server keeps what it makes: certificate, hosts file, log, uploaded files. */
	static final Path DIR = Path.of("target", "stub-server");
	static final Path KEYSTORE = DIR.resolve("keystore.jks");
	static final Path TRUSTSTORE = DIR.resolve("truststore.jks");
	/** Password of both stores; the pom's surefire argLine names it too. */
	static final String PASSWORD = "changeit";

	/** The hosts that src/main/java names with https:// (the certificate's names). */
	static final String[] HTTPS_HOSTS = { "server.example", "soap.example", "api.example", "www.platform.example" };
	/** Every other host that src/main/java names (http://, the chat hosts), plus localhost. */
	static final String[] OTHER_HOSTS = { "service.example", "upload.example", "platform.example",
			"chat-server.example", "all.app.example", "all.appvendor.example", "app.example", "cdn.example",
			"contract-host.example", "news.example", "onebuy.example", "share-host.example", "shop.example",
			"test.express-host.example", "web.example", "localhost" };

	/**
	 * args[0], when given and above 0: the process id to outlive; the server exits once that process is gone.
	 */
	public static void main(String[] args) {
		try {
			Files.createDirectories(DIR);
			Log.open(DIR.resolve("server.log"));
			makeCertificate();
			writeHosts();
			Store store = Store.load(Path.of("stubs", "server", "data.json"));

			Ops ops = new Ops();
			// One line per operation area.
			UserOps.register(ops, store);
			NewsOps.register(ops, store);
			HomeOps.register(ops, store);
			UsedHouseOps.register(ops, store);
			ForumOps.register(ops, store);
			CartOps.register(ops, store);
			MoneyOps.register(ops, store);
			OneYuanOps.register(ops, store);
			FindOps.register(ops, store);
			FavouritesOps.register(ops, store);

			// One thread answers everything, so operations never run at the same time.
			ExecutorService one = Executors.newSingleThreadExecutor();
			InetAddress loopback = address();

			HttpsServer api = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
			api.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			api.createContext("/openapi/soap/apiserver_1city.php", ops);
			api.setExecutor(one);
			api.start();

			Pictures pictures = new Pictures(DIR.resolve("files"), Path.of("stubs", "server", "pictures"));
			HttpServer web = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
			web.createContext("/uploadify.php", pictures::upload);
			web.createContext("/wweb_8/newsdetail.php", exchange -> NewsOps.newsPage(exchange, store));
			web.createContext("/", pictures::get);
			web.createContext("/download/", HomeOps.downloads(store));
			web.setExecutor(one);
			web.start();

			ChatServer.start(loopback, 8080);

			long parent = args.length > 0 ? Long.parseLong(args[0]) : 0;
			Log.line("START", "api https:443, uploads and pictures http:80, chat 8080, pid " + ProcessHandle.current().pid()
					+ (parent > 0 ? ", exits with process " + parent : ""));
			if (parent > 0) {
				exitWithProcess(parent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/** Writes a reply. */
	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A self-signed certificate for the HTTPS hosts (keystore) and a truststore that holds it, made once. */
	private static void makeCertificate() throws IOException, InterruptedException {
		if (Files.exists(KEYSTORE) && Files.exists(TRUSTSTORE)) {
			return;
		}
		Files.deleteIfExists(KEYSTORE);
		Files.deleteIfExists(TRUSTSTORE);
		Path cert = DIR.resolve("server.crt");
		StringBuilder san = new StringBuilder("SAN=");
		for (String host : HTTPS_HOSTS) {
			san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
		}
		keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=" + HTTPS_HOSTS[0], "-ext", san.toString(),
				"-storetype", "JKS", "-keystore", KEYSTORE.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD);
		keytool("-exportcert", "-rfc", "-alias", "stub", "-file", cert.toString(),
				"-keystore", KEYSTORE.toString(), "-storepass", PASSWORD);
		keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cert.toString(),
				"-storetype", "JKS", "-keystore", TRUSTSTORE.toString(), "-storepass", PASSWORD);
		Log.line("MADE", "certificate for " + san + " in " + KEYSTORE + ", trusted by " + TRUSTSTORE);
	}

	private static void keytool(String... args) throws IOException, InterruptedException {
		List<String> command = new ArrayList<>();
		command.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (process.waitFor() != 0) {
			throw new IOException("keytool " + args[0] + " failed: " + output);
		}
	}

	/** The loopback address to serve on: STUB_SERVER_ADDRESS (e.g. 127.0.0.2 beside another run), else 127.0.0.1. */
	private static InetAddress address() throws IOException {
		String address = System.getenv("STUB_SERVER_ADDRESS");
		return address == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(address);
	}

	/** The hosts file for -Djdk.net.hosts.file: every host the app names, on the loopback address. */
	private static void writeHosts() throws IOException {
		String address = address().getHostAddress();
		StringBuilder hosts = new StringBuilder();
		for (String host : HTTPS_HOSTS) {
			hosts.append(address).append(' ').append(host).append('\n');
		}
		for (String host : OTHER_HOSTS) {
			hosts.append(address).append(' ').append(host).append('\n');
		}
		Files.writeString(DIR.resolve("hosts"), hosts);
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(KEYSTORE.toFile())) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	/** Exits once the given process (the Maven run that started the server) is gone. */
	private static void exitWithProcess(long pid) {
		Thread watch = new Thread(() -> {
			while (ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false)) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					return;
				}
			}
			Log.line("STOP", "process " + pid + " is gone");
			System.exit(0);
		}, "exit-with-" + pid);
		watch.setDaemon(true);
		watch.start();
	}
}
