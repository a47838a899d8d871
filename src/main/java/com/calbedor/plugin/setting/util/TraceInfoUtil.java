/*
 * Traces the route to a host by running the shell ping once per TTL, starting at 1 and adding one
 * each round. Each reporting hop's address and delay goes into a list, which is then formatted as
 * numbered text. printTrace resets the state, startTrace recurses through launchPing and the parse
 * helpers, and buildTraceResult renders the list before it is dropped. ttl, elapsedTime, ipToPing
 * and traces live on one lazily created singleton shared by all callers, so traces and pings must
 * not overlap.
 */
package com.calbedor.plugin.setting.util;

import android.text.TextUtils;

import com.calbedor.plugin.setting.bean.TracerouteContainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 诊断工具:实质是用ping来实现的，从TTL为1的数据包开始追踪，每轮增加1，得到每次的ping地址，并且计算时间，
 * 就可以得到从当前设备到指定服务器之间的所有路由地址
 */
public class TraceInfoUtil {
	/**
	 * 最大TTL次数，这也是路由追踪的极限，大概除了那些死活不给追。
	 */
	private final int MAX_TTL = 30;
	/**
	 * 每次ping的TTL
	 */
	private int ttl = 1;
	/**
	 * 单次时延
	 */
	private float elapsedTime;
	/**
	 * 要ping的IP地址
	 */
	private String ipToPing;
	/**
	 * 所有的Trace表单
	 */
	private List<TracerouteContainer> traces;

	/**
	 * Created on the first getInstance call, without synchronization.
	 */
	private static TraceInfoUtil traceInfoUtil;

	private TraceInfoUtil() {

	}

	public static TraceInfoUtil getInstance() {
		if (traceInfoUtil == null) {
			traceInfoUtil = new TraceInfoUtil();
		}
		return traceInfoUtil;
	}

	/**
	 * 把ping结果拼接
	 * @param url
	 * @return
	 */
	private String buildTraceResult(String url) {
		StringBuilder traceBuilder = new StringBuilder();
		traceBuilder.append("Trace ").append("（").append(url).append("）").append("\n");
		if (traces != null && traces.size() > 0) {
			int index = 1;
			for (TracerouteContainer trace : traces) {
				traceBuilder.append(index++).append("、").append(trace.getIp()).append("  ").append(trace.getElapsedTime()).append("ms").append("\n");
			}
		}
		return traceBuilder.toString();
	}

	/**
	 * 进行主机路由追踪
	 * @param maxTtl 最大TTL
	 * @param url 目标地址
	 */
	public String printTrace(int maxTtl,String url) {
		// The singleton keeps traces and ttl from the previous run, so each trace needs a fresh
		// list and ttl 1. The list is set back to null afterwards.
		traces = new ArrayList<TracerouteContainer>();
		// 每次追踪都从TTL为1开始
		ttl = 1;
		startTrace(maxTtl,url);
		String result = buildTraceResult(url);
		traces = null;
		return result;
	}

	/**
	 * 进行Ping
	 * @param url 目标地址
	 */
	public String printPing(String url) {
		// Pings with whatever ttl is current, so after a trace it uses the last TTL reached.
		String result = "";
		try {
			result = launchPing(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 递归遍历TTL，进行ping追踪的函数
	 */
	private void startTrace(int maxTtl,String url) {
		// An empty result, such as a failed process or a host starting with "-", ends the
		// recursion.
		String result = "";
		try {
			result = launchPing(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(result)) {
			final TracerouteContainer trace = new TracerouteContainer();
			// The time is parsed when the output lacks "100%" or contains "exceed". The parsed
			// value replaces elapsedTime only at ttl == maxTtl; otherwise the wall-clock time from
			// launchPing stays. Output without "time=" yields "", and the resulting
			// NumberFormatException is caught.
			if (!result.contains("100%") || result.contains("exceed")) {
				try {
					float time = Float.parseFloat(parseTimeFromPing(result));
					elapsedTime = ttl == maxTtl ? time : elapsedTime;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			trace.setIp(parseIpFromPing(result));
			trace.setElapsedTime(String.valueOf(elapsedTime));
			traces.add(trace);
			// A hop that equals the target address found at TTL 1 is dropped, and the target is
			// pinged again at maxTtl so its parsed time is kept. For example, a target at hop 7
			// with maxTtl 30 leaves entries 1 to 6 plus one final entry.
			if (traces.get(traces.size() - 1).getIp().equals(ipToPing)) {
				if (ttl < maxTtl) {
					ttl = maxTtl;
					traces.remove(traces.size() - 1);
					startTrace(maxTtl,url);
				}
			} else {
				// Otherwise ttl grows by one, so the recursion depth is at most maxTtl.
				if (ttl < maxTtl) {
					ttl++;
					startTrace(maxTtl, url);
				}
			}
		}
	}

	/**
	 * 用ping命令来进行路由追踪.一次循环 同步方式执行
	 * @param url
	 * @return shell执行ping返回的所有信息结果
	 */
	private String launchPing(String url) throws IOException {
		String result = "";
		Process p = null;
		try{
			String host = String.valueOf(url).trim();
			// A host starting with "-" returns "" so ping cannot read it as an option.
			if (host.startsWith("-")) {
				return result;
			}
			// The array form keeps any shell from parsing the host. -c 1 sends one packet and -t
			// sets this round's TTL.
			String[] command = {"ping", "-c", "1", "-t", String.valueOf(ttl), host};

			final long startTime = System.currentTimeMillis();
			p = Runtime.getRuntime().exec(command);

			final BufferedReader inBuf = new BufferedReader(new InputStreamReader(p.getInputStream()));
			final StringBuffer lines = new StringBuffer();

			String line;
			while ((line = inBuf.readLine()) != null) {
				lines.append(line);
				if (line.contains("From") || line.contains("from")) {
					// Milliseconds from just before the process starts until the reply line is
					// read, so process start-up is included.
					elapsedTime = System.currentTimeMillis() - startTime;
				}
			}
			// Lines are joined without separators, so the parsers search the whole output as one
			// string.
			result = lines.toString();
			// The target address is captured only in the first round, and startTrace compares
			// every later hop against it.
			if(ttl == 1){
				ipToPing = parseIpToPingFromPing(result);
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		finally{
			// Ends the ping process even when reading failed.
			if(p != null){
				p.destroy();
			}
		}
		return result;
	}

	/**
	 * 获取当前ping返回的路由机器的ip地址，带有From XXXXX 格式。
	 * @return 获取IP地址
	 */
	private String parseIpFromPing(String pingInfo) {
		String ip = "";
		if (pingInfo.contains("From")) {
			int start = pingInfo.indexOf("From");
			ip = pingInfo.substring(start + 5);
			if (ip.contains("(")) {
				int start2 = ip.indexOf("(");
				int end2 = ip.indexOf(")");
				ip = ip.substring(start2 + 1, end2);
			} else {
				int end = ip.contains(":") ? ip.indexOf(":") : ip.indexOf(" ");
				ip = ip.substring(0, end);
			}
		} else if (pingInfo.contains("from")) {
			// 目标的回复（"bytes from"）取头部括号里的地址；无回复的路由返回空地址，追踪继续下一跳
			int start = pingInfo.indexOf("(");
			int end = pingInfo.indexOf(")");
			ip = pingInfo.substring(start + 1, end);
		}
		return ip;
	}
	/**
	 * ping得到的第一个括号里的地址
	 */
	private String parseIpToPingFromPing(String pingInfo) {
		String ip = "";
		if(pingInfo.contains("PING")){
			int start = pingInfo.indexOf("(");
			int end = pingInfo.indexOf(")");
			ip = pingInfo.substring(start+1,end);
		}
		return ip;
	}
	/**
	 * 获取当前ping的时间，带有time=xxx ms格式。
	 * @return 获取的时间
	 */
	private String parseTimeFromPing(String pingInfo) {
		String time = "";
		// Takes the text between "time=" and the next space, so "time=12.3 ms" gives "12.3".
		// Without "time=" it returns "".
		if (pingInfo.contains("time=")) {
			int start = pingInfo.indexOf("time=");
			time = pingInfo.substring(start + 5);
			int end = time.indexOf(" ");
			time = time.substring(0, end);
		}
		return time;
	}
}
