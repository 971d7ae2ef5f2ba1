/*
 * Posts one form-encoded order request and returns the whole response body decoded as UTF-8.
 */
package com.talvaZa.biorhythms.pay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向支付服务器下单，返回服务器的回答（支付宝的订单串或微信的预支付 JSON）
 */
public class NetRequest {

	/** 支付服务器地址；不为 null 时替换 url 里的服务器，运行和测试时指向本机 */
	public static String SERVER = null;

	public static String myRequest(String url, String subject, String orderId,
			String price, String buyLevel, String appId) throws IOException {
		URL u = new URL(url);
		// Only the scheme, host and port are replaced: getFile keeps the path and query, so a url
		// with path /order.php becomes SERVER followed by /order.php.
		if (SERVER != null) {
			u = new URL(SERVER + u.getFile());
		}
		// Every value goes through URLEncoder, so each argument must be non-null.
		String body = "subject=" + URLEncoder.encode(subject, "UTF-8")
				+ "&orderid=" + URLEncoder.encode(orderId, "UTF-8")
				+ "&price=" + URLEncoder.encode(price, "UTF-8")
				+ "&buylevel=" + URLEncoder.encode(buyLevel, "UTF-8")
				+ "&appid=" + URLEncoder.encode(appId, "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		// Connect and read each wait at most 10 seconds before throwing an IOException to the
		// caller.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = conn.getOutputStream();
		os.write(body.getBytes("UTF-8"));
		os.close();
		// For an HTTP error status, HttpURLConnection throws here rather than returning the error
		// body.
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = is.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		is.close();
		conn.disconnect();
		return bos.toString("UTF-8");
	}
}
