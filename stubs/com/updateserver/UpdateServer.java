package com.updateserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the app and firmware update server (the code's default https://update.example):
 * it answers each GET with the file of the same path under the folder that the test or run
 * provides (apk/version.json for the app check, firmware/&lt;model&gt;.json and the firmware files
 * for the firmware check), 404 when there is no such file. It listens on loopback; the setting
 * update.server.url points the app at getUrl().
 */
public class UpdateServer extends NanoHTTPD {
	private final File mFolder;
	private final List<String> mRequests = new ArrayList<String>();

	public UpdateServer(File folder) throws IOException {
		super("127.0.0.1", 0);
		mFolder = folder;
		start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getListeningPort();
	}

	/** The paths asked for, in order. */
	public synchronized List<String> getRequests() {
		return new ArrayList<String>(mRequests);
	}

	@Override
	public Response serve(IHTTPSession session) {
		synchronized (this) {
			mRequests.add(session.getUri());
		}
		File file = new File(mFolder, session.getUri());
		if (session.getUri().contains("..") || !file.isFile()) {
			return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
		}
		try {
			return newFixedLengthResponse(Response.Status.OK, file.getName().endsWith(".json") ? "application/json" : "application/octet-stream",
					new FileInputStream(file), file.length());
		} catch (IOException e) {
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
		}
	}
}
