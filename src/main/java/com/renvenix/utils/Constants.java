package com.renvenix.utils;

/**
 * Global state and code tables of the storage layer.
 */
public class Constants {

	/** The kinds of device the app logs in to; WIFIDISKDEVICE is a plain WiFi disk (not a Smart HDD). */
	public enum LoginDdevice {
		SMARTHDDDEVICE, AIGODEVICE, USTORAGE_AOADEVICE, USTORAGE_OTGDEVICE, DEFAULTDEVICE, WIFIDISKDEVICE
	}

	/** The kind of device logged in to: the WiFi disk. */
	public static LoginDdevice loginDeviceType = LoginDdevice.SMARTHDDDEVICE;

	/** How many cards (disks, "/card0", "/card1") the storage device has, and which of them are online. */
	public static int CARD = 0;
	public static boolean CARD0_IS_ONLINE = false;
	public static boolean CARD1_IS_ONLINE = false;

	/** The file classes of the category lists. */
	public enum FileClassifiesType {
		FileTypeWithNone(0), FileTypeWithMusic(1), FileTypeWithMovie(2), FileTypeWithPic(3), FileTypeWithDocument(4);

		private final int fileType;

		FileClassifiesType(int fileType) {
			this.fileType = fileType;
		}

		public int getFileType() {
			return fileType;
		}
	}

	/** The sort orders of the lists. */
	public enum FileListSortType {
		FileListSortTypeWithTimeDescending(1), FileListSortTypeWithTimeAscending(2),
		FileListSortTypeWithNameDescending(3), FileListSortTypeWithNameAscending(4),
		FileListSortTypeWithTypeAscending(5), FileListSortTypeWithTypeDescending(6);

		private final int sortType;

		FileListSortType(int sortType) {
			this.sortType = sortType;
		}

		public int getSortType() {
			return sortType;
		}
	}
}
