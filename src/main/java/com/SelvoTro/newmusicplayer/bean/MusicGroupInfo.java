package com.SelvoTro.newmusicplayer.bean;

/**
 * A group of songs (a play list) of a disk: All, Love or one of the user's.
 */
public class MusicGroupInfo {
	private int groupId;
	private int groupType;
	private String groupName;
	private String uuid;

	public MusicGroupInfo(int groupId, int groupType, String groupName, String uuid) {
		this.groupId = groupId;
		this.groupType = groupType;
		this.groupName = groupName;
		this.uuid = uuid;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getGroupType() {
		return groupType;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getUuid() {
		return uuid;
	}
}
