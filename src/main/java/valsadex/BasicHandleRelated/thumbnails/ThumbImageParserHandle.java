package valsadex.BasicHandleRelated.thumbnails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the thumbnails of files, a phone file read from its path and a disk file from its address
 * on the loopback HTTP server, one after another on a worker thread. Each thumbnail is kept by the
 * file's path, and the delegate is told its index in the list.
 */
public class ThumbImageParserHandle {
	private static ThumbImageParserHandle instance;
	/** The longest side of a thumbnail, in pixels. */
	private static final int THUMB_SIZE = 200;
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final LruCache<String, Bitmap> mThumbCache = new LruCache<String, Bitmap>(64);

	public static synchronized ThumbImageParserHandle getInstance() {
		if (instance == null) {
			instance = new ThumbImageParserHandle();
		}
		return instance;
	}

	/** The thumbnail made for a file, or null while there is none. */
	public Bitmap getThumbImage(FileNode fileNode) {
		return mThumbCache.get(fileNode.getFilePath());
	}

	/**
	 * Makes the thumbnails of the files from index begin to end (both in, end below begin for
	 * none); the mode is the kind of list asking (2: the grids of the photo backup).
	 */
	public void beginFileArrayThumbImagehandleProcess(FileNodeArrayManage fileArray, final int begin, int end, int mode, final IThumbImageHandleNotifyDelegate delegate) {
		final List<FileNode> fileNodes = new ArrayList<FileNode>();
		for (int i = begin; i <= end; i++) {
			fileNodes.add(fileArray.getFileNodeArray().get(i));
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < fileNodes.size(); i++) {
					FileNode fileNode = fileNodes.get(i);
					if (getThumbImage(fileNode) == null) {
						Bitmap thumb = parseThumbImage(fileNode);
						if (thumb == null) {
							continue;
						}
						mThumbCache.put(fileNode.getFilePath(), thumb);
					}
					delegate.refreshThumbImageShowForFileNode(begin + i);
				}
			}
		});
	}

	private Bitmap parseThumbImage(FileNode fileNode) {
		try {
			byte[] data = readAll(fileNode);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			LogWD.writeMsg(this, 4, "parseThumbImage() " + fileNode.getFilePath() + " " + e);
			return null;
		}
	}

	private static byte[] readAll(FileNode fileNode) throws Exception {
		String path = fileNode.getFilePath();
		InputStream in = fileNode.isFileIsLocal() ? new FileInputStream(path) : new URL(path).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
