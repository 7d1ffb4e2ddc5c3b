package valsadex.BasicHandleRelated.userrecord;

/**
 * One registration: the device, the user and how they are joined.
 */
public class RegistDeviceUserInfo {
	private DevUserInfoBean devUserInfoBean = new DevUserInfoBean();
	private DeviceInfoBean deviceInfoBean = new DeviceInfoBean();
	private UserInfoBean userInfoBean = new UserInfoBean();

	public DevUserInfoBean getDevUserInfoBean() {
		return devUserInfoBean;
	}

	public DeviceInfoBean getDeviceInfoBean() {
		return deviceInfoBean;
	}

	public UserInfoBean getUserInfoBean() {
		return userInfoBean;
	}
}
