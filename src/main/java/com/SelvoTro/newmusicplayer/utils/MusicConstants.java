package com.SelvoTro.newmusicplayer.utils;

/**
 * The kinds of song groups, with the code each is stored under.
 */
public class MusicConstants {
	public enum GroupType {
		AllGroupType(0), LoveGroupType(1), OtherGroupType(2);

		private final int groupType;

		GroupType(int groupType) {
			this.groupType = groupType;
		}

		public int getGroupType() {
			return groupType;
		}
	}
}
