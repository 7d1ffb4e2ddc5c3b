package valsadex.UILogicHandleRelated.AudioPlayer.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

import java.util.HashMap;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Reads the tags (album, singer) and the picture of the song being played, from the disk over
 * HTTP or from the phone, for the music player whose handler it is given. The results are put in
 * on that handler's thread, after the player's own messages sent before them.
 */
public class AudioPlayUILogic {
	/** Code of the player's message: the song's tags and picture are in (AUDIO_UPDATE_UI). */
	private static final int AUDIO_UPDATE_UI = 6;
	private static final int HANDLER_SHOW_PROGRESS_WIN = 13;
	private static final int HANDLER_CLOSE_PROGRESS_WIN = 14;

	/** False stops a reading under way from being put in (a new song is being loaded). */
	public static boolean isContinueDown = false;
	/** The picture of the song last read, taken (and cleared) by the player. */
	public static Bitmap mAlbumsPic;

	private final Handler mAudioHandler;
	private String mPlayingPath = "";
	private AudioInfoBean mAib = new AudioInfoBean();

	/** The tags of the song being played; empty texts when it has none. */
	public static class AudioInfoBean {
		private String mFilePath = "";
		private String mAlbum = "";
		private String mSinger = "";

		public String getmFilePath() {
			return mFilePath;
		}

		public void setmFilePath(String filePath) {
			mFilePath = filePath;
		}

		public String getmAlbum() {
			return mAlbum;
		}

		public String getmSinger() {
			return mSinger;
		}
	}

	public AudioPlayUILogic(Handler audioHandler) {
		mAudioHandler = audioHandler;
	}

	public void setPlayingMuiscPath(String path) {
		mPlayingPath = path;
	}

	public void initAib() {
		mAib = new AudioInfoBean();
	}

	public AudioInfoBean getAib() {
		return mAib;
	}

	/**
	 * Reads the tags and picture of a song of the disk at url, on a thread of its own; then the
	 * player hears AUDIO_UPDATE_UI. showProgress shows the player's progress window meanwhile.
	 */
	public void downloadMuiscInfo(final String url, final boolean showProgress) {
		isContinueDown = true;
		if (showProgress) {
			mAudioHandler.sendEmptyMessage(HANDLER_SHOW_PROGRESS_WIN);
		}
		new Thread() {
			@Override
			public void run() {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(url, new HashMap<String, String>());
					put(url, retriever, true);
				} catch (Exception e) {
					LogWD.writeMsg(AudioPlayUILogic.this, 262144, "downloadMuiscInfo() no tags of " + url + ": " + e);
					put(url, null, true);
				} finally {
					release(retriever);
					if (showProgress) {
						mAudioHandler.sendEmptyMessage(HANDLER_CLOSE_PROGRESS_WIN);
					}
				}
			}
		}.start();
	}

	/** Reads the tags of a song of the phone; they are put in before the player's next message. */
	public void loadLocalMusicInfo(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			put(path, retriever, false);
		} catch (Exception e) {
			LogWD.writeMsg(this, 262144, "loadLocalMusicInfo() no tags of " + path + ": " + e);
		} finally {
			release(retriever);
		}
	}

	private static void release(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}

	private void put(final String path, MediaMetadataRetriever retriever, final boolean tell) {
		final String album = retriever == null ? null : retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
		final String singer = retriever == null ? null : retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
		Bitmap picture = null;
		if (retriever != null && tell) {
			try {
				byte[] data = retriever.getEmbeddedPicture();
				picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (Exception e) {
				LogWD.writeMsg(e);
			}
		}
		final Bitmap albumPicture = picture;
		mAudioHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!path.equals(mPlayingPath) || (tell && !isContinueDown)) {
					return;
				}
				mAib.mAlbum = album == null ? "" : album;
				mAib.mSinger = singer == null ? "" : singer;
				if (tell) {
					mAlbumsPic = albumPicture;
					mAudioHandler.sendEmptyMessage(AUDIO_UPDATE_UI);
				}
			}
		});
	}
}
