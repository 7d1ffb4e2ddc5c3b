/*
 * Uploads the local contact backup file to the disk device under Backup/ContactsBackup/<phone
 * model>, creating missing folders one level at a time. startUpload stores the handler and upload
 * way and asks for the user's root folders with a 410 task. setBackupSavePath prefixes the
 * relative paths with the first root and starts checking the Backup folder with a depth-0 PROPFIND
 * of type 2101. A successful check moves on to the next level, a failed check creates the folder
 * and then moves on, and after the model-level folder the vCard is uploaded. A 2112 success posts
 * CONTACTS_UPLOAD_SUCC with obj true and the upload way in arg1. The walk's position is kept in
 * currtTestPath on the singleton, which the callbacks compare against the three folder fields.
 */
package com.SelvoTro.newContactBackup.contacthandler;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.SelvoTro.newContactBackup.activity.BackupContactActivity;
import com.SelvoTro.newContactBackup.util.CsvHelper;
import com.SelvoTro.newContactBackup.util.FileUtil;
import com.SelvoTro.newContactBackup.util.VCardHelper;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.FileExists;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ContactsFileUpload implements IRecallHandle {

    private static ContactsFileUpload instance = null;
    private static Lock reentrantLock = new ReentrantLock();

    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

    /**
     * These fields start relative and are prefixed once by setBackupSavePath. For root "/r" and
     * model "X1", uploadDeviceDir becomes "/r/Backup" and uploadDeviceDirs becomes
     * "/r/Backup/ContactsBackup". uploadDevicePhoneDirs and the upload target uploadDevicePath
     * both become "/r/Backup/ContactsBackup/X1", in the form getURLCodeInfoFromUTF8 produces.
     */
    public String uploadDevicePath = "Backup/ContactsBackup/";
    public String uploadDeviceDir = "Backup";
    public String uploadDeviceDirs = "Backup/ContactsBackup";
    public String uploadDevicePhoneDirs = "Backup/ContactsBackup";
    /**
     * Names the folder level being checked; each callback compares it by equals to decide the next
     * step.
     */
    public String currtTestPath;

    private Handler mHandler;

    /**
     * Not used to choose the flow; it is passed back unchanged in arg1 so the handler can tell
     * which upload a result belongs to.
     */
    public int currtUploadWay = 0;

    private ContactsFileUpload() {}

    public static ContactsFileUpload getInstance() {

        if(instance == null){

            try{
                reentrantLock.lock();

                if(instance == null){
                    instance = new ContactsFileUpload();
                }
            }finally{
                reentrantLock.unlock();
            }

        }

        return instance;

    }

    public void startUpload(Handler handler, int currtUploadWay) {
        LogWD.writeMsg(this, 32768, "startUpload() currtUploadWay = " + currtUploadWay);
        mHandler = handler;
        this.currtUploadWay = currtUploadWay;
        getRootFile();
    }

    private void getRootFile() {
        GetUserDirList GUDirList = new GetUserDirList(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname(),RegistDeviceUserInfoInStance.getInstance().
                getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 410, GUDirList);
    }

    private void isExistDir(String filePath) {
        LogWD.writeMsg(this, 32768, "isExistDir() filePath = " + filePath);
        String path = UtilTools.getURLCodeInfoFromUTF8(filePath);
        PropFindFile FindFile = new PropFindFile(path, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance().
                getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        FindFile.setDepth(0);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11,FindFile);
    }

    private void uploadFile() {
        LogWD.writeMsg(this, 32768, "uploadFile()");
        // Only the vCard goes through the folder walk; the CSV is sent by uploadCsvFile.
        String localFilePath = VCardHelper.V_CARD_FILE_PATH ;
        String devicePath = uploadDevicePath;
        String fileName = "valsadex_backup.vcf";
        LogWD.writeMsg(this, 32768, "uploadFile() localFilePath: " + localFilePath + " devicePath:" + devicePath + " fileName: " + fileName);
        wifiDJniDaoImpl.sendUploadCommand(this, localFilePath, fileName, devicePath);
    }

    /**
     * Uploads to uploadDevicePath as an earlier startUpload left it, so that walk must have
     * finished first or the target is still the relative path. mHandler is set to null, so a 2112
     * success deletes the local CSV instead of posting a message, and errors post nothing.
     */
    public void uploadCsvFile() {
        LogWD.writeMsg(this, 32768, "uploadCsvFile()");
        mHandler = null;
        String localFilePath = CsvHelper.CSV_FILE_PATH ;
        String devicePath = uploadDevicePath;
        String fileName = "valsadex_backup.csv";
        wifiDJniDaoImpl.sendUploadCommand(this, localFilePath, fileName, devicePath);
    }

    private void createDir() {
        LogWD.writeMsg(this, 32768, "createDir() currtTestPath = " + currtTestPath);
        // Creates the folder named by currtTestPath, the level whose check just failed.
        wifiDJniDaoImpl.sendMkcolFolderCommand(currtTestPath, this);
    }

    private void setBackupSavePath(AclDirList adlist) {
        LogWD.writeMsg(this, 32768, "setBackupSavePath()");
        List<AclPathInfo> listAclInfo = adlist.getListAclInfo();
        if (listAclInfo.size() != 0) {
            AclPathInfo aclPathInfo = listAclInfo.get(0);
            // The contains check prefixes the paths only once per singleton, so later uploads
            // reuse them as they are.
            if (!uploadDevicePath.contains(aclPathInfo.getPath())) {
                uploadDevicePath = aclPathInfo.getPath() + "/" + uploadDevicePath;
                uploadDeviceDir = aclPathInfo.getPath() + "/" + uploadDeviceDir;
                uploadDeviceDirs = aclPathInfo.getPath() + "/" + uploadDeviceDirs;
                uploadDevicePhoneDirs = uploadDeviceDirs +"/" + Build.MODEL;
                // Only the model-level folder and the target path are passed through
                // getURLCodeInfoFromUTF8; the two upper levels keep their plain form.
                uploadDevicePhoneDirs = UtilTools.getURLCodeInfoFromUTF8(uploadDevicePhoneDirs);
                uploadDevicePath += Build.MODEL;
                LogWD.writeMsg(this, 32768, "setBackupSavePath() uploadDevicePath = " + uploadDevicePath);
                uploadDevicePath = UtilTools.getURLCodeInfoFromUTF8(uploadDevicePath);
                LogWD.writeMsg(this, 32768, "setBackupSavePath() uploadDevicePath = " + uploadDevicePath);
            }
            // Reset on every upload, so each one checks all three levels again, starting from
            // Backup.
            currtTestPath = uploadDeviceDir;
        } else {
            // No folder to save under: the upload fails, as when the 410 request fails.
            Message.obtain(mHandler, BackupContactActivity.CONTACTS_UPLOAD_SUCC, currtUploadWay, 0, false).sendToTarget();
            return;
        }
        isExistDir(currtTestPath);
    }

    /**
     * 返回操作成功
     */
    @Override
    public void recallHandleSuccess(TaskSend taskSend, TaskReceive receive) {

        int successTypeID = taskSend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 32768, "recallHandleSuccess() successTypeID = " + successTypeID);
        switch (successTypeID) {
            case 619:
                FileExists fileExists = (FileExists) receive.getReceiveData();
                // A flag of 0 means the folder is missing, so it is created. Otherwise the walk
                // goes Backup to ContactsBackup to the model folder, and after that the file is
                // uploaded.
                if (fileExists.getFileFlag() == 0) {
                    createDir();
                } else {
                    if (currtTestPath.equals(uploadDeviceDir)) {
                        currtTestPath = uploadDeviceDirs;
                        isExistDir(uploadDeviceDirs);
                    } else if (currtTestPath.equals(uploadDeviceDirs)) {
                        currtTestPath = uploadDevicePhoneDirs;
                        isExistDir(uploadDevicePhoneDirs);
                    } else {
                        uploadFile();
                    }
                }
                break;
            case 2101:
                // A successful check means the folder exists, so the walk moves to the next level,
                // or uploads the file once the model-level folder has been checked.
                if (currtTestPath.equals(uploadDeviceDir)) {
                    currtTestPath = uploadDeviceDirs;
                    isExistDir(uploadDeviceDirs);
                } else if (currtTestPath.equals(uploadDeviceDirs)) {
                    currtTestPath = uploadDevicePhoneDirs;
                    isExistDir(uploadDevicePhoneDirs);
                } else {
                    uploadFile();
                }
                break;
            case 410:
                AclDirList adlist = (AclDirList) receive.getReceiveData();
                setBackupSavePath(adlist);
                break;
            case 2112:
                // Leaves the walk at its last level.
                currtTestPath = uploadDevicePhoneDirs;
                if (mHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = BackupContactActivity.CONTACTS_UPLOAD_SUCC;
                    msg.obj = true;
                    msg.arg1 = currtUploadWay;
                    mHandler.sendMessage(msg);
                } else {
                    // mHandler is null only after uploadCsvFile, so the local CSV copy is removed
                    // once its upload succeeds.
                    FileUtil.deleteFile(CsvHelper.CSV_FILE_PATH);
                }
                break;
            // Handled exactly like a successful 2101 check, continuing the folder walk from the
            // current level.
            case 2115:
                if (currtTestPath.equals(uploadDeviceDir)) {
                    currtTestPath = uploadDeviceDirs;
                    isExistDir(uploadDeviceDirs);
                } else if (currtTestPath.equals(uploadDeviceDirs)) {
                    currtTestPath = uploadDevicePhoneDirs;
                    isExistDir(uploadDevicePhoneDirs);
                } else {
                    uploadFile();
                }
                break;
        }
    }

    /**
     * 返回操作失败
     */
    @Override
    public void recallHandleError(TaskSend taskSend, TaskReceive receive) {
        int errorTypeID = taskSend.getTaskSendInfo().getTaskTypeID();
        // The error code is only logged; it does not change which branch is taken.
        long errorCode = receive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this, 32768, "recallHandleError() errorTypeID = " + errorTypeID + " errorCode = " + errorCode);
        switch (errorTypeID) {
            case 410:
            case 619:
            case 2112:
            case 2115:
                // Each of these failures ends the walk and reports obj false, but only when a
                // handler is set.
                currtTestPath = uploadDevicePhoneDirs;
                if (mHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = BackupContactActivity.CONTACTS_UPLOAD_SUCC;
                    msg.obj = false;
                    msg.arg1 = currtUploadWay;
                    mHandler.sendMessage(msg);
                }
                break;
            case 2101:
                // Any 2101 error, whatever its code, is taken to mean the folder is missing, so it
                // is created.
                createDir();
                break;

        }
    }

    /**
     * Exceptions post no message, so the handler hears nothing in that case.
     */
    @Override
    public void recallHandleException(TaskSend taskSend, TaskReceive receive) {

    }

    @Override
    public void recallHandleProcess(TaskSend taskSend, TaskReceive receive) {

    }
}
