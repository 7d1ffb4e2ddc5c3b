package com.p2pcloud;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the remote-access cloud (www.p2pcloud.example, paths /media/iotcs/...), which sells
 * remote access to the disk by days and coupon codes. It is a licence/purchase server, so this
 * stand-in ALWAYS refuses, with the JSON answers OpenRemoteHandler reads ("error" not 0):
 * get (status of a serial number): no remote access, with the cloud's device type "devtype";
 * coupon/info: no coupon is valid; put (opening for days, with or without a code): refused.
 * It listens on loopback; the setting remote.cloud.url points the app at getUrl().
 */
public class RemoteAccessCloud extends NanoHTTPD {
	public static final int ERROR_NOT_OPENED = 1;
	public static final int ERROR_COUPON_INVALID = 2;
	public static final int ERROR_OPEN_REFUSED = 3;

	private final int mDevType;
	private final List<String> mRequests = new ArrayList<String>();

	/** devType: the type of device the cloud reports for a serial number (0 and 1 = new devices). */
	public RemoteAccessCloud(int devType) throws IOException {
		super("127.0.0.1", 0);
		mDevType = devType;
		start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getListeningPort();
	}

	/** The requests received, as "METHOD path?query", in order. */
	public synchronized List<String> getRequests() {
		return new ArrayList<String>(mRequests);
	}

	@Override
	public Response serve(IHTTPSession session) {
		String query = session.getQueryParameterString();
		synchronized (this) {
			mRequests.add(session.getMethod() + " " + session.getUri() + (query == null ? "" : "?" + query));
		}
		String answer;
		switch (session.getUri()) {
			case "/media/iotcs/get":
				answer = "{\"error\":" + ERROR_NOT_OPENED + ",\"devtype\":" + mDevType + "}";
				break;
			case "/media/iotcs/coupon/info":
				answer = "{\"error\":" + ERROR_COUPON_INVALID + "}";
				break;
			case "/media/iotcs/put":
				answer = "{\"error\":" + ERROR_OPEN_REFUSED + "}";
				break;
			default:
				return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
		}
		return newFixedLengthResponse(Response.Status.OK, "application/json", answer);
	}
}
