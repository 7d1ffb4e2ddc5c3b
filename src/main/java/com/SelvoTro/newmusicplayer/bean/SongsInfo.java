package com.SelvoTro.newmusicplayer.bean;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * A song of the music database: its name (the file name without the extension), its path (a
 * phone path, or "http://..." for a song of the disk), the disk it is on (uuid, the disk's serial
 * number) and the disk's path of it.
 */
public class SongsInfo {
	private int songId;
	private String songName;
	private String path;
	private String uuid;
	private String fileName;
	private String devPath;
	private boolean isLocal;

	public SongsInfo(int songId, String songName, String path, String uuid, String fileName, String devPath, boolean isLocal) {
		this.songId = songId;
		this.songName = songName;
		this.path = path;
		this.uuid = uuid;
		this.fileName = fileName;
		this.devPath = devPath;
		this.isLocal = isLocal;
	}

	public int getSongId() {
		return songId;
	}

	public String getSongName() {
		return songName;
	}

	public String getUuid() {
		return uuid;
	}

	/** The song as a node of the player's list. */
	public FileNode getFileNode() {
		FileNode node = new FileNode();
		node.setFileName(fileName);
		node.setFilePath(path);
		node.setFileDevPath(devPath);
		node.setFileTypeMarked(AdapterType.FILE_TYPE_MUSIC);
		node.setFileIsLocal(isLocal);
		return node;
	}
}
