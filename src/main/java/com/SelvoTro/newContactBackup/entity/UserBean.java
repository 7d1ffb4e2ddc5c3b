package com.SelvoTro.newContactBackup.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A contact: its name and phone numbers, as read from the phone book or from the backup file, and
 * whether it is ticked on the restore list.
 */
public class UserBean {
	private String userName;
	private List<PhoneInfo> phoneList = new ArrayList<PhoneInfo>();
	private boolean check;

	/** One phone number and its kind (ContactsContract.CommonDataKinds.Phone.TYPE_*). */
	public static class PhoneInfo {
		public int type;
		public String number;

		public PhoneInfo(int type, String number) {
			this.type = type;
			this.number = number;
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<PhoneInfo> getPhoneList() {
		return phoneList;
	}

	public void addPhone(int type, String number) {
		phoneList.add(new PhoneInfo(type, number));
	}

	/** The numbers of getPhoneList, in its order, without the empty ones. */
	public List<String> getPhoneNum() {
		List<String> numbers = new ArrayList<String>();
		for (PhoneInfo phoneInfo : phoneList) {
			if (phoneInfo.number != null) {
				numbers.add(phoneInfo.number);
			}
		}
		return numbers;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	/** The same person: the same name and the same numbers, in any order. */
	public boolean compare(UserBean other) {
		if (other == null || !TextUtils.equals(userName, other.userName)) {
			return false;
		}
		List<String> mine = getPhoneNum();
		List<String> theirs = other.getPhoneNum();
		Collections.sort(mine);
		Collections.sort(theirs);
		return mine.equals(theirs);
	}

	@Override
	public String toString() {
		return "UserBean{userName=" + userName + ", phoneNum=" + getPhoneNum() + "}";
	}
}
