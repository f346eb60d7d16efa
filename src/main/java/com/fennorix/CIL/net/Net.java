/*
 * Static HTTP helpers built on HttpURLConnection: downloading to a file, GET into text, form POST,
 * reading the server's Date header, and POST with JSON field extraction. Each request opens its
 * own connection through open (timeouts), and GETs that must succeed go through openOk, which
 * rejects any code but 200. Bodies are decoded by readBody using the Content-Type charset.
 * IOExceptions are not thrown to the caller; they are printed and turned into false, an empty
 * builder, -1, an error string for the handler, or a map holding only "error". Each method that
 * opens a connection disconnects it in a finally block.
 */
package com.fennorix.CIL.net;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * HTTP网络工具(java.net.HttpURLConnection)
 */
public final class Net {
	/**
	 * 系统属性: 取网络时间的地址(取其HTTP响应的Date头)
	 */
	private static final String TIME_URL_PROPERTY = "fennorix.net.timeUrl";
	/**
	 * 未设置{@link #TIME_URL_PROPERTY}时取网络时间的地址
	 */
	private static final String DEFAULT_TIME_URL = "http://127.0.0.1/";
	/**
	 * 默认连接与读取超时(毫秒)
	 */
	private static final int TIMEOUT = 15 * 1000;

	/**
	 * 网络请求响应
	 */
	public interface NetResponse {
		/**
		 * @param resultCode 结果码
		 * @param responseString 响应内容
		 */
		public void response(int resultCode, String responseString);
	}

	/**
	 * 文件下载事件
	 */
	public interface DownLoadEventHandler {
		/**
		 * 下载进度
		 * @param currentSize 已下载字节数
		 * @param totalSize 总字节数(未知时为-1)
		 */
		public void downloadProgress(int currentSize, int totalSize);

		/**
		 * 下载完成
		 * @param downloadedFile 下载好的文件
		 */
		public void downloadComplete(File downloadedFile);

		/**
		 * 下载失败
		 * @param errorMessage 错误信息
		 */
		public void downloadFailed(String errorMessage);
	}

	private Net() {
	}

	/**
	 * 取得URL路径中的文件名(最后一个'/'之后, 不含查询串)
	 */
	public static String getFileNameFromUrl(String url) {
		int end = url.length();
		int q = url.indexOf('?');
		if (q >= 0) {
			end = q;
		}
		int h = url.indexOf('#');
		if (h >= 0 && h < end) {
			end = h;
		}
		// Searching back from end - 1 keeps a '/' inside the query from being picked. With no '/',
		// lastIndexOf gives -1, so the name starts at 0, and an empty url yields an empty name.
		return url.substring(url.lastIndexOf('/', end - 1) + 1, end);
	}

	/**
	 * 下载文件(GET)
	 * @param url 文件地址
	 * @param file 保存到的文件(父目录不存在时创建)
	 * @param handler 下载事件, 可为null
	 * @return 是否下载成功
	 */
	public static boolean httpDownload(String url, File file, DownLoadEventHandler handler) {
		HttpURLConnection conn = null;
		try {
			// openOk already rejects non-200 answers, so a bad status reaches the catch below
			// before any file is created.
			conn = openOk(url);
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			// getContentLength is -1 when the server sends no length, and it is passed to the
			// handler unchanged.
			int total = conn.getContentLength();
			int current = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				// current is the running byte count, reported after every read; the loop ends when
				// read returns -1 at the end of the stream.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					current += n;
					if (handler != null) {
						handler.downloadProgress(current, total);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (handler != null) {
				handler.downloadComplete(file);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// A partial file is removed on failure, so a truncated download is not left behind;
			// the delete also runs when the connection failed before the file existed.
			file.delete();
			if (handler != null) {
				handler.downloadFailed(e.toString());
			}
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 取得URL(GET)的响应内容
	 * @return 响应内容, 请求失败时为空
	 */
	public static StringBuilder getUrlResponseContent(String url) {
		StringBuilder sb = new StringBuilder();
		HttpURLConnection conn = null;
		try {
			conn = openOk(url);
			// On an IOException the builder comes back empty, so callers cannot tell a failed
			// request from an empty body.
			sb.append(readBody(conn));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return sb;
	}

	/**
	 * POST请求(application/x-www-form-urlencoded, UTF-8), 响应码与响应内容交给handler
	 * @param values 要上传的[关键字:值]数据
	 * @param handler 网络响应; 请求失败时响应码为-1(未取得时), 响应内容为错误信息
	 */
	public static void httpPost(String url, HashMap values, NetResponse handler) {
		// code stays -1 only if the failure happens before getResponseCode returns.
		int code = -1;
		String text;
		HttpURLConnection conn = null;
		try {
			StringBuilder data = new StringBuilder();
			// Pairs are joined with '&' in key-set order, with both sides URL-encoded as UTF-8;
			// e.g. {a=1, b=x y} gives "a=1&b=x+y", in whatever order the HashMap yields.
			for (Object key : values.keySet()) {
				data.append(data.length() > 0 ? "&" : "").append(URLEncoder.encode(String.valueOf(key), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(values.get(key)), "UTF-8"));
			}
			conn = open(url, TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(data.toString().getBytes("UTF-8"));
			out.close();
			code = conn.getResponseCode();
			// For codes of 400 and above getInputStream throws, so the handler gets the real code
			// with the exception text instead of the body.
			text = readBody(conn);
		} catch (IOException e) {
			e.printStackTrace();
			text = e.toString();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		handler.response(code, text);
	}

	/**
	 * 取得网络时间: 系统属性"fennorix.net.timeUrl"指定地址(默认http://127.0.0.1/)的HTTP响应的Date头
	 * @return 网络时间(毫秒), 取不到时为-1
	 */
	public static long getNetworkTime() {
		HttpURLConnection conn = null;
		try {
			// Any response code is accepted here, because only the Date header is used.
			conn = open(System.getProperty(TIME_URL_PROPERTY, DEFAULT_TIME_URL), TIMEOUT);
			// getResponseCode forces the request to be sent; its value is ignored.
			conn.getResponseCode();
			long date = conn.getDate();
			// getDate returns 0 when there is no Date header, which falls through to -1.
			if (date > 0) {
				return date;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return -1;
	}

	/**
	 * POST请求, 将响应中的JSON对象的指定字段取出
	 * @param header 请求头, 每项为"名称: 值"
	 * @param url 地址
	 * @param params 要取出的字段名
	 * @param timeout 连接与读取超时(毫秒)
	 * @return 字段名到字段值(不存在为null)的表; 失败时只含"error"(错误信息)
	 */
	public static HashMap postUrlJsonObj(ArrayList header, String url, ArrayList params, int timeout) {
		HashMap result = new HashMap();
		HttpURLConnection conn = null;
		try {
			conn = open(url, timeout);
			conn.setRequestMethod("POST");
			// Each header line is split at its first ':' and trimmed, so "Accept: text/plain" sets
			// Accept. A line without ':' throws StringIndexOutOfBoundsException, which the catch
			// below turns into an error result.
			for (Object h : header) {
				String line = String.valueOf(h);
				int colon = line.indexOf(':');
				conn.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
			conn.setDoOutput(true);
			// Opening and closing the output stream sends an empty POST body; only the headers
			// carry data.
			conn.getOutputStream().close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + ": " + url);
			}
			// 响应可能是"var x = {...};"形式, 取出其中的JSON对象
			String body = readBody(conn);
			// The object is cut from the first '{' to the last '}', so "var x = {"a":1};" parses
			// as {"a":1}. A body with no braces makes substring throw and ends in the error map.
			JSONObject json = new JSONObject(body.substring(body.indexOf('{'), body.lastIndexOf('}') + 1));
			for (Object name : params) {
				result.put(name, json.opt(String.valueOf(name)));
			}
		} catch (Exception e) {
			// Fields stored before the failure are dropped, so the map holds only "error".
			result.clear();
			result.put("error", e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * The connect and read timeouts get the same value. Nothing is sent until a later call such as
	 * getResponseCode or getOutputStream.
	 */
	private static HttpURLConnection open(String url, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}

	/**
	 * GET请求, 响应码不是200时抛出IOException
	 */
	private static HttpURLConnection openOk(String url) throws IOException {
		// The default method is GET. The connection is disconnected here before throwing because
		// the caller's conn is still null and could not close it.
		HttpURLConnection conn = open(url, TIMEOUT);
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + code + ": " + url);
		}
		return conn;
	}

	/**
	 * 读取响应内容, 编码取自Content-Type的charset, 默认UTF-8
	 */
	private static String readBody(HttpURLConnection conn) throws IOException {
		String charset = "UTF-8";
		String type = conn.getContentType();
		if (type != null) {
			// Only the charset parameter is read: "text/html; charset=\"GBK\"; x=1" gives GBK
			// after splitting at ';' and dropping the quotes. An unknown name throws
			// UnsupportedEncodingException to the caller.
			int i = type.toLowerCase().indexOf("charset=");
			if (i >= 0) {
				charset = type.substring(i + 8).split(";")[0].trim().replace("\"", "");
			}
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), charset);
		}
	}
}
