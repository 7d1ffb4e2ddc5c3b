/*
 * Streams storage-device files over loopback HTTP. A caller takes the singleton, calls
 * startServer() to bind a free port, then builds URLs from getPort(). serve() looks each path up
 * through UStorageDeviceCommandAPI, answers 404 for folders and unknown paths, then opens the
 * file, seeks to the range start and streams it through DeviceFileStream, which releases the
 * device file on close.
 */
package com.renvenix.httpserver;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The local HTTP server through which players and viewers open a file of the storage device:
 * http://127.0.0.1:<port>/<URL-encoded device path>. It reads the file through
 * UStorageDeviceCommandAPI and answers byte ranges ("Range: bytes=a-b").
 */
public class HttpserverInstanse extends NanoHTTPD {
	/**
	 * Either number may be empty, so "bytes=-" also matches and is then served as no range.
	 */
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
	private static HttpserverInstanse instance;

	private HttpserverInstanse() {
		// Port 0 lets the system pick a free port, so the real port is known only after start.
		super("127.0.0.1", 0);
	}

	public static synchronized HttpserverInstanse getInstance() {
		if (instance == null) {
			instance = new HttpserverInstanse();
		}
		return instance;
	}

	/** Starts listening on a free loopback port, once. */
	public synchronized void startServer() {
		if (isAlive()) {
			return;
		}
		try {
			// The second argument makes NanoHTTPD's threads daemons, so the server does not keep
			// the process alive.
			start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
			LogWD.writeMsg(this, 8, "http server on port " + getPort());
		} catch (IOException e) {
			LogWD.writeMsg(this, 8, "http server not started: " + e);
		}
	}

	public int getPort() {
		return getListeningPort();
	}

	@Override
	public Response serve(IHTTPSession session) {
		String path = session.getUri();
		UStorageDeviceCommandAPI api = UStorageDeviceCommandAPI.getInstance();
		FileInfo fileInfo = api.getFileInfoForPath(path);
		if (fileInfo == null || fileInfo.getFileName() == null || fileInfo.isFolder()) {
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
		}
		long size = fileInfo.getFileSize();
		long begin = 0;
		long end = size - 1;
		// NanoHTTPD keeps header names in lower case, hence "range".
		String range = session.getHeaders().get("range");
		Matcher matcher = range == null ? null : RANGE.matcher(range.trim());
		boolean partial = matcher != null && matcher.matches() && (matcher.group(1).length() > 0 || matcher.group(2).length() > 0);
		if (partial) {
			if (matcher.group(1).length() == 0) {
				// Suffix form: with size 1000, "bytes=-300" gives begin 700 and end 999; a suffix
				// longer than the file starts at 0.
				begin = Math.max(0, size - Long.parseLong(matcher.group(2)));
			} else {
				// "bytes=200-" gives 200 to 999, and "bytes=200-5000" is clipped to end 999.
				begin = Long.parseLong(matcher.group(1));
				if (matcher.group(2).length() > 0) {
					end = Math.min(end, Long.parseLong(matcher.group(2)));
				}
			}
			// A start past the last byte gets 416, and so does any range on an empty file, where
			// end is -1.
			if (begin > end) {
				Response response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
				response.addHeader("Content-Range", "bytes */" + size);
				return response;
			}
		}
		Object pFile = api.openFile(path, 1);
		if (pFile == null || (begin > 0 && api.seekFile(pFile, begin) != 0)) {
			api.closeFile(pFile);
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "Read failed");
		}
		// Same example: 700 to 999 gives 300 bytes, used as Content-Length and as the stream's
		// limit.
		long length = end - begin + 1;
		Response response = newFixedLengthResponse(partial ? Response.Status.PARTIAL_CONTENT : Response.Status.OK,
				getMimeTypeForFile(path), new DeviceFileStream(pFile, length), length);
		response.addHeader("Accept-Ranges", "bytes");
		if (partial) {
			response.addHeader("Content-Range", "bytes " + begin + "-" + end + "/" + size);
		}
		return response;
	}

	/** Reads an open device file up to a length; closing it closes the device file. */
	private static class DeviceFileStream extends InputStream {
		private final Object mFile;
		private long mLeft;

		DeviceFileStream(Object file, long length) {
			mFile = file;
			mLeft = length;
		}

		@Override
		public int read() throws IOException {
			byte[] one = new byte[1];
			return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			if (mLeft <= 0) {
				return -1;
			}
			// readFile takes no offset, so for off other than 0 the bytes go to a scratch buffer
			// and are then copied to off.
			byte[] buf = off == 0 ? b : new byte[len];
			int read = UStorageDeviceCommandAPI.getInstance().readFile(mFile, buf, Math.min(len, mLeft));
			// A failed read before the limit ends the response with an error, not with end of
			// stream.
			if (read <= 0) {
				throw new IOException("device read failed");
			}
			if (buf != b) {
				System.arraycopy(buf, 0, b, off, read);
			}
			mLeft -= read;
			return read;
		}

		@Override
		public void close() {
			UStorageDeviceCommandAPI.getInstance().closeFile(mFile);
		}
	}
}
