/*
 * Sends one form parameter to a URL as a gzip-compressed POST body and returns the response text.
 * postRequest URL-encodes the pair and passes the encoded string through compress. It then writes
 * the compressed text on the connection and joins the response lines into one string. compress
 * stores the gzip bytes in a String through ISO-8859-1 so the byte-oriented writer can rebuild
 * them unchanged.
 */
package com.calbedor.plugin.setting.util;

import com.calbedor.mainlib.common.util.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class NetSpeedUtil {
	
	private static final String TAG="NetSpeedUtil";
	
	/**
	 * http post提交
	 */
	public static String postRequest(String url,BasicNameValuePair valuePair) {
		// Only filled on HTTP 200. Exceptions are printed, not rethrown, so the caller gets
		// whatever had been read by then, usually the empty string.
		String result = "";
		HttpURLConnection connection = null;
		try {
			// 设置参数
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(valuePair);
			// For a pair such as ("a", "b c") the format step gives "a=b+c", and that text is what
			// gets gzipped.
			String qerString = NetSpeedUtil.compress(URLEncodedUtils.format(params, "UTF-8"));
			
			// 创建url资源
			URL requestUrl = new URL(url);
			connection = (HttpURLConnection) requestUrl.openConnection();
			// 设置连接等待时间
			connection.setConnectTimeout(60000);
			// 设置读取等待时间
			connection.setReadTimeout(60000);
			// 设置允许输出
			connection.setDoOutput(true);
			// 设置允许输入
			connection.setDoInput(true);
			// 设置为POST请求
			connection.setRequestMethod("POST");
			// 不设置缓存
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			// The header marks the body as gzip. No Content-Type is set here, so the connection's
			// default applies.
			connection.setRequestProperty("Content-Encoding", "gzip");
			// 发起连接
			connection.connect();
			// 写入参数
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			// writeBytes writes only the low byte of each char. Since compress decoded the gzip
			// bytes as ISO-8859-1, every char is one byte and the original compressed bytes go out
			// unchanged.
			out.writeBytes(qerString);
			out.flush();
			out.close();
			
			// 根据ResponseCode判断连接是否成功
			int responseCode = connection.getResponseCode();
			LogUtil.d(TAG,"postRequest() code："+responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				// 获取连接的输入流，这是服务器回传给客户端的流
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String inputLine = null;
				// 读取服务器端返回的内容
				while ((inputLine = reader.readLine()) != null) {
					// readLine strips line terminators, so multi-line responses come back joined
					// without separators.
					result += inputLine;
				}
				reader.close();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (connection!= null) {
				// Runs in finally so the connection is released on success, on a non-200 code and
				// after a caught exception.
				connection.disconnect();
			}
		}
		return result;
	}
	
	/**
	 * 数据压缩
	 */
	public static String compress(String str) {
		// Null or empty input is returned as is, without compression.
		if (str == null || str.length() <= 0) {
			return str;
		}
		try {
			// 创建一个新的 byte 数组输出流
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// 创建一个 GZIPOutputStream 对象
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			// getBytes uses the platform default charset, so non-ASCII text depends on that
			// charset before it is compressed.
			gzip.write(str.getBytes());
			// Closing writes the gzip trailer; reading out before this would yield an incomplete
			// stream.
			gzip.close();
			str = out.toString("ISO-8859-1");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure yields null instead of a partial result.
			str = null;
		}
		return str;
	}
	
}
