package valsadex.UILogicHandleRelated.AudioPlayer.handler;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The one audio player of the app, shared by the player screens, the mini player and the home
 * page's music icon: its MediaPlayer, its play list and the index of the song in it.
 */
public class MusicPlayerInstance {
	private static MusicPlayerInstance instance;
	private MediaPlayer mMediaPlayer;
	private List<FileNode> mData = new ArrayList<FileNode>();
	private int mCurIndex;
	private boolean mPrepared;
	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
	private MediaPlayer.OnPreparedListener mPreparedListener;
	private MediaPlayer.OnCompletionListener mCompletionListener;
	private MediaPlayer.OnErrorListener mErrorListener;

	public static synchronized MusicPlayerInstance getInstance() {
		if (instance == null) {
			instance = new MusicPlayerInstance();
		}
		return instance;
	}

	public boolean isInitPlayer() {
		return mMediaPlayer != null;
	}

	/** A new play list, starting at curIndex; the song is loaded by prepareMusic. */
	public void initMusicPlayer(int flag, List<FileNode> data, int curIndex) {
		LogWD.writeMsg(this, 262144, "initMusicPlayer() flag = " + flag + " size = " + data.size() + " index = " + curIndex);
		setData(data);
		mCurIndex = curIndex;
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		}
	}

	public List<FileNode> getData() {
		return mData;
	}

	/** The list itself becomes the play list (a copy when it is no ArrayList). */
	public void setData(List<FileNode> data) {
		mData = data instanceof ArrayList ? data : new ArrayList<FileNode>(data);
	}

	public int getDataSize() {
		return mData.size();
	}

	public boolean isNotData() {
		return mData.isEmpty();
	}

	public int getCurIndex() {
		return mCurIndex;
	}

	public void setCurIndex(int index) {
		mCurIndex = index;
	}

	/** One song on or back, round the ends of the list. */
	public void changeCurIndex(boolean next) {
		int size = mData.size();
		if (size > 0) {
			mCurIndex = ((mCurIndex + (next ? 1 : -1)) % size + size) % size;
		}
	}

	public void setCurIndexToBegin() {
		mCurIndex = 0;
	}

	public void setCurIndexToEnd() {
		mCurIndex = mData.size() - 1;
	}

	public boolean isEnd() {
		return mCurIndex == mData.size() - 1;
	}

	/** The index of the song with this node's device path and path, or -1. */
	public int isExistFileNode(FileNode node) {
		for (int i = 0; i < mData.size(); i++) {
			FileNode item = mData.get(i);
			if (item.getFileDevPath().equals(node.getFileDevPath()) && item.getFilePath().equals(node.getFilePath())) {
				return i;
			}
		}
		return -1;
	}

	public FileNode getCurFileNode() {
		return mCurIndex >= 0 && mCurIndex < mData.size() ? mData.get(mCurIndex) : null;
	}

	/** The song's name: its decoded file name without the extension. */
	public String getCurMusicName() {
		FileNode node = getCurFileNode();
		if (node == null) {
			return "";
		}
		String name = UtilTools.getUTF8CodeInfoFromURL(node.getFileName());
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public String getCurPath() {
		return getCurFileNode().getFilePath();
	}

	public String getCurDevPath() {
		return getCurFileNode().getFileDevPath();
	}

	/** Loads the song at url; the prepared listener hears when it can start. */
	public void prepareMusic(String url) {
		LogWD.writeMsg(this, 262144, "prepareMusic() url = " + url);
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
		} else {
			mMediaPlayer.reset();
		}
		setMediaListener();
		try {
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogWD.writeMsg(e);
			mPrepared = false;
		}
	}

	/** True while playing. */
	public boolean getMusicStatus() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	public void playMusic() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	public void pauseMusic() {
		if (getMusicStatus()) {
			mMediaPlayer.pause();
		}
	}

	/** Ends playback and lets the MediaPlayer go; the play list stays. */
	public void stopMusic() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPrepared = false;
	}

	public void seekTo(int msec) {
		if (mMediaPlayer != null && mPrepared) {
			mMediaPlayer.seekTo(msec);
		}
	}

	public int getCurPosition() {
		try {
			return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	public int getDuration() {
		try {
			return mMediaPlayer == null || !mPrepared ? 0 : mMediaPlayer.getDuration();
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	public boolean isPrepared() {
		return mPrepared;
	}

	public void setPrepared(boolean prepared) {
		mPrepared = prepared;
	}

	public void setCurBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		mBufferingUpdateListener = listener;
	}

	public void setCurPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mPreparedListener = listener;
	}

	public void setCurCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mCompletionListener = listener;
	}

	public void setCurErrorListener(MediaPlayer.OnErrorListener listener) {
		mErrorListener = listener;
	}

	/** Gives the MediaPlayer the listeners last set. */
	public void setMediaListener() {
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
		}
	}
}
