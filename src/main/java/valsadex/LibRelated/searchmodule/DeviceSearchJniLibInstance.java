package valsadex.LibRelated.searchmodule;

import com.wd.jnibean.DeviceList;
import com.wd.jnibean.WiFiDiskDevice;

/**
 * The LAN search of the disk's library: the disks found by the last search.
 */
public class DeviceSearchJniLibInstance {
	private static DeviceSearchJniLibInstance instance;
	private DeviceList mDeviceList = new DeviceList();

	public static synchronized DeviceSearchJniLibInstance getInstance() {
		if (instance == null) {
			instance = new DeviceSearchJniLibInstance();
		}
		return instance;
	}

	/** Searches the LAN and keeps what it found. */
	public DeviceList searchDevice() {
		mDeviceList = WiFiDiskDevice.getInstance().searchDevice();
		return mDeviceList;
	}

	public DeviceList getDevicelist() {
		return mDeviceList;
	}

	public void clearDeviceList() {
		mDeviceList.getmListDeviceInfo().clear();
	}
}
