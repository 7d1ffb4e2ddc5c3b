package com.baiducloud;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the Baidu cloud's sign-in and file service (the app's baidu.cloud.url): signs in
 * the one account of the settings baidu.cloud.account and baidu.cloud.password, and serves the
 * listing and the bytes of the folder of the setting baidu.cloud.root. A NanoHTTPD on loopback.
 */
public class BaiduCloud extends NanoHTTPD {
	private final Set<String> mTokens = new HashSet<String>();

	public BaiduCloud() throws IOException {
		super("127.0.0.1", 0);
		start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getListeningPort();
	}

	/**
	 * /login?account=&password= answers {"error":0,"token"} or {"error":1};
	 * /list?token=&path=/a answers {"error":0,"list":[{"path","isdir","size","mtime"}]}, error 2 for
	 * a token it did not give, 3 for no such folder; /file?token=&path=/a/b.jpg answers the bytes.
	 */
	@Override
	public Response serve(IHTTPSession session) {
		String token = session.getParms().get("token");
		String path = session.getParms().get("path");
		File file = new File(System.getProperty("baidu.cloud.root"), path == null ? "" : path);
		try {
			if (session.getUri().equals("/login")) {
				boolean right = Objects.equals(System.getProperty("baidu.cloud.account"), session.getParms().get("account"))
						&& Objects.equals(System.getProperty("baidu.cloud.password"), session.getParms().get("password"));
				if (!right) {
					return json(new JSONObject().put("error", 1));
				}
				token = UUID.randomUUID().toString();
				synchronized (this) {
					mTokens.add(token);
				}
				return json(new JSONObject().put("error", 0).put("token", token));
			}
			synchronized (this) {
				if (!mTokens.contains(token) || path == null || path.contains("..")) {
					return json(new JSONObject().put("error", 2));
				}
			}
			if (session.getUri().equals("/file") && file.isFile()) {
				return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new FileInputStream(file), file.length());
			}
			if (!session.getUri().equals("/list")) {
				return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
			}
			if (!file.isDirectory()) {
				return json(new JSONObject().put("error", 3));
			}
			File[] children = file.listFiles();
			Arrays.sort(children);
			JSONArray list = new JSONArray();
			for (File child : children) {
				list.put(new JSONObject().put("path", (path.endsWith("/") ? path : path + "/") + child.getName())
						.put("isdir", child.isDirectory() ? 1 : 0).put("size", child.length()).put("mtime", child.lastModified() / 1000));
			}
			return json(new JSONObject().put("error", 0).put("list", list));
		} catch (Exception e) {
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
		}
	}

	private static Response json(JSONObject answer) {
		return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
	}
}
