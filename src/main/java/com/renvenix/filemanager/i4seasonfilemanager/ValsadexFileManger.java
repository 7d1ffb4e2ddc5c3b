/*
 * Implements the file-manager interface for a storage device reached through the command handle
 * that the UStorageDeviceModule singleton holds, fetched again on each call. Listing, search,
 * single-file info and bulk read/write are forwarded to ValsadexFileOpt. Serial, disk and format
 * calls, plus some firmware checks, go to the ValsadexFileDevices static helpers. Create, delete,
 * rename, move, existence checks and the open/seek/read/write/close handle calls use the command
 * handle directly. A successful create, file delete, rename or move sends an Android broadcast
 * through the stored Context. Firmware calls branch on Constants.loginDeviceType.
 */
package com.renvenix.filemanager.i4seasonfilemanager;

import android.content.Context;
import android.content.Intent;

import com.renvenix.bean.FileInfo;
import com.renvenix.bean.ProccessPointInfo;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.filemanager.FilesClassifyHandler;
import com.renvenix.filemanager.IFileMangerProtol;
import com.renvenix.filemanager.localfilemanager.LocalFileDevices;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import com.renvenix.utils.Constants;
import com.renvenix.utils.FileUtil;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.StorageDeviceCommand;
import com.jni.UStorageDeviceModule;
import com.jnibean.FTATimeInfoBean;
import com.jnibean.VSFileInfoBean;
import com.jnibean.VSFileInfoObject;

import java.util.List;

/**
 *
 * 设备管理类
 */
public class ValsadexFileManger implements IFileMangerProtol {
    /**
     * Receives all listing, search and bulk transfer calls; one instance lives for the life of
     * this manager.
     */
    ValsadexFileOpt mValsadexFileOpt = new ValsadexFileOpt();
    /**
     * Used only to send the create, delete, rename and move broadcasts.
     */
    private final Context mContext;
    /**
     * Stays null until initFileClassifyHandler runs, so that must come before
     * beginScanAllFileHandle or stopScanAllFileHandle.
     */
    private FilesClassifyHandler mFilesClassifyHandler = null;

    public ValsadexFileManger(Context context) {
        mContext = context;
    }

    @Override
    public void initFileClassifyHandler() {
        // Passes this manager in, and each call replaces any earlier handler.
        mFilesClassifyHandler = new FilesClassifyHandler(this);

    }

    @Override
    public String getDevicesSN() {
        return ValsadexFileDevices.getValsadexDeviceSN();
    }

    @Override
    public int getDiskInfo(UsbDiskInfo usbDiskInfo, int udiskId) {
        int ret = ValsadexFileDevices.getDiskInfo(usbDiskInfo, udiskId);
        // Logged after the query, whatever its result.
        LogWD.writeMsg(this, 8, "磁盘 card-----："+ udiskId);
        return ret;
    }

    @Override
    public int getDiskFileSystemType() {
        return ValsadexFileDevices.getValsadexDeviceFileSystem();
    }

    @Override
    public int formatDiskInfo(int fsType, int quickly, String volume) {
        return ValsadexFileDevices.formatDisk(fsType, quickly, volume);
    }

    @Override
    public List<FileInfo> getFileListForPath(String filePath) {
        return mValsadexFileOpt.getFileListForPath(filePath);
    }

    @Override
    public List<FileInfo> getFileListForPath(String filePath, int beginIndex, int pageCount, int sortType, boolean isFileFilter) {
        return mValsadexFileOpt.getFileListForPath(filePath, beginIndex, pageCount, sortType, isFileFilter);
    }

    @Override
    public List<FileInfo> getFileListForType(int classifyType, int beginIndex, int pageCount, int sortType, boolean isRefresh) {
        return mValsadexFileOpt.getFileListForType(classifyType, beginIndex, pageCount, sortType, isRefresh);
    }

    @Override
    public List<FileInfo> getFileListForSearchPath(String searchHead, String searchKey, long beginIndex, long pageCount, int sortType, boolean isRefresh) {
        return mValsadexFileOpt.getFileListForSearchPath(searchHead, searchKey, beginIndex, pageCount, sortType, isRefresh);
    }

    @Override
    public FileInfo getFileInfoForPath(String filePath) {
        return mValsadexFileOpt.getFileInfoForPath(filePath);
    }

    @Override
    public boolean isFileExistAtPath(String filePath) {
        // Only one trailing slash is removed, so "/a/b/" is queried as "/a/b".
        if (filePath.endsWith("/")) {
            filePath = filePath.substring(0, filePath.length()-1);
        }
        LogWD.writeMsg(this, 8, "filePath====exist========" + filePath);
        boolean isExist = false;
        StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (command == null) {
            return isExist;
        }
        if (command != null) {
            VSFileInfoBean vsFileInfoBean = new VSFileInfoBean();
            // Existence needs both a 0 result and a non-null file name in the returned bean; a 0
            // result with no name still counts as absent.
            int dcmdRet = command.vsAcceptFileInfo(filePath, vsFileInfoBean);
            if (dcmdRet == 0 && vsFileInfoBean.getmFileName() != null) {
                isExist = true;
            }else {
                isExist = false;
            }

            LogWD.writeMsg(this, 8, "filePath====exist========" + filePath + ">>>isExist<<<" + isExist);
        }
        return isExist;
    }

    @Override
    public int createFile(String filePath, boolean isDir, long motifyTime) {
        int ret = -1;
        // An empty path returns -1 before any handle lookup or log line.
        if (FileUtil.pathIsEmpty(filePath)) {
            return ret;
        }

        LogWD.writeMsg(this, 8, "filePath============" + filePath);
        StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (command != null) {
            FTATimeInfoBean timeInfo = new FTATimeInfoBean();
            // Times are sent in whole seconds: the creation time comes from the current clock, and
            // the given millisecond time is divided by 1000, so 1500 ms becomes 1 s.
            timeInfo.setmCreateTime(System.currentTimeMillis()/1000);
            timeInfo.setmModifyTime(motifyTime/1000);
            if (isDir) {
                // 去除最后一个 "/"
                if (filePath.endsWith("/")) {
                    filePath = filePath.substring(0, filePath.length()-1);
                }
                ret = command.vsMkdir(filePath, timeInfo);
                LogWD.writeMsg(this, 8, "filePath============" + filePath + ">.>>>>ret:  " + ret);
            } else {
                ret = command.vsCreateFile(filePath, timeInfo);
            }
            // The broadcast carries the path actually sent to the device, that is without the
            // trailing slash for directories.
            if (ret == 0) {
                Intent intent = new Intent();
                intent.setAction("com.i4seasons.action.ACTION_CREATE_FILE");
                intent.putExtra("filePath", filePath);
                intent.putExtra("isDir", isDir);
                mContext.sendBroadcast(intent);
            }
        }
        return ret;
    }

    @Override
    public int deleteFile(String filePath, boolean isDir) {
        int ret = -1;
        StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        // A missing handle or empty path returns -1 without contacting the device.
        if (command == null || FileUtil.pathIsEmpty(filePath)) {
            return ret;
        }
        if (isDir) {
            ret = command.vsDeleteDir(filePath);
        } else {
            ret = command.vsDeleteFile(filePath);
        }

        if (ret == 0) {
            // Only file deletions are broadcast; a successful directory delete sends nothing.
            if (!isDir) {
                // 发送删除广播
                Intent intent = new Intent();
                intent.setAction("com.i4seasons.action.ACTION_DELETE_FILE");
                intent.putExtra("filePath", filePath);
                intent.putExtra("isDir", isDir);
                mContext.sendBroadcast(intent);
            }
        }
        return ret;
    }

    @Override
    public int renameFile(String oldPath, String newPath) {
        int ret = -1;
        StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (command == null || FileUtil.pathIsEmpty(oldPath) || FileUtil.pathIsEmpty(newPath)) {
            return ret;
        }
        ret = command.vsRenameFile(oldPath, newPath);
        if (ret == 0) {
            // The isDir extra is read from a fresh lookup of the new path after the rename
            // succeeds, not taken from the caller.
            FileInfo fileInfo = getFileInfoForPath(newPath);
            // 发送重命名广播
            Intent intent = new Intent();
            intent.setAction("com.i4seasons.action.ACTION_RENAME_FILE");
            intent.putExtra("desPath", newPath);
            intent.putExtra("srcPath", oldPath);
            intent.putExtra("isDir", fileInfo.isFolder());
            mContext.sendBroadcast(intent);
        }
        return ret;
    }

    @Override
    public int moveFile(String oldPath, String newPath) {
        int ret = -1;
        StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (command == null || FileUtil.pathIsEmpty(oldPath) || FileUtil.pathIsEmpty(newPath)) {
            return ret;
        }
        // Follows the same pattern as renameFile, looking up the new path for isDir after success,
        // but it broadcasts under the copy action.
        ret = command.vsMoveFile(oldPath, newPath);
        if (ret == 0) {
            FileInfo fileInfo = getFileInfoForPath(newPath);
            // 发送移动广播
            Intent intent = new Intent();
            intent.setAction("com.i4seasons.action.ACTION_COPY_FILE");
            intent.putExtra("desPath", newPath);
            intent.putExtra("srcPath", oldPath);
            intent.putExtra("isDir", fileInfo.isFolder());
            mContext.sendBroadcast(intent);
        }
        return ret;
    }

    @Override
    public int readFileFromPath(String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed) {
        return mValsadexFileOpt.readFileFromPath(srcFilePath, desFilePath, optType, seek, fileSpeed);
    }

    @Override
    public int writeFileFromPath(String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed) {
        return mValsadexFileOpt.writeFileFromPath(srcFilePath, desFilePath, optType, seek, fileSpeed);
    }

    @Override
    public Object openFile(String path, int model) {
        int ret = -1;
        // The result ends up as one of two values: a VSFileInfoObject filled by the device, or
        // null when there is no handle, the path is empty (ret stays -1) or the open fails.
        Object pFile = new Object();
        StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (command == null) {
            pFile = null;
        } else {
            pFile = new VSFileInfoObject();
            if (!FileUtil.pathIsEmpty(path)) {
                ret = command.vsOpenFile(path, model, (VSFileInfoObject) pFile);
            }

            if (ret != 0) {
                pFile = null;
            }
        }

        return pFile;
    }

    @Override
    public int closeFile(Object pFile) {
        // pFile must be the VSFileInfoObject returned by openFile, because it is cast before the
        // native call; a null pFile or missing handle gives -1.
        int ret = -1;
        if (pFile != null) {
            StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
            if (command != null) {
                ret = command.vsCloseFile((VSFileInfoObject) pFile);
            }
        }
        return ret;
    }

    @Override
    public long seekFile(Object pFile, long offset) {
        // Returns the device's result for the new position, or -1 when pFile is null or there is
        // no handle.
        long ret = -1;
        if (pFile != null) {
            StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
            if (command == null) {
                return ret;
            }
            ret = command.vsSeekFile((VSFileInfoObject) pFile, offset);
        }
        return ret;
    }

    @Override
    public int readFile(Object pFile, byte[] readbuf, long len) {
        int ret = -1;
        if (pFile != null) {
            StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
            if (command != null) {
                // len is narrowed to int before the native call; a null pFile or missing handle
                // returns -1 without reading.
                ret = command.vsReadFile((VSFileInfoObject) pFile, readbuf, (int) len);
            }
        }
        return ret;
    }

    @Override
    public int writeFile(Object pFile, byte[] readbuf, int len) {
        int ret = -1;
        if (pFile != null) {
            StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
            if (command != null) {
                // Passes len as given to the device, which returns the result; a null pFile or
                // missing handle returns -1.
                ret = command.vsWriteFile((VSFileInfoObject) pFile, readbuf, len);
            }
        }
        return ret;
    }

    /**
     * The body is empty, so nothing is sent to the device.
     */
    @Override
    public void flush(String pFile) {

    }

    @Override
    public void beginScanAllFileHandle() {
        // Delegates to the handler created by initFileClassifyHandler.
        mFilesClassifyHandler.beginScanAllFile();
    }

    @Override
    public void stopScanAllFileHandle() {
        // 停止扫描文件
        mFilesClassifyHandler.stopScanAllFile();

    }

    @Override
    public int getFirmwareInfo(AOADeviceFirmInfo deviceFirmInfo) {
        int ret = -1;
        // Allowed for both the AOA and the default login types; every other type returns -1.
        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE || Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE) {
            StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
            if (command != null) {
                ret = command.aoaGetFirmInfo(deviceFirmInfo);
            }

        }
        return ret;
    }

    @Override
    public int upgradeFirmwareStart() {
        int ret = -1;
        // Only the AOA login type can start an upgrade; any other type, or a missing handle,
        // returns -1.
        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE) {
            StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
            if (command != null) {
                ret = command.aoaUpdateStart();
            }
        }
        return ret;
    }

    @Override
    public int upgradeFirmwareEnd() {
        int ret = -1;
        // Same gate as upgradeFirmwareStart: non-AOA types and a missing handle return -1.
        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE) {
            StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
            if (command != null) {
                ret = command.aoaUpdateEnd();
            }
        }
        return ret;
    }

    @Override
    public int checkFirmwareIsValid(byte[] filePath, long filePathLen) {
        int ret = -1;
        // The gate is the reverse of the other firmware calls: AOA devices get -1, and all other
        // types go to the local helper. filePathLen is not used.
        if (Constants.loginDeviceType != Constants.LoginDdevice.USTORAGE_AOADEVICE) {
            ret = ValsadexFileDevices.checkLocalFirmwareValidWithData(filePath);
        }
        return ret;
    }

    @Override
    public int updateDeviceFirmware(byte[] updateBuffer, long updateBufferLen) {
        int ret = -1;
        // AOA devices receive the buffer through the command handle, with the length narrowed to
        // int. Other types go to the local helper, which ignores updateBufferLen.
        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE) {
            StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
            if (command != null) {
                ret = command.aoaUpdateData(updateBuffer, (int) updateBufferLen);
            }
        } else {
            ret = ValsadexFileDevices.startUpdateLocalDeviceFirmwareWithData(updateBuffer);
        }
        return ret;
    }

    @Override
    public int getDeviceFirmwareVersion(StringBuilder retobj) {
        int ret = -1;
        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE) {
            StorageDeviceCommand command = UStorageDeviceModule.getInstance().gStorageCommandHandle;
            if (command != null) {
                AOADeviceFirmInfo deviceInfo = new AOADeviceFirmInfo();
                ret = command.aoaGetFirmInfo(deviceInfo);
                // The version is appended to retobj. Any non-zero result from the device is
                // normalized to -1. Non-AOA types instead return whatever the local version query
                // yields.
                if (ret == 0) {
                    retobj.append(deviceInfo.getFwVersion());
                } else {
                    ret = -1;
                }
            }
        } else {
            ret = LocalFileDevices.getLocalDeviceFrVersion();
        }
        return ret;
    }

    @Override
    public void charge2Power() {
    }

    @Override
    public void charge2PowerSleepTime() {
    }
}
