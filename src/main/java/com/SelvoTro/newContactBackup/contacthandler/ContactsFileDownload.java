/*
 * Downloads this phone model's contact backup vCard from the disk device to a local file and
 * reports the outcome to a Handler. startDownload stores the handler, deletes any earlier local
 * copy, and sends a task of type 410 asking for the user's root folders. When that task succeeds,
 * the device path is prefixed with the first root and the download is sent. The download's
 * success, handled as type 2111, posts CONTACTS_DOWNLOAD_SUCC with obj true, and every handled
 * failure posts the same what with obj false. The singleton keeps mHandler and uploadDevicePath
 * between calls, so a second startDownload replaces the handler that the first one reports to.
 */
package com.SelvoTro.newContactBackup.contacthandler;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.SelvoTro.newContactBackup.activity.BackupContactActivity;
import com.SelvoTro.newContactBackup.util.VCardHelper;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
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

import java.io.File;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ContactsFileDownload implements IRecallHandle {

    /**
     * Created lazily. The lock lets only one thread construct it, and the outer null check skips
     * locking once it exists.
     */
    private static ContactsFileDownload instance = null;
    private static Lock reentrantLock = new ReentrantLock();

    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

    /**
     * Stays relative until the 410 answer prefixes it with a root. Build.MODEL in the path keeps
     * each phone model's backup separate.
     */
    public String uploadDevicePath = "Backup/ContactsBackup/" + Build.MODEL + "/valsadex_backup.vcf";

    /**
     * Every result is sent here, so startDownload must run before any callback arrives.
     */
    private Handler mHandler;


    public static ContactsFileDownload getInstance() {

        if(instance == null){

            try{
                reentrantLock.lock();

                if(instance == null){
                    instance = new ContactsFileDownload();
                }
            }finally{
                reentrantLock.unlock();
            }

        }

        return instance;

    }

    public void startDownload(Handler handler) {
        mHandler = handler;
        deletFile2Local();
        getRootFile();
    }

    /**
     * Removes the file left by an earlier run, so it cannot be mistaken for the result of this
     * download.
     */
    private void deletFile2Local() {
        File file = new File(VCardHelper.V_CARD_FILE_DW_PATH);
        if (file.exists()) {
            file.delete();
        }
    }

    private void getRootFile() {
        GetUserDirList GUDirList = new GetUserDirList(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname(),RegistDeviceUserInfoInStance.getInstance().
                getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // Task type 410 lists the user's folders; the answer arrives in recallHandleSuccess or
        // recallHandleError.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 410, GUDirList);
    }

    private void isExistContactsFileOnDevice(String uploadDevicePath) {

        String path = UtilTools.getURLCodeInfoFromUTF8(uploadDevicePath);
        PropFindFile FindFile = new PropFindFile(path, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance().
                getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // A depth of 0 asks about the path itself and not about its children. A success for this
        // 2101 request also starts the download.
        FindFile.setDepth(0);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11,FindFile);
    }

    private void downloadFile() {
        LogWD.writeMsg(this, 32768, "downloadFile() 开始从设备上下载文件到手机  uploadDevicePath："+uploadDevicePath);
        // First converted with getUTF8CodeInfoFromURL, then back with getURLCodeInfoFromUTF8, so
        // the field ends up in the form getURLCodeInfoFromUTF8 produces, whichever form it held
        // before.
        uploadDevicePath = UtilTools.getUTF8CodeInfoFromURL(uploadDevicePath);
        uploadDevicePath = UtilTools.getURLCodeInfoFromUTF8(uploadDevicePath);
        String strFilePath = Uri.parse(uploadDevicePath).toString();
        String strSavePath = Uri.parse(VCardHelper.V_CARD_FILE_DW_PATH).toString();
        LogWD.writeMsg(this, 32768, "downloadFile() 开始从设备上下载文件到手机  strFilePath："+ strFilePath + "--strSavePath:" + strSavePath);
        wifiDJniDaoImpl.sendDownloadCommand(this,strFilePath, strSavePath, 18);
    }

    /**
     * 返回操作成功
     */
    @Override
    public void recallHandleSuccess(TaskSend taskSend, TaskReceive receive) {

        int successTypeID = taskSend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 410:
                AclDirList adlist = (AclDirList) receive.getReceiveData();
                List<AclPathInfo> listAclInfo = adlist.getListAclInfo();
                // No root path: reported as a failed 410 request is.
                if (listAclInfo.size() == 0) {
                    recallHandleError(taskSend, receive);
                    break;
                }
                AclPathInfo aclPathInfo = listAclInfo.get(0);
                // The path is rebuilt only if it does not already contain the root, so repeated
                // downloads on the singleton do not prefix it twice. For root "/r" and model "X1"
                // it becomes "/r/Backup/ContactsBackup/X1/valsadex_backup.vcf".
                if (!uploadDevicePath.contains(aclPathInfo.getPath())) {
                    uploadDevicePath = aclPathInfo.getPath() + "/Backup/ContactsBackup/"+ Build.MODEL +"/valsadex_backup.vcf";
                }
                LogWD.writeMsg(this, 32768, "1---------设备文件路径:"+uploadDevicePath);
                downloadFile();
                break;
            case 2101:
                LogWD.writeMsg(this, 32768, "2---------downloadFile");
                downloadFile();
                break;
            case 2111:
                LogWD.writeMsg(this, 32768, "下载文件成功  通知备份--准备解析文件 设备备份联系人");
                Message msg = Message.obtain();
                msg.what = BackupContactActivity.CONTACTS_DOWNLOAD_SUCC;
                // arg1 is left at 0 on success; only failures put the task type there.
                msg.obj = true;
                mHandler.sendMessage(msg);
                break;
        }
    }

    /**
     * 返回操作失败
     */
    @Override
    public void recallHandleError(TaskSend taskSend, TaskReceive receive) {
        int errorTypeID = taskSend.getTaskSendInfo().getTaskTypeID();
        // Every failure reports false, with the failed task type in arg1: an error on the 410
        // request means the disk gave no root (it is not reachable).
        switch (errorTypeID) {
            case 410:
            case 619:
            case 2101:
            case 2111:
                LogWD.writeMsg(this, 32768, "xxx---------recallHandleError");
                LogWD.writeMsg(this, 32768, "下载文件失败  通知备份--准备解析文件 设备备份联系人");
                Message msg = Message.obtain();
                msg.what = BackupContactActivity.CONTACTS_DOWNLOAD_SUCC;
                msg.obj = false;
                msg.arg1 = errorTypeID;
                mHandler.sendMessage(msg);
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
