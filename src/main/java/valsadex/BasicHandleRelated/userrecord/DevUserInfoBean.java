package valsadex.BasicHandleRelated.userrecord;

/**
 * How the user is registered to the device: regStatus 1 = on the LAN, 2 = remote; regID is the
 * key of the login record.
 */
public class DevUserInfoBean {
	private int regStatus;
	private int regID;

	public int getRegStatus() {
		return regStatus;
	}

	public void setRegStatus(int regStatus) {
		this.regStatus = regStatus;
	}

	public int getRegID() {
		return regID;
	}

	public void setRegID(int regID) {
		this.regID = regID;
	}
}
