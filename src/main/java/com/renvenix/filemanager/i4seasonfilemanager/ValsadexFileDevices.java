/*
 * Static device helpers, each looking up the shared StorageDeviceCommand from the
 * UStorageDeviceModule singleton on every call rather than caching it. The serial, disk-info,
 * format and power helpers issue a device command only when that handle is non-null. Otherwise
 * they return a fallback: the fixed serial, -1, or nothing for the power calls. The file-system
 * and firmware-data helpers return 0 without sending any command.
 */
package com.renvenix.filemanager.i4seasonfilemanager;

import com.renvenix.bean.UsbDiskInfo;
import com.jni.StorageDeviceCommand;
import com.jni.UStorageDeviceModule;
import com.jnibean.VSDiskInfoBean;

/*
 *
 * 设备管理类
 */
public class ValsadexFileDevices {

    /**
     * Serial number lookup. The device call is made only when the shared command handle exists;
     * without a handle, or when the device gives none, the fixed string below is returned.
     */
    public static String getValsadexDeviceSN() {
        StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        String retobj = null;
        if (command != null) {
            // retobj is still null here, so null is passed in and the returned value replaces it.
            retobj = command.vsGetUDiskSerialNumber(retobj);
        }
        return retobj != null ? retobj : "1111";
    }

    /**
     * The handle is read, but 0 is returned whether or not it exists.
     */
    public static int getValsadexDeviceFileSystem() {
        StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        return 0;
    }

    /**
     * Returns the device's result, or -1 with usbDiskInfo left untouched when there is no handle.
     * Once the command runs, the four size fields are copied from the bean whatever ret is.
     */
    public static int getDiskInfo(UsbDiskInfo usbDiskInfo, int udiskId) {
        int ret = -1;
        StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (command != null) {
            VSDiskInfoBean diskInfoBean = new VSDiskInfoBean();
            if (command != null) {
                ret = command.vsDiskInfo(udiskId,diskInfoBean);
                usbDiskInfo.setDiskAllSize(diskInfoBean.getmTotalSize());
                usbDiskInfo.setDiskAvailSize(diskInfoBean.getmAvailSize());
                usbDiskInfo.setDiskPartNumb(diskInfoBean.getmPartNumb());
                usbDiskInfo.setDiskUsedSize(diskInfoBean.getmUsedSize());
            }
        }
        return ret;
    }

    public static int formatDisk(int fsType, int quickly, String volume) {
        int ret = -1;
        StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (command != null) {
            // The first argument is fixed at 0, and quickly and volume are not forwarded.
            ret = command.vsFormatDisk(0, fsType);
        }
        return ret;
    }

    /**
     * Returns 0 without examining the data.
     */
    public static int checkLocalFirmwareValidWithData(byte[] filePath) {
        return 0;
    }

    /**
     * Returns 0 without sending anything to the device.
     */
    public static int startUpdateLocalDeviceFirmwareWithData(byte[] updateBuffer) {
        return 0;
    }

    public static void charge2Power() {
        StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (command != null) {
            command.changeToPower();
        }
    }

    public static void charge2PowerSleepTime() {
        StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (command != null) {
            command.changeToPowerSleepTime();
        }
    }
}
