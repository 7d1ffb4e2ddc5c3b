/*
 * Holds the fields of one login request to a disk. initRegisterDeviceInfo sets all seven in one
 * call, and each field also has a plain getter and setter. SqliteObjInStance.saveLoginRecode
 * copies every field except remb into a loginrecord row.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

/**
 * A login request to a disk, kept as the login record when it is to be remembered.
 */
public class RegisterDeviceInfoBean {
	private int regStatus;
	/**
	 * devID is loginrecord's unique key, so a later save with the same devID replaces the earlier
	 * row.
	 */
	private String devID;
	private String devIP;
	private String userName;
	private String userPwd;
	private String devSSID;
	private boolean remb;

	/**
	 * The arguments are stored in the order given, without checks; ssid fills devSSID and remember
	 * fills remb.
	 */
	public void initRegisterDeviceInfo(int regStatus, String devID, String devIP, String userName, String userPwd, String ssid, boolean remember) {
		this.regStatus = regStatus;
		this.devID = devID;
		this.devIP = devIP;
		this.userName = userName;
		this.userPwd = userPwd;
		this.devSSID = ssid;
		this.remb = remember;
	}

	public int getRegStatus() {
		return regStatus;
	}

	public void setRegStatus(int regStatus) {
		this.regStatus = regStatus;
	}

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public String getDevIP() {
		return devIP;
	}

	public void setDevIP(String devIP) {
		this.devIP = devIP;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getDevSSID() {
		return devSSID;
	}

	public void setDevSSID(String devSSID) {
		this.devSSID = devSSID;
	}

	public boolean isRemb() {
		return remb;
	}

	public void setRemb(boolean remb) {
		this.remb = remb;
	}
}
