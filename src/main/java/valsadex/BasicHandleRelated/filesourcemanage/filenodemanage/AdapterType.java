package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Locale;

import pny.wd.activities.R;

/**
 * The kinds of file the lists tell apart, found from the extension, and the icon of each.
 */
public class AdapterType {
	public static final int FILE_TYPE_OTHER = 0;
	public static final int FILE_TYPE_FOLDER = 1;
	public static final int FILE_TYPE_MUSIC = 4;
	public static final int FILE_TYPE_DOCUMENT = 5;
	public static final int FILE_TYPE_PICTURE = 6;
	public static final int FILE_TYPE_VIDEO = 7;

	private static final String[] MUSIC = {"mp3", "wav", "wma", "aac", "flac", "ape", "m4a", "ogg", "amr"};
	private static final String[] VIDEO = {"mp4", "mkv", "avi", "mov", "wmv", "flv", "3gp", "rmvb", "rm", "mpg", "mpeg", "ts", "m4v"};
	private static final String[] PICTURE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
	private static final String[] DOCUMENT = {"txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf"};

	/** The code of an extension ("DIR" for a folder). */
	public static int getFileTypeMarked(String fileTypeExt) {
		if (fileTypeExt == null) {
			return FILE_TYPE_OTHER;
		}
		if (fileTypeExt.equals("DIR")) {
			return FILE_TYPE_FOLDER;
		}
		String ext = fileTypeExt.toLowerCase(Locale.US);
		if (contains(MUSIC, ext)) {
			return FILE_TYPE_MUSIC;
		} else if (contains(VIDEO, ext)) {
			return FILE_TYPE_VIDEO;
		} else if (contains(PICTURE, ext)) {
			return FILE_TYPE_PICTURE;
		} else if (contains(DOCUMENT, ext)) {
			return FILE_TYPE_DOCUMENT;
		}
		return FILE_TYPE_OTHER;
	}

	/** The icon of a code. */
	public static int getPicID(int fileTypeMarked) {
		switch (fileTypeMarked) {
		case FILE_TYPE_FOLDER:
			return R.drawable.ic_filetype_folder;
		case FILE_TYPE_MUSIC:
			return R.drawable.ic_filetype_music;
		case FILE_TYPE_DOCUMENT:
			return R.drawable.ic_filetype_document;
		case FILE_TYPE_PICTURE:
			return R.drawable.ic_filetype_picture;
		case FILE_TYPE_VIDEO:
			return R.drawable.ic_filetype_video;
		default:
			return R.drawable.ic_filetype_other;
		}
	}

	/** Pictures show a thumbnail of themselves; the others their icon. */
	public static boolean isNeedLoadThumb(int fileTypeMarked) {
		return fileTypeMarked == FILE_TYPE_PICTURE;
	}

	/** A drawable (such as a type icon) drawn into a bitmap of its own size. */
	public static Bitmap getShowBitmap(Context context, int drawableId) {
		Drawable drawable = context.getResources().getDrawable(drawableId);
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static boolean contains(String[] list, String ext) {
		for (String e : list) {
			if (e.equals(ext)) {
				return true;
			}
		}
		return false;
	}
}
