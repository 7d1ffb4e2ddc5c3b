package com.wd.jnibean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the WiFi disk's own HTTP server (see WiFiDiskDevice), on loopback: "/data/test"
 * streams wifidisk.speedtest.bytes bytes (default 64 MiB) for the speed test, no faster than the
 * disk's WiFi link would carry them (wifidisk.link.rate bytes/s, default 16 MiB/s), and any other
 * path is a file of the disk's folder, given as its URL-encoded device path.
 */
public class DeviceHttpServer extends NanoHTTPD {
	private final File mRoot;

	public DeviceHttpServer(File root) throws IOException {
		super("127.0.0.1", Integer.getInteger("wifidisk.http.port", 0));
		mRoot = root;
		start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
	}

	@Override
	public Response serve(IHTTPSession session) {
		String uri = session.getUri();
		if ("/data/test".equals(uri)) {
			final long size = Long.getLong("wifidisk.speedtest.bytes", 64L * 1024 * 1024);
			final long rate = Long.getLong("wifidisk.link.rate", 16L * 1024 * 1024);
			final long start = System.currentTimeMillis();
			InputStream zeros = new InputStream() {
				private long left = size;

				@Override
				public int read() {
					return left-- > 0 ? 0 : -1;
				}

				@Override
				public int read(byte[] b, int off, int len) {
					if (left <= 0) {
						return -1;
					}
					int n = (int) Math.min(len, left);
					long due = start + (size - left + n) * 1000 / rate;
					try {
						Thread.sleep(Math.max(0, due - System.currentTimeMillis()));
					} catch (InterruptedException e) {
						return -1;
					}
					java.util.Arrays.fill(b, off, off + n, (byte) 0);
					left -= n;
					return n;
				}
			};
			return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", zeros, size);
		}
		try {
			File file = new File(mRoot, URLDecoder.decode(uri, "UTF-8"));
			if (!file.isFile()) {
				return newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "not found");
			}
			return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.getName()), new FileInputStream(file), file.length());
		} catch (IOException e) {
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, e.getMessage());
		}
	}
}
