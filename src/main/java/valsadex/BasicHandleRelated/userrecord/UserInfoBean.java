/*
 * Holds the login name and password. DeviceRegisterHandle logs in with both, and the name "guest"
 * turns off deleting.
 */
package valsadex.BasicHandleRelated.userrecord;

/**
 * The user of a registration.
 */
public class UserInfoBean {
	private String uname;
	private String upwd;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUpwd() {
		return upwd;
	}

	public void setUpwd(String upwd) {
		this.upwd = upwd;
	}
}
