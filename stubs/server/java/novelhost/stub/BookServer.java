package novelhost.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the book server. It is a proxy-style HTTP server: the app reaches it through the JVM's
 * http.proxyHost/http.proxyPort, so requests carry absolute URLs ("GET http://wap.baidu.com HTTP/1.1") and
 * are answered by host and path, one request per connection. Every answer is computed from the data file
 * and the request's parameters.
 */
public final class BookServer implements Runnable {

	static final String API_HOST = "api.novelhost.example";
	static final String BOOK_HOST = "book.novelhost.example";
	static final String IMG_HOST = "img.novelhost.example";

	private static final Pattern CHAPTER = Pattern.compile("/chapter/(\\d+)/(\\d+)\\.html");
	private static final Pattern PICTURE = Pattern.compile("/img/(\\d+)/(\\d+)_(\\d+)\\.png");
	private static final Pattern COVER = Pattern.compile("/cover/(\\d+)\\.png");

	private static final Response NOT_FOUND = new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));

	private final ServerSocket server;
	private final Library library;
	private final Map<String, List<String>> received = new HashMap<>();

	private BookServer(ServerSocket server, Library library) {
		this.server = server;
		this.library = library;
	}

	/** Starts serving the data file on 127.0.0.1; port 0 takes any free port. */
	public static BookServer start(int port, File dataFile) throws IOException {
		Library library = Library.read(dataFile);
		BookServer bookServer = new BookServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), library);
		Thread acceptor = new Thread(bookServer, "novelhost-stub");
		acceptor.setDaemon(true);
		acceptor.start();
		return bookServer;
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				Thread worker = new Thread(new Runnable() {
					@Override
					public void run() {
						serve(socket);
					}
				}, "novelhost-stub-request");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** The url-encoded form bodies received so far for a path of the API host, e.g. "/reqbook.aspx". */
	public synchronized List<String> received(String path) {
		List<String> bodies = received.get(path);
		return bodies == null ? new ArrayList<String>() : new ArrayList<>(bodies);
	}

	/** java novelhost.stub.BookServer [port [data file]]: serves until the process is stopped. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/books.txt");
		BookServer bookServer = start(port, data);
		System.out.println("novelhost stand-in on 127.0.0.1:" + bookServer.getPort()
			+ " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + bookServer.getPort() + ")");
		bookServer.run();
	}

	/** Reads one request (request line, headers, a Content-Length body), answers it and closes. */
	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			String[] requestLine = readLine(in).split(" ");
			Map<String, String> headers = new HashMap<>();
			for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
				int colon = line.indexOf(':');
				headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
			}
			// Only a Content-Length body is read; a request sent with chunked transfer coding,
			// which an HTTP/1.1 server is required to accept, has no such header, so it gets an
			// empty body here and its form fields are lost.
			byte[] content = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
			in.readFully(content);
			Response response = answer(URI.create(requestLine[1]), headers.get("host"), new String(content, StandardCharsets.UTF_8));
			OutputStream out = socket.getOutputStream();
			out.write(("HTTP/1.1 " + response.status + (response.status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: "
				+ response.type + "\r\nContent-Length: " + response.body.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
			out.write(response.body);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private static String readLine(DataInputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0)
				throw new IOException("connection closed inside the request head");
			if (c != '\r')
				line.append((char) c);
		}
		return line.toString();
	}

	private static final class Response {
		final int status;
		final String type;
		final byte[] body;

		Response(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private Response answer(URI uri, String hostHeader, String body) throws IOException {
		String host = uri.getHost();
		if (host == null)
			host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
		String path = uri.getPath();
		if (host.equals(API_HOST)) {
			Map<String, String> form = parseForm(body);
			if (uri.getRawQuery() != null)
				form.putAll(parseForm(uri.getRawQuery()));
			return api(path, form, body);
		}
		if (host.equals(BOOK_HOST))
			return bookHost(path);
		if (host.equals(IMG_HOST)) {
			Matcher m = COVER.matcher(path);
			Library.Book book = m.matches() ? library.book(Integer.parseInt(m.group(1))) : null;
			return book == null ? NOT_FOUND : new Response(200, "image/png", png(90, 120, book.colour));
		}
		// Unlike the outside sites the app may reach through the same proxy settings, every other
		// host and path gets this fixed 200 plain-text "ok", and nothing is forwarded anywhere.
		return new Response(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
	}

	private Response api(String path, Map<String, String> form, String body) {
		Map<String, Object> answer = new LinkedHashMap<>();
		switch (path) {
		case "/column.aspx":
			List<Object> classes = new ArrayList<>();
			for (Library.BookClass c : library.children(intParam(form, "classid", 0))) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("name", c.name);
				item.put("classid", c.id);
				classes.add(item);
			}
			answer.put("item", classes);
			break;
		case "/list.aspx":
			int page = Math.max(1, intParam(form, "offset", 1));
			int limit = Math.max(1, intParam(form, "limit", 20));
			List<Library.Book> found = library.find(intParam(form, "classid", 0), form.get("name"));
			List<Object> books = new ArrayList<>();
			for (int i = (page - 1) * limit; i < found.size() && i < page * limit; i++)
				books.add(bookMap(found.get(i)));
			// total is the page count, current the page sent
			answer.put("total", (found.size() + limit - 1) / limit);
			answer.put("current", page);
			answer.put("item", books);
			break;
		case "/book.aspx":
			if (form.containsKey("guid")) {
				Library.Book book = library.bookByGuid(form.get("guid"));
				if (book != null)
					answer.put("item", listOf(newChapters(book, form.get("last"))));
			} else {
				Library.Book book = library.book(intParam(form, "bookid", -1));
				if (book != null) {
					Map<String, Object> item = bookMap(book);
					if ("true".equals(form.get("chapter")))
						item.put("subitem", chapters(book, 0));
					answer.put("item", listOf(item));
				}
			}
			break;
		case "/msg.aspx":
			List<Object> messages = new ArrayList<>();
			for (String text : library.messages) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("message", text);
				messages.add(item);
			}
			answer.put("item", messages);
			break;
		case "/reqbook.aspx":
		case "/error.aspx":
			synchronized (this) {
				List<String> bodies = received.get(path);
				if (bodies == null)
					received.put(path, bodies = new ArrayList<>());
				bodies.add(body);
			}
			answer.put("result", Boolean.TRUE);
			break;
		default:
			return NOT_FOUND;
		}
		return new Response(200, "text/xml; charset=utf-8", Plist.document(answer).getBytes(StandardCharsets.UTF_8));
	}

	/** UpdateCheckTask's answer: the newest chapter's title and the chapters after the one titled last. */
	private Map<String, Object> newChapters(Library.Book book, String last) {
		int from = 0;
		for (int i = 0; i < book.chapters.size(); i++)
			if (book.chapters.get(i).title.equals(last))
				from = i + 1;
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("guid", book.guid);
		item.put("newschapter", latestChapter(book));
		item.put("subitem", chapters(book, from));
		return item;
	}

	private List<Object> chapters(Library.Book book, int from) {
		List<Object> list = new ArrayList<>();
		for (int i = from; i < book.chapters.size(); i++) {
			Map<String, Object> chapter = new LinkedHashMap<>();
			chapter.put("name", book.chapters.get(i).title);
			chapter.put("content", "http://" + BOOK_HOST + "/chapter/" + book.contentId + "/" + (i + 1) + ".html");
			chapter.put("guid", book.guid);
			list.add(chapter);
		}
		return list;
	}

	private static String latestChapter(Library.Book book) {
		return book.chapters.isEmpty() ? "" : book.chapters.get(book.chapters.size() - 1).title;
	}

	private static Map<String, Object> bookMap(Library.Book book) {
		Map<String, Object> description = new LinkedHashMap<>();
		description.put("description", book.description);
		description.put("latestchapter", latestChapter(book));
		description.put("luafunction", "novelhost");
		description.put("booktype", book.bookType);
		description.put("datasourcesname", book.sourceName);
		description.put("datasourcesurl", book.sourceUrl);
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("name", book.name);
		map.put("author", book.author);
		map.put("contentid", book.contentId);
		map.put("guid", book.guid);
		map.put("smalllogo", "http://" + IMG_HOST + "/cover/" + book.contentId + ".png");
		map.put("description", listOf(description));
		return map;
	}

	private Response bookHost(String path) throws IOException {
		if (path.equals("/hot.html")) {
			StringBuilder html = new StringBuilder(
				"<html><head><meta charset=\"utf-8\"/><title>hot</title></head><body><ul id=\"hot\">");
			for (Library.Book book : library.books)
				html.append("<li>").append(Plist.escape(book.name)).append("</li>");
			html.append("</ul></body></html>");
			return new Response(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
		}
		Matcher m = CHAPTER.matcher(path);
		if (m.matches()) {
			Library.Book book = library.book(Integer.parseInt(m.group(1)));
			int n = Integer.parseInt(m.group(2));
			if (book != null && n >= 1 && n <= book.chapters.size()) {
				return new Response(200, "text/html; charset=utf-8", chapterPage(book, n).getBytes(StandardCharsets.UTF_8));
			}
		}
		m = PICTURE.matcher(path);
		if (m.matches()) {
			Library.Book book = library.book(Integer.parseInt(m.group(1)));
			int n = Integer.parseInt(m.group(2));
			int k = Integer.parseInt(m.group(3));
			if (book != null && n >= 1 && n <= book.chapters.size() && k >= 1 && k <= book.chapters.get(n - 1).pictures) {
				// a shade of the book's colour per picture
				return new Response(200, "image/png", png(120, 160, (book.colour + k * 0x202020) & 0xFFFFFF));
			}
		}
		return NOT_FOUND;
	}

	private static String chapterPage(Library.Book book, int n) {
		Library.Chapter chapter = book.chapters.get(n - 1);
		String title = Plist.escape(chapter.title);
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/><title>").append(title)
			.append("</title></head><body><h1>").append(title).append("</h1><div id=\"content\">");
		if (chapter.paragraphs != null) {
			for (String line : chapter.paragraphs)
				html.append(Plist.escape(line)).append("<br/>");
		} else {
			for (int k = 1; k <= chapter.pictures; k++)
				html.append("<img src=\"http://" + BOOK_HOST + "/img/" + book.contentId + "/" + n + "_" + k + ".png\"/>");
		}
		return html.append("</div></body></html>").toString();
	}

	private static byte[] png(int width, int height, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static List<Object> listOf(Object item) {
		List<Object> list = new ArrayList<>();
		list.add(item);
		return list;
	}

	private static int intParam(Map<String, String> form, String name, int fallback) {
		try {
			return Integer.parseInt(form.get(name).trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static Map<String, String> parseForm(String text) {
		Map<String, String> form = new HashMap<>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}
}
