package com.SelvoTro.newmusicplayer.bean;

/**
 * The song last played: the device it is on, the song and the group it was played from.
 */
public class CurrentPlayMusicInfo {
	private String uuid;
	private int songId;
	private int groupId;

	public CurrentPlayMusicInfo(String uuid, int songId, int groupId) {
		this.uuid = uuid;
		this.songId = songId;
		this.groupId = groupId;
	}

	public String getUuid() {
		return uuid;
	}

	public int getSongId() {
		return songId;
	}

	public int getGroupId() {
		return groupId;
	}
}
