package com.calbedor.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;

/**
 * HTTP through java.net.HttpURLConnection, so the JVM's proxy settings (http.proxyHost,
 * http.proxyPort) apply. Gzip answers are unpacked.
 */
public final class HttpUtility {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private HttpUtility() {
	}

	/**
	 * Posts params url-encoded in charset with the given request headers and returns the answer
	 * read in charset. An answer other than 200 throws IOException.
	 */
	public static String httpPostString(String url, Map headers, List params, String charset)
			throws ClientProtocolException, IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			NameValuePair pair = (NameValuePair) params.get(i);
			if (i > 0) {
				form.append('&');
			}
			String value = pair.getValue() == null ? "" : pair.getValue();
			form.append(URLEncoder.encode(pair.getName(), charset)).append('=')
					.append(URLEncoder.encode(value, charset));
		}
		byte[] body = form.toString().getBytes(charset);

		HttpURLConnection connection = open(url);
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + charset);
			if (headers != null) {
				Iterator entries = headers.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry entry = (Map.Entry) entries.next();
					connection.setRequestProperty(String.valueOf(entry.getKey()),
							String.valueOf(entry.getValue()));
				}
			}
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			return CacheCleaner.readAll(body(connection), charset);
		} finally {
			connection.disconnect();
		}
	}

	/** GETs url and returns the answer as text, in the charset the answer names, else UTF-8. */
	public static String httpGetString(String url) throws IOException {
		HttpURLConnection connection = open(url);
		try {
			InputStream in = body(connection);
			return CacheCleaner.readAll(in, charsetOf(connection.getContentType()));
		} finally {
			connection.disconnect();
		}
	}

	/** GETs url and returns the answer's body; the caller closes it. */
	public static InputStream httpGetInputStream(String url) throws IOException {
		return body(open(url));
	}

	/** Whether text is an http or https address. */
	public static boolean isUrl(String text) {
		if (text == null) {
			return false;
		}
		String lower = text.trim().toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://");
	}

	/** Whether a GET of url answers 200; false when it can't be reached at all. */
	public static boolean isNetCodeOk(String url) {
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		URL address;
		try {
			address = new URL(url);
			if (address.getPath().length() == 0) {
				// "http://host" asks for "/" (through a proxy the JVM would send the bare host)
				address = new URL(address, "/");
			}
		} catch (MalformedURLException e) {
			throw new ClientProtocolException(e.getMessage(), e);
		}
		HttpURLConnection connection = (HttpURLConnection) address.openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		return connection;
	}

	/** The answer body, unpacked when gzip; an answer other than 200 throws. */
	private static InputStream body(HttpURLConnection connection) throws IOException {
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " for " + connection.getURL());
		}
		InputStream in = connection.getInputStream();
		if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
			in = new GZIPInputStream(in);
		}
		return in;
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			int index = contentType.toLowerCase().indexOf("charset=");
			if (index >= 0) {
				String charset = contentType.substring(index + 8).trim();
				int end = charset.indexOf(';');
				return (end >= 0 ? charset.substring(0, end) : charset).replace("\"", "").trim();
			}
		}
		return "UTF-8";
	}
}
