/*
 * Shows a setup screen before phone backup and builds the upload folder paths. A worker thread has
 * DataSourceManager gather the backup data and posts stage messages to mHandler, which fills a
 * grid with up to 19 items and lets a timer swap random tiles. The same thread asks the device for
 * the user's root folder, and the JNI callbacks then walk a chain of WebDAV exists-checks and
 * folder creations that fills the static upload paths. The end of that chain sends
 * LOAD_DATA_FINISH, and CAMLIST_GET_FINIS starts thumbnail work and opens the next screen. A
 * device-status broadcast can close the screen early.
 */
package com.SelvoTro.newphonebackup.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;
import com.SelvoTro.newphonebackup.adapter.ShowBackupDataAdapter;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.SelvoTro.sortFile.NoScrollGridView;
import com.bumptech.glide.Glide;
import com.renvenix.utils.Constants;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.thumbnails.ThumbImageParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import pny.wd.activities.R;

/**
 * Desc:  开启备份的时候进入初始化页面
 */
public class InitPhoneBackupActivity extends AppCompatActivity implements IRecallHandle, IThumbImageHandleNotifyDelegate{

    private NoScrollGridView mGridView;
    private ShowBackupDataAdapter showAdapter;
    /**
     * Message codes read by mHandler's switch; the worker thread, the timer and the device
     * callbacks post them.
     */
    public static final int LOAD_DATA_FINISH=0;
    public static final int START_SHOW_DATA=1;
    public static final int START_IS_BACKUP_DATA=2;
    public static final int START_CLASSIFY_DATA=3;
    public static final int CAMLIST_GET_FINIS=4;
    public static final int SET_PROCESS=5;
    public static final int FIND_DATA_SIZE=6;

    /**
     * Created on the worker thread and canceled from mHandler or onDestroy, so it stays null until
     * the worker reaches that step.
     */
    private Timer timer;
    /**全部数据*/
    private List<FileNode> allDatas;

    /**
     * Filled from DataSourceManager on the worker thread, right after the grid is asked to show
     * data.
     */
    private List<FileNode> noBackupDatas;

    /**
     * Shows the load percentage: SET_PROCESS writes values up to 99, and only CAMLIST_GET_FINIS
     * writes 100.
     */
    private TextView mLoadData;

    private TextView mInitDesc;

    /**
     * Shows the scan count, starting at 0 in initView and updated by FIND_DATA_SIZE.
     */
    private TextView mScanning;

    /****************************SD卡上创建的路径***************************/
    public static  String uploadDeviceDir="Backup";
    /**
     * These static paths outlive each instance of this screen; setBackupSavePath prefixes them
     * with the device root folder and derives the two phone paths from them.
     */
    public static  String uploadDeviceDirs="Backup/Phone Backup";
    public static String uploadDevicePhoneDir="";
    public static  String DEFAULTCAMERA;
    public static String uploadDevicePhoneDirs="";
    /**底层接口操作类*/
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
    /**
     * 用于显示的数据
     */
     private LinkedList<FileNode> showDatas = new LinkedList<FileNode>();

    /****************************SD卡上创建的路径***************************/
    public String currtTestPath = "";
    /**
     * initView must run before initData, because the worker soon posts START_SHOW_DATA, which
     * binds an adapter to mGridView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_init_phone_backup);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        initView();
        initData();
        // Read by setBackupSavePath to build the default album path once the 410 reply arrives.
        DEFAULTCAMERA="默认相册";
        registReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed, so the user cannot leave while setup runs; the screen closes
        // only by finish().
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null if an upload was already running or the worker has not yet made it.
        if(timer!=null){
            timer.cancel();
        }
        // Pairs with registReceiver in onCreate.
        unregisterReceiver(settingReceiver);
        clearMemory();
    }

    private void initView(){
        mGridView=(NoScrollGridView)this.findViewById(R.id.init_backup_grid);
        mLoadData=(TextView)this.findViewById(R.id.init_phone_backup_curload_data);
        mInitDesc=(TextView)this.findViewById(R.id.init_phone_backup_desc);
        mScanning=(TextView)this.findViewById(R.id.init_scanning_pce);
        mInitDesc.setText(Strings.getString(R.string.PhotoBackup_Backup_Init_Des,InitPhoneBackupActivity.this));
        // The count starts at 0; FIND_DATA_SIZE rewrites this text with the real number.
        mScanning.setText("("+Strings.getString(R.string.PhotoBackup_Init_Backup_Scanning,InitPhoneBackupActivity.this)+"0)");

    }

    private void initData(){
        // While an upload is running, the scan is skipped and the next screen opens at once.
        boolean isBackup= BackupTransferManager.getInstance().isUploading();
        if(isBackup){
            MainFrameHandleInstance.getInstance().showNotBackupPhoneActivity(InitPhoneBackupActivity.this);
            this.finish();
        }else {
            new Thread(){
                @Override
                public void run() {
                    // Runs off the main thread; mHandler is passed so the data source's messages
                    // reach the UI on the main thread.
                    DataSourceManager.getInstance().initGetData(InitPhoneBackupActivity.this,mHandler);
                    // Sent only after initGetData returns, so startShowData's getAllData sees the
                    // gathered list.
                    mHandler.sendEmptyMessage(START_SHOW_DATA);
                    noBackupDatas =DataSourceManager.getInstance().getNoBackupData();
                    timer=new Timer();
                    // First tick after 500 ms, then one every 1000 ms until canceled.
                    timer.schedule(timerTask,500,1000);
                    // A screen destroyed before this point had no timer to cancel in onDestroy.
                    if (isDestroyed()) {
                        timer.cancel();
                    }
                    // START_IS_BACKUP_DATA is handled as a no-op by mHandler.
                    DataSourceManager.getInstance().initIsBackupData(mHandler);
                    mHandler.sendEmptyMessage(START_IS_BACKUP_DATA);
                    DataSourceManager.getInstance().initClassifyData();
                    // Starts the folder-path chain; every later step runs in the device callbacks.
                    getRootFile();
                }
            }.start();
        }
    }

    /**
     * Built in a field initializer on the main thread, so it is bound to the main looper and every
     * posted message runs there. Overriding dispatchMessage handles each message directly.
     */
    private Handler mHandler=new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case LOAD_DATA_FINISH:
                    // Reached once the folder chain ends, whether it succeeded or failed.
                    DataSourceManager.getInstance().initCameraListData(mHandler);
                    break;
                case START_SHOW_DATA:
                    startShowData();
                    break;
                case START_IS_BACKUP_DATA:
                    break;
                case START_CLASSIFY_DATA:
                    updataImage();
                    break;
                case CAMLIST_GET_FINIS:
                    mLoadData.setText("100");
                    // The timer is canceled before this screen finishes, so no more
                    // START_CLASSIFY_DATA messages are posted.
                    startHandlerThumbImage();
                    if (timer != null) {
                        timer.cancel();
                    }
                    MainFrameHandleInstance.getInstance().showNotBackupPhoneActivity(InitPhoneBackupActivity.this);
                    InitPhoneBackupActivity.this.finish();
                    break;
                case SET_PROCESS:
                    // msg.obj must hold an Integer; the cast unboxes it.
                    int process= (int) msg.obj;
                   // 100 is held back as 99 so that only CAMLIST_GET_FINIS shows completion.
                   if(process==100){
                       process=99;
                   }
                   mLoadData.setText(process+"");
                    break;
                case FIND_DATA_SIZE:
                    int size= (int) msg.obj;
                    mScanning.setText("("+Strings.getString(R.string.PhotoBackup_Init_Backup_Scanning,InitPhoneBackupActivity.this)+size+")");
                    break;
            }
        }
    };

    TimerTask timerTask=new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer thread; the 18-item guard matches updataImage's tile range 0 to
            // 17, so a picked tile always has data.
            if(showDatas.size()>=18){
                mHandler.sendEmptyMessage(START_CLASSIFY_DATA);
            }
        }
    };
    private void startShowData(){
        allDatas=DataSourceManager.getInstance().getAllData();
        getShowData();
        showAdapter=new ShowBackupDataAdapter(InitPhoneBackupActivity.this,showDatas);
        if(mGridView!=null){
            mGridView.setAdapter(showAdapter);
        }
    }

    /***
     * 取前19条数据用于显示
     */
    private void getShowData(){
        // Keeps at most 19 nodes, in reverse order: with 30 items, indices 0 to 18 are taken and
        // node 18 ends up first. With fewer than 19 items, all are taken.
        for (int i=0;i<allDatas.size();i++){
            FileNode  node=allDatas.get(i);
            showDatas.addFirst(node);
            if(i>=18){
                break;
            }
        }
    }

    public View getViewByPosition(int pos, NoScrollGridView listView) {
        if (listView!=null) {
            final int firstListItemPosition = listView.getFirstVisiblePosition();
            final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
            // A position outside the visible range gets a fresh view from the adapter that is not
            // attached to the grid, so changes to it are not shown.
            if (pos < firstListItemPosition || pos > lastListItemPosition) {

                return listView.getAdapter().getView(pos, null, listView);
            } else {
                final int childIndex = pos - firstListItemPosition;
                return listView.getChildAt(childIndex);
            }
        } else {
            return null;
        }


    }

    /***
     * 开始更新
     */
    private void updataImage(){
        // Picks a tile position from 0 to 17.
        int postion= (int) (Math.random()*(18));
        // Picks from indices 0 to size-2, since the cast floors the value: with 10 items, num is 0
        // to 8.
        int num= (int) (Math.random()*(allDatas.size()-1));
        boolean isXRota=false;
        // A coin flip passed to the adapter with the replacement node.
        if(Math.random()>=0.5){
            isXRota=true;
        }else {
            isXRota=false;
        }
        View view= getViewByPosition(postion,mGridView);
        if(view!=null){
            FileNode node=allDatas.get(num);
            showAdapter.setItem(view,node,isXRota);
        }
    }

    /***
     * 启动线程缩略图显示
     */
    private void startHandlerThumbImage(){
        List<FileNode> thumbList=new ArrayList<>();
        HashMap<FileNode, List<FileNode>> cameraListDatas=DataSourceManager.getInstance().getCameraListDatas();
        Set<FileNode> fileNodes=cameraListDatas.keySet();
        for (FileNode fileNode:fileNodes){
            List<FileNode> fileNodeList=cameraListDatas.get(fileNode);
            // Lists with no items are skipped; each non-empty list gives one node, its first.
            if(fileNodeList.size()!=0){
                thumbList.add(fileNodeList.get(0));
            }
        }
        FileNodeArrayManage fileArray=new FileNodeArrayManage();
        fileArray.setFileNodeArray(thumbList);

        // The range is 0 to thumbList.size()-1, so it is 0 to -1 when no camera list has items.
        // This screen receives the callbacks, and refreshThumbImageShowForFileNode ignores them.
        ThumbImageParserHandle.getInstance().beginFileArrayThumbImagehandleProcess(fileArray,0,thumbList.size()-1,2,this);
    }

    /*******************************以下操作时在备份的情况下需要创建对应的*************************************/

    /***
     * 获取正确的文件路径
     * **/
    private void getRootFile(){
        LogWD.writeMsg(this, 32768, "*******************************************getRootFile");
        GetUserDirList GUDirList = new  GetUserDirList(
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // Task type 410 routes the reply to case 410 in recallHandleSuccess or to
        // recallHandleError, where a failure ends the chain.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(InitPhoneBackupActivity.this, 410, GUDirList);

    }

    private void setBackupSavePath(AclDirList adlist) {
        List<AclPathInfo> listAclInfo=adlist.getListAclInfo();
        // With an empty ACL list the paths are left unchanged, and the check below runs on the
        // current currtTestPath, which starts as "".
        if(listAclInfo.size()!=0){
            AclPathInfo aclPathInfo = listAclInfo.get(0);
            LogWD.writeMsg(this, 32768, "setBackupSavePath------------aclPathInfo.getPath()："+aclPathInfo.getPath()+ "-uploadDeviceDir:"+uploadDeviceDir);
            // The static paths persist across visits, so the prefix is added only when
            // uploadDeviceDir does not already contain the root. For root R: "Backup" becomes
            // "R/Backup", and "Backup/Phone Backup" becomes "R/Backup/Phone Backup".
            if (!uploadDeviceDir.contains(aclPathInfo.getPath())) {
                uploadDeviceDir=aclPathInfo.getPath()+"/"+uploadDeviceDir;
                uploadDeviceDirs=aclPathInfo.getPath()+"/"+uploadDeviceDirs;
                LogWD.writeMsg(this, 32768, "setBackupSavePath------------uploadDeviceDir："+uploadDeviceDir+ "-uploadDeviceDirs:"+uploadDeviceDirs);
            }
            // The chain starts at the outermost folder, so each parent is checked or created
            // before its child.
            currtTestPath = uploadDeviceDir;
            // For model M this gives "R/Backup/Phone Backup/M", which is then converted by
            // getURLCodeInfoFromUTF8.
            uploadDevicePhoneDir = uploadDeviceDirs + "/" + Build.MODEL;
            LogWD.writeMsg(this, 32768, "setBackupSavePath1------------uploadDevicePhoneDir："+uploadDevicePhoneDir);
            uploadDevicePhoneDir=UtilTools.getURLCodeInfoFromUTF8(uploadDevicePhoneDir);
            LogWD.writeMsg(this, 32768, "setBackupSavePath2------------uploadDevicePhoneDir："+uploadDevicePhoneDir);
            // The default album folder sits under the already converted phone folder.
            uploadDevicePhoneDirs = uploadDevicePhoneDir + "/"+DEFAULTCAMERA;//默认相册路径

        }

        LogWD.writeMsg(this, 32768, "setBackupSavePath--------------currtTestPath："+currtTestPath+"--uploadDevicePhoneDir:"+uploadDevicePhoneDir+"--uploadDevicePhoneDir:"+uploadDevicePhoneDir);

        isExistDir(currtTestPath);
    }

    /***
     * 判断是否存在文件夹
     * @param filePath
     */
    private void isExistDir(String filePath){

        LogWD.writeMsg(this, 32768, "isExistDir------------filePath："+filePath);
        UtilTools.getUTF8CodeInfoFromURL(filePath);
        String currtFolderPath =UtilTools.getURLCodeInfoFromUTF8(filePath);
        PropFindFile FindFile=new PropFindFile(currtFolderPath,RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // PROPFIND depth 0 asks about the folder itself only, not its children.
        FindFile.setDepth(0);
        // Type 2101 sends the reply to recallHandleSuccess if the folder exists, or to
        // recallHandleError, which creates it.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(InitPhoneBackupActivity.this,2101,0xb,FindFile);
    }



    /*******************************
     * 创建路径
     *******************************************/
    private void createDir() {

        // Both conversions are applied in turn; the 2101 and 2115 handlers match uploadDeviceDirs
        // in both forms so the rewritten path is still recognised.
        currtTestPath = UtilTools.getUTF8CodeInfoFromURL(currtTestPath);

        currtTestPath = UtilTools.getURLCodeInfoFromUTF8(currtTestPath);



        // clearMemory sets wifiDJniDaoImpl to null, so a late createDir after destroy sends
        // nothing.
        if (wifiDJniDaoImpl != null && currtTestPath != null) {
            // MKCOL creates the folder; this screen receives the reply as 2115 on success or as an
            // error.
            wifiDJniDaoImpl.sendMkcolFolderCommand(currtTestPath, this);
        }
    }






    /**
     * The folder check walks a fixed chain, parent before child: uploadDeviceDir,
     * uploadDeviceDirs, uploadDevicePhoneDir, uploadDevicePhoneDirs, then LOAD_DATA_FINISH.
     * currtTestPath marks the current step. A folder that exists arrives here as 2101; a missing
     * one fails as 2101, is created by createDir and arrives here as 2115, and both advance to the
     * same next step.
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 410:
                LogWD.writeMsg(this, 32768, "*******************************************COMMAND_SEND_SECURITY_GET_UDIR_LIST");
                // The reply data for type 410 is cast to AclDirList.
                AclDirList adlist=(AclDirList) taskreceive.getReceiveData();
                setBackupSavePath(adlist);
                break;

            case 2101:

                 LogWD.writeMsg(this, 32768, "文件是否存在 0*******************************************COMMAND_SEND_WEBDAV_PORFIND_FILE_LIST");
                // Step 1 done: move on to the Phone Backup folder.
                if (currtTestPath.equals(uploadDeviceDir)) {
                    currtTestPath = uploadDeviceDirs;
                    LogWD.writeMsg(this, 32768, "文件是否存在 1*******************************************uploadDeviceDirs:"+uploadDeviceDirs);
                    isExistDir(uploadDeviceDirs);
                } else {
                    // uploadDeviceDirs is matched in both UtilTools forms because createDir
                    // rewrites currtTestPath through both conversions before this reply arrives.
                    if (currtTestPath
                            .equals(UtilTools.getURLCodeInfoFromUTF8(uploadDeviceDirs))
                            || currtTestPath
                            .equals(UtilTools.getUTF8CodeInfoFromURL(uploadDeviceDirs))) {
                        // Step 2 done: check the folder for this phone model.
                        currtTestPath = uploadDevicePhoneDir;
                        LogWD.writeMsg(this, 32768, "都存在 数据初始化完成 获取当前手机名 2*******************************************uploadDevicePhoneDir:"+uploadDevicePhoneDir);
                        isExistDir(uploadDevicePhoneDir);
                    } else if (currtTestPath.equals(uploadDevicePhoneDir)) {
                        // Step 3 done: check the default album folder.
                        currtTestPath = uploadDevicePhoneDirs;
                        LogWD.writeMsg(this, 32768, "uploadDevicePhoneDirs 3*******************************************uploadDevicePhoneDirs:"+uploadDevicePhoneDirs);
                        isExistDir(uploadDevicePhoneDirs);
                    } else {
                        // Any other path, including the album folder or the "" left by an empty
                        // ACL list, ends the chain.
                        mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
                        if (currtTestPath.equals(uploadDevicePhoneDirs)) {
                            LogWD.writeMsg(this, 32768, "================================检测文件夹结束:"+uploadDevicePhoneDirs);
                        }
                    }

                }
                 //检测文件夹 结束
                break;
            case 2115:

                LogWD.writeMsg(this, 32768, "COMMAND_SEND_WEBDAV_MKCOL_FOLDER *******************************************COMMAND_SEND_WEBDAV_MKCOL_FOLDER");
                // Created the root backup folder: move on to Phone Backup.
                if (currtTestPath.equals(uploadDeviceDir)) {
                    currtTestPath = uploadDeviceDirs;
                    LogWD.writeMsg(this, 32768, "COMMAND_SEND_WEBDAV_MKCOL_FOLDER 1*************uploadDeviceDir:"+uploadDeviceDir+"----uploadDeviceDirs:"+uploadDeviceDirs);
                    isExistDir(uploadDeviceDirs);
                } else if (!currtTestPath
                        .equals(UtilTools.getURLCodeInfoFromUTF8(uploadDeviceDirs))
                        && !currtTestPath
                        .equals(UtilTools.getUTF8CodeInfoFromURL(uploadDeviceDirs))) {
                    // Created the phone-model folder: check the album folder next; creating
                    // anything else ends the chain.
                    if (currtTestPath.equals(uploadDevicePhoneDir)) {
                        currtTestPath = uploadDevicePhoneDirs;
                        LogWD.writeMsg(this, 32768, "COMMAND_SEND_WEBDAV_MKCOL_FOLDER 3*************uploadDevicePhoneDir:"+uploadDevicePhoneDir+"----uploadDevicePhoneDirs:"+uploadDevicePhoneDirs);
                        isExistDir(uploadDevicePhoneDirs);
                        //创建手机目录结束



                    } else {
                        mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
                        LogWD.writeMsg(this, 32768, "COMMAND_SEND_WEBDAV_MKCOL_FOLDER 4*************LOAD_DATA_FINISH");

                    }
                } else {

                    // Created Phone Backup: check the phone-model folder next.
                    currtTestPath = uploadDevicePhoneDir;
                    LogWD.writeMsg(this, 32768, "COMMAND_SEND_WEBDAV_MKCOL_FOLDER 2*************uploadDeviceDirs:"+uploadDeviceDirs+"----uploadDevicePhoneDir:"+uploadDevicePhoneDir);
                    isExistDir(uploadDevicePhoneDir);
                }
                //创建目录结束
                break;
        }

    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (errorTypeID) {
            case  2115:
            case 410:
            case 619:
                // A failed folder creation, root lookup or type 619 still ends the chain, so the
                // screen moves on instead of waiting.
                mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
                break;
            case 2101://不存在 创建
                LogWD.writeMsg(this, 32768, "COMMAND_SEND_WEBDAV_PORFIND_FILE_LIST *************不存在 创建");
                // createDir uses currtTestPath, which still names the folder that was just found
                // missing.
                createDir();
                break;
        }
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void refreshThumbImageShowForFileNode(int nodeMapIndex) {
    }

    private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("DeviceStatusChangeNotifyReflash")) {
                // A missing extra reads as 0, which counts as a status other than 1.
                int deviceStatus=intent.getIntExtra("DeviceStatus",0);
                if (deviceStatus !=1) {

                    // Only for these three login device types does the screen close on the status
                    // change.
                    if(Constants.loginDeviceType== Constants.LoginDdevice.USTORAGE_AOADEVICE
                           || Constants.loginDeviceType== Constants.LoginDdevice.USTORAGE_OTGDEVICE|| Constants.loginDeviceType== Constants.LoginDdevice.DEFAULTDEVICE){
                        InitPhoneBackupActivity.this.finish();
                    }

                }
            }
        }
    };
    private void registReceiver() {
        // 注册设备状态变化的广播
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("DeviceStatusChangeNotifyReflash");
        // Registered in onCreate and unregistered in onDestroy.
        registerReceiver(settingReceiver, intentfilter);
    }
    /**
     * 清理内存
     */
    private void clearMemory(){
        // Drops references held by this screen.
        showAdapter=null;
        timer=null;
        mGridView=null;
        wifiDJniDaoImpl=null;
        System.gc();
        // Glide's memory cache is cleared on the main thread, where onDestroy runs.
        Glide.get(InitPhoneBackupActivity.this).clearMemory();
    }
}
