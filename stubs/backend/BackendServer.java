/*
 * Stand-in for the app's own server, which can't be had: a small HTTP server on this machine
 * (127.0.0.1 only) that answers the paths the app posts to from an in-memory store seeded from
 * stubs/backend/seed.json. README.md beside it says how to run it and how a module adds paths.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The server: start(port) loads the seed, registers the paths of every class in package
 * backend.routes and listens on 127.0.0.1; stop() ends it. Replies are JSON
 * {"code":"1","message":…,"data":…} with code a string, or code "0" and a message.
 */
public class BackendServer {

	/** The data file, relative to the project root; also looked for on the class path. */
	public static final String SEED_FILE = "stubs/backend/seed.json";
	public static final int DEFAULT_PORT = 8090;
	private static final String ROUTES_PACKAGE = "backend.routes";

	private final Map<String, Handler> exact = new LinkedHashMap<String, Handler>();
	private final Map<String, Handler> prefixes = new LinkedHashMap<String, Handler>();
	/** Session token to employee id: the sessions this server gave out. */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private HttpServer http;
	private ExecutorService workers;
	private Store store;
	private File files;
	private int port;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		BackendServer server = new BackendServer();
		server.start(port);
		System.out.println("[backend] listening on " + server.baseUrl() + " with "
				+ server.exact.size() + " paths and " + server.prefixes.size() + " path prefixes");
	}

	/**
	 * Seeds the store, registers the routes and listens on 127.0.0.1 at the port (0: a free one).
	 * Returns the bound port.
	 */
	public synchronized int start(int requestedPort) throws IOException {
		if (http != null) {
			return port;
		}
		try {
			store = new Store(loadSeed());
		} catch (JSONException e) {
			throw new IOException("bad " + SEED_FILE + ": " + e.getMessage(), e);
		}
		files = Files.createTempDirectory("backend-files").toFile();
		exact.clear();
		prefixes.clear();
		sessions.clear();
		registerRoutes();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
		workers = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(workers);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.start();
		port = http.getAddress().getPort();
		return port;
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			workers.shutdownNow();
			http = null;
			deleteTree(files);
		}
	}

	public int port() {
		return port;
	}

	/** http://127.0.0.1:port, as the app builds it from sys/setting.xml. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port;
	}

	public Store store() {
		return store;
	}

	/** The folder the uploads are kept in while the server runs. */
	public File files() {
		return files;
	}

	/** Answers the exact path. A path registered twice keeps its first handler. */
	public void on(String path, Handler handler) {
		add(exact, path, handler);
	}

	/** Answers every path that starts with the prefix (the longest registered prefix wins). */
	public void onPrefix(String prefix, Handler handler) {
		add(prefixes, prefix, handler);
	}

	private void add(Map<String, Handler> map, String key, Handler handler) {
		if (map.containsKey(key)) {
			System.err.println("[backend] " + key + " is registered twice; the first one answers");
			return;
		}
		map.put(key, handler);
	}

	/** Gives the employee a new session token. */
	public String newSession(JSONObject employee) {
		String token = "t" + store.newId() + Long.toHexString(Double.doubleToLongBits(Math.random()));
		sessions.put(token, employee.optString("id"));
		return token;
	}

	/**
	 * The employee the request acts for: the one whose session token it carries, else the first
	 * employee of the seed (the stand-in gives out no session at login, since every login ends at
	 * the lease screen).
	 */
	public JSONObject user(Request request) {
		String token = request.token();
		String id = token == null ? null : sessions.get(token);
		JSONObject employee = id == null ? null : store.find("employees", "id", id);
		if (employee == null) {
			List<JSONObject> all = store.list("employees");
			employee = all.isEmpty() ? new JSONObject() : all.get(0);
		}
		return employee;
	}

	/** {"code":"1","message":"","data":data} (data left out when null). */
	public static String ok(Object data) {
		return reply("1", "", data);
	}

	/** {"code":"0","message":message}: a refusal the app shows. */
	public static String fail(String message) {
		return reply("0", message, null);
	}

	public static String reply(String code, String message, Object data) {
		try {
			JSONObject out = new JSONObject();
			out.put("code", code);
			out.put("message", message == null ? "" : message);
			if (data != null) {
				out.put("data", data);
			}
			return out.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The time as "yyyy-MM-dd HH:mm:ss", the form the app's screens show and send. */
	public static String formatTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	/** A count with its unit as the app's detail screens show it: 12.0 and "箱" as "12箱", 2.5 as "2.5箱". */
	public static String countWithUnit(double count, String unit) {
		return java.math.BigDecimal.valueOf(count).stripTrailingZeros().toPlainString() + unit;
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getRawPath();
			try {
				path = URLDecoder.decode(path, "UTF-8");
			} catch (IllegalArgumentException e) {
				// keeps the raw path
			}
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
				if (!h.getValue().isEmpty()) {
					headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
				}
			}
			Request request = new Request(this, exchange.getRequestMethod(), path,
					exchange.getRequestURI().getRawQuery(), headers, readAll(exchange.getRequestBody()));
			Handler handler = handlerFor(path);
			if (handler == null) {
				System.err.println("[backend] no route for " + request.method + " " + path);
				request.send(404, "application/json;charset=UTF-8",
						fail("no such path: " + path).getBytes("UTF-8"));
			} else {
				String body = handler.handle(request);
				if (body != null) {
					String type = body.startsWith("{") || body.startsWith("[")
							? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8";
					request.send(200, type, body.getBytes("UTF-8"));
				}
			}
			byte[] out = request.replyBody == null ? new byte[0] : request.replyBody;
			if (request.replyType != null) {
				exchange.getResponseHeaders().set("Content-Type", request.replyType);
			}
			exchange.sendResponseHeaders(request.replyStatus, out.length == 0 ? -1 : out.length);
			if (out.length > 0) {
				OutputStream os = exchange.getResponseBody();
				os.write(out);
			}
		} catch (Exception e) {
			System.err.println("[backend] " + exchange.getRequestURI() + " failed: " + e);
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (IOException ignored) {
				// headers were already sent
			}
		} finally {
			exchange.close();
		}
	}

	private Handler handlerFor(String path) {
		Handler h = exact.get(path);
		if (h != null) {
			return h;
		}
		String best = null;
		for (String prefix : prefixes.keySet()) {
			if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
				best = prefix;
			}
		}
		return best == null ? null : prefixes.get(best);
	}

	private static JSONObject loadSeed() throws IOException, JSONException {
		File file = new File(SEED_FILE);
		InputStream in = file.isFile() ? new FileInputStream(file)
				: BackendServer.class.getClassLoader().getResourceAsStream("backend/seed.json");
		if (in == null) {
			System.err.println("[backend] no " + SEED_FILE + " (run from the project root); the store starts empty");
			return new JSONObject();
		}
		try {
			return new JSONObject(Request.utf8(readAll(in)));
		} finally {
			in.close();
		}
	}

	/** Finds the classes of package backend.routes in class-path folders and jars, in name order. */
	private void registerRoutes() throws IOException {
		String dir = ROUTES_PACKAGE.replace('.', '/');
		TreeSet<String> names = new TreeSet<String>();
		ClassLoader loader = BackendServer.class.getClassLoader();
		Enumeration<URL> urls = loader.getResources(dir);
		while (urls.hasMoreElements()) {
			URL url = urls.nextElement();
			if ("file".equals(url.getProtocol())) {
				addFolder(new File(URLDecoder.decode(url.getPath(), "UTF-8")), names);
			} else if ("jar".equals(url.getProtocol())) {
				addJar(((JarURLConnection) url.openConnection()).getJarFile(), dir, names);
			}
		}
		for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
			File f = new File(entry);
			if (f.isDirectory()) {
				addFolder(new File(f, dir), names);
			} else if (f.isFile() && entry.endsWith(".jar")) {
				JarFile jar = new JarFile(f);
				try {
					addJar(jar, dir, names);
				} finally {
					jar.close();
				}
			}
		}
		for (String name : names) {
			try {
				Class<?> c = Class.forName(ROUTES_PACKAGE + "." + name, true, loader);
				if (Routes.class.isAssignableFrom(c) && !c.isInterface()
						&& !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
					((Routes) c.getDeclaredConstructor().newInstance()).register(this);
				}
			} catch (Exception e) {
				System.err.println("[backend] routes " + name + " left out: " + e);
			}
		}
	}

	private static void addFolder(File folder, TreeSet<String> names) {
		String[] list = folder.list();
		if (list != null) {
			for (String f : list) {
				if (f.endsWith(".class") && f.indexOf('$') < 0) {
					names.add(f.substring(0, f.length() - ".class".length()));
				}
			}
		}
	}

	private static void addJar(JarFile jar, String dir, TreeSet<String> names) {
		for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
			String n = e.nextElement().getName();
			if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('$') < 0
					&& n.indexOf('/', dir.length() + 1) < 0) {
				names.add(n.substring(dir.length() + 1, n.length() - ".class".length()));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}
}
