/*
 * Shows the phone's albums as a grid and lets the user free space by deleting local pictures that
 * are already backed up. The album map, the backed-up list and the byte total all come from the
 * DataSourceManager singleton. onCreate builds the views, the adapter and the totals, and onStart
 * reloads the album map. Broadcasts about uploaded files, finished uploads, device status and a
 * close request keep the counters and the grid current. Deletion runs on a worker thread and then
 * posts to mHandler, which resets the views on the main thread; while it runs, the hidden start
 * button acts as a busy flag.
 */
package com.SelvoTro.newphonebackup.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;
import com.SelvoTro.newphonebackup.adapter.TransferPicCameraGridAdapter;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.dialog.ReleaseLocalFileDialog;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.bumptech.glide.Glide;
import com.renvenix.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.thumbnails.ThumbImageParserHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pny.wd.activities.R;

/**
 * [概述]
 * 相册列表，释放已备份图片占用的空间
 *<p><p>
 *
 */
public class TransferPhoneActivity extends Activity implements View.OnClickListener , AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IThumbImageHandleNotifyDelegate {
    //重命名相册
    public static final int RENAME_CAMERA_LIST_SUCC = 0;
    /**
     * Sent with the removed album node in obj and its former grid position in arg1.
     */
    public static final int DELETE_CAMERA_LIST_SUCC = 1;
    public static final int DELETE_HAS_BACKUP_LOCAL = 2;
    /**
     * Starts the actual deletion through releaseMemory; the confirmation dialog opened from the
     * start button is given mHandler.
     */
    public static final int DELETE_HAS_BACKUP_LOCAL_File = 3;
    //删除已备份的图片
    private TextView mReleaseMemory;
    /**
     * Shows the string resource for deletable pictures followed by their count in parentheses.
     */
    private TextView mReleasePic;
    /**
     * Shows allHasBackupDataSize formatted by UtilTools.FormetFileSize.
     */
    private TextView mReleaseMemorySize;
    /**
     * Its visibility serves as the busy flag: it is GONE while deletion runs, and onKeyDown and
     * the back and add buttons act only while it is VISIBLE.
     */
    private ImageView mStartRelease;
    /**
     * Shown in place of mStartRelease for as long as deletion runs.
     */
    private ProgressBar mWaitingBar;
    //返回按钮
    private ColorImageView mBackHome;
    //添加按钮
    private ColorImageView mAddIcon;
    private TextView mTitle;
    private TransferPicCameraGridAdapter mTransferPicCameraGridAdapter;
    private GridView mGridView;
    /**
     * Maps each album node to its picture nodes, as given by DataSourceManager; it is reloaded in
     * onStart and loses an entry when an album is deleted.
     */
    private HashMap<FileNode, List<FileNode>> cameraListDatas;
    /**
     * Byte total of the backed-up local pictures. It is set in setHasBackupData, raised per
     * uploaded file in updataHasBackupData and zeroed after deletion; a release can start only
     * when it is above zero.
     */
    private long allHasBackupDataSize;

    /**
     * Created on the main thread, so messages sent from the deletion worker are handled there;
     * overriding dispatchMessage handles every message directly.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {

            LogWD.writeMsg(this, 4, "mHandler dispatchMessage() msgWhat = " + msg.what);
            switch (msg.what){
                case RENAME_CAMERA_LIST_SUCC:
                    // obj carries the boxed grid position of the renamed album.
                    int cameraListPosition = (Integer)msg.obj;
                    // The view is either the on-screen child or a freshly built one; see
                    // getViewByPosition.
                    View view1 = getViewByPosition(cameraListPosition, mGridView);
                    mTransferPicCameraGridAdapter.upDataItemView(view1);
                    mTransferPicCameraGridAdapter.notifyDataSetChanged();
                    break;
                case DELETE_CAMERA_LIST_SUCC:
                    //FileNode-->CameraList
                    FileNode deleteCameraList = (FileNode) msg.obj;
                    // The album is removed from both the local map and the adapter, so the grid no
                    // longer lists it.
                    cameraListDatas.remove(deleteCameraList);
                    mTransferPicCameraGridAdapter.removeFileNode(deleteCameraList);
                    int position = msg.arg1;
                    View view = getViewByPosition(position, mGridView);
                    mTransferPicCameraGridAdapter.upDataItemView(view);
                    mTransferPicCameraGridAdapter.notifyDataSetChanged();
                    break;
                // Restores the start button, so the back key and back button work again. The
                // labels and the size the click handler tests go to zero, as the list is cleared.
                case DELETE_HAS_BACKUP_LOCAL:
                    mWaitingBar.setVisibility(View.GONE);
                    mStartRelease.setVisibility(View.VISIBLE);
                    allHasBackupDataSize = 0;
                    mReleaseMemorySize.setText("0.0B");
                    mReleasePic.setText(Strings.getString(R.string.PhotoBackup_Can_DeletePhoto_Count , TransferPhoneActivity.this) +"(0)");

                    break;
                case DELETE_HAS_BACKUP_LOCAL_File:
                    releaseMemory();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered in initRegister and unregistered in onDestroy; it runs on the main thread, so it
     * may touch views directly.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 4, "uploadReceiver onReceive() action = " + action);

            // A switch on a String needs a non-null action, so a broadcast without an action would
            // throw here.
            switch (action){
                case "com.i4seasons.action.ACTION_UPLOAD_FILE":
                    Bundle budle = intent.getExtras();
                    FileNode fileNode1 = (FileNode)budle.getSerializable("FILENODE");
                    // Only a file node carried in the extras changes the totals; the grid is
                    // refreshed in either case.
                    if(fileNode1 != null){
                        updataHasBackupData(fileNode1);
                    }

                    mTransferPicCameraGridAdapter.notifyDataSetChanged();

                    break;
                case "com.i4seasons.action.FINISH_TRANSFER_ACTIVITY":
                    TransferPhoneActivity.this.finish();
                    break;
                case "com.i4seasons.action.ACTION_UPLOAD_FINISH":

                    Bundle bundle = intent.getExtras();
                    // A missing count reads as 0, since Bundle.getInt defaults to 0.
                    int succNumber = bundle.getInt("SUCC_SIZE");
                    int errNumber = bundle.getInt("ERR_SIZE");
                    Toast.makeText(TransferPhoneActivity.this, Strings.getString(R.string.Transfer_Label_Transfer_Complete , TransferPhoneActivity.this) +succNumber+"，"+   Strings.getString(R.string.Transfer_Label_Transfer_Error , TransferPhoneActivity.this) +errNumber,  Toast.LENGTH_SHORT).show();
                    // After a batch ends, album covers are rebuilt and setHasBackupData rereads
                    // the total, replacing the running sum kept by updataHasBackupData.
                    startHandlerThumbImage();
                    mTransferPicCameraGridAdapter.notifyDataSetChanged();
                    setHasBackupData();
                    // Hides the progress dialog that onCreate initialised for this activity.
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    break;
                case "DeviceStatusChangeNotifyReflash":
                    int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0);
                    // Any status other than 1 closes the page, but only for the three login device
                    // types listed; for any other type the page stays open.
                    if(nDeviceStatus!= 1)
                    {
                        if(Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE ||
                                Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE ||
                                Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE)
                        {
                            TransferPhoneActivity.this.finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogWD.writeMsg(this, 4, "onCreate()");
        setContentView(R.layout.activity_transfer_phone);

        //设置状态栏颜色
        UtilTools.setStatusBarColor(this , R.color.apptopbgcolor);
        // Must run before any broadcast can arrive, since the upload-finish case hides this
        // dialog.
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
        //初始化组件
        initView();
        //初始化监听
        initListener();
        //初始化数据
        initData();

        // Registration comes last because the upload broadcasts use mTransferPicCameraGridAdapter,
        // which initData creates.
        initRegister();
    }

    @Override
    protected void onStart() {
        super.onStart();

        LogWD.writeMsg(this, 4, "onStart()");

        // The adapter is null only before initData; after that, every start reloads the album map,
        // including a return from another activity.
        if(mTransferPicCameraGridAdapter != null ){
           cameraListDatas = DataSourceManager.getInstance().getCameraListDatas();
            mTransferPicCameraGridAdapter.setCameraList(cameraListDatas);
            mTransferPicCameraGridAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogWD.writeMsg(this, 4, "onDestroy()");
        // Pairs with registerReceiver in initRegister.
        unregisterReceiver(uploadReceiver);
        // Nulls the adapter and grid, so later callbacks that check for null, such as
        // refreshThumbImageShowForFileNode, do nothing.
        clearMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean bRet = false;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                //正在释放空间时，不触发返回操作
                int hasbackupVisibility = mStartRelease.getVisibility();
                if (hasbackupVisibility == View.VISIBLE){
                    finish();
                }
                // The back key is always consumed, even while a deletion keeps the page open, so
                // the system never handles it.
                bRet = true;
                break;

            default:
                bRet = super.onKeyDown(keyCode, event);
                break;
        }

        return bRet;
    }

    /**
     * 初始化组件
     */
    private void initView(){
        LogWD.writeMsg(this, 4, "initView()");
        mBackHome = (ColorImageView) findViewById(R.id.iv_topBar_backbtn);
        mAddIcon = (ColorImageView) findViewById(R.id.iv_phone_backup_usb);
        mTitle = (TextView) findViewById(R.id.tv_topBar_showTitle);

        mBackHome.setImageResource(R.drawable.phone_explore_back_btn);
        mAddIcon.setImageResource(R.drawable.ic_add_icon);
        mTitle.setText(Strings.getString(R.string.PhotoBackup_AddPhotoBackup_Title , TransferPhoneActivity.this));

        //删除已备份的图片
        mReleaseMemory = (TextView) findViewById(R.id.transfer_delete_memory);
        mReleasePic = (TextView) findViewById(R.id.transfer_delete_pic_able);
        mReleaseMemorySize = (TextView) findViewById(R.id.delete_memory_size);
        mStartRelease = (ImageView) findViewById(R.id.start_transfer_delete_memory);
        mWaitingBar = (ProgressBar) findViewById(R.id.transfer_release_waiting);
        mGridView = (GridView) findViewById(R.id.pic_camera_gridview);

    }

    /**
     * 设置监听
     */
    private void initListener(){
        LogWD.writeMsg(this, 4, "initListener()");
        mBackHome.setOnClickListener(this);
        mAddIcon.setOnClickListener(this);
        mStartRelease.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(this);
    }
    /**
     * Must follow initView because it writes into the views found there; setHasBackupData runs
     * before the adapter exists and touches only the labels.
     */
    private void initData(){
        LogWD.writeMsg(this, 4, "initData()");
        //释放空间
        mReleaseMemory.setText(Strings.getString(R.string.PhotoBackup_Can_ReleaseSize , this));

        //可清理图片大小

        setHasBackupData();

        cameraListDatas = DataSourceManager.getInstance().getCameraListDatas();

         mTransferPicCameraGridAdapter = new TransferPicCameraGridAdapter(this, cameraListDatas, mHandler);
         mGridView.setAdapter(mTransferPicCameraGridAdapter);

        // Two columns on phone-sized screens, three otherwise.
        boolean isPhoneVersion = AppSrceenInfo.getInstance().isPhoneVersion();

        if (isPhoneVersion){
            mGridView.setNumColumns(2);
        }else {
            mGridView.setNumColumns(3);
        }

    }

    /**
     * Rereads the byte total and the backed-up list from DataSourceManager. The total is shown
     * formatted and the list size is shown as the count, e.g. 12 entries give the label text plus
     * "(12)".
     */
    private void setHasBackupData(){

        LogWD.writeMsg(this, 4, "setHasBackupData()");
        allHasBackupDataSize = DataSourceManager.getInstance().getAllHasBackupDataSize();

        String allHasBackupDataSizeStr = "" + allHasBackupDataSize;
        String formetFileSize = UtilTools.FormetFileSize(allHasBackupDataSizeStr);
        mReleaseMemorySize.setText(formetFileSize);

        List<FileNode> hasBackupData = DataSourceManager.getInstance().getHasBackupData();

        mReleasePic.setText(Strings.getString(R.string.PhotoBackup_Can_DeletePhoto_Count , this) +"("+hasBackupData.size()+")");

    }

    /**
     * Adds one uploaded file's size to the running total. If the backed-up list is empty, only the
     * count label changes. The size is a decimal string, so a total of 1000 plus "500" gives 1500;
     * a missing or non-numeric size throws inside the try and is only printed, leaving the total
     * unchanged.
     */
    private void updataHasBackupData(FileNode fileNode){
        try {

            LogWD.writeMsg(this, 4, "updataHasBackupData()");
            List<FileNode> hasBackupData = DataSourceManager.getInstance().getHasBackupData();
            mReleasePic.setText(Strings.getString(R.string.PhotoBackup_Can_DeletePhoto_Count , this) +"("+hasBackupData.size()+")");

            if(hasBackupData.size() == 0){
                return;
            }

            allHasBackupDataSize += Long.parseLong(fileNode.getFileSize());

            String allHasBackupDataSizeStr = "" + allHasBackupDataSize;
            String formetFileSize = UtilTools.FormetFileSize(allHasBackupDataSizeStr);
            mReleaseMemorySize.setText(formetFileSize);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the first picture of each non-empty album as its cover and hands the list to the
     * thumbnail parser for indices 0 through size-1, with this activity as the delegate. Cover
     * order follows HashMap key order, and with no non-empty album the end index is -1.
     */
    private void startHandlerThumbImage(){
        LogWD.writeMsg(this, 4, "startHandlerThumbImage()");
        List<FileNode> thumbList = new ArrayList<FileNode>();
        HashMap<FileNode, List<FileNode>> cameraListDatas = DataSourceManager.getInstance().getCameraListDatas();

        Set<FileNode> cameraSet = cameraListDatas.keySet();
        for (FileNode cameraNode : cameraSet){
            List<FileNode> childDatas = cameraListDatas.get(cameraNode);

            if(childDatas.size() != 0){
                FileNode fileNode = childDatas.get(0);
                thumbList.add(fileNode);
            }
        }

        FileNodeArrayManage fileArrayManage = new FileNodeArrayManage();
        fileArrayManage.setFileNodeArray(thumbList);
        ThumbImageParserHandle.getInstance().beginFileArrayThumbImagehandleProcess(fileArrayManage, 0,
                thumbList.size() - 1, 2,
                TransferPhoneActivity.this);
    }

    /**
     * Listens for file uploaded, batch finished, close request and device status change.
     */
    private void initRegister() {
        LogWD.writeMsg(this, 4, "initRegister()");
        //实例化过滤器
        IntentFilter intentFilter = new IntentFilter();
        //添加action
        intentFilter.addAction("com.i4seasons.action.ACTION_UPLOAD_FILE");
        intentFilter.addAction("com.i4seasons.action.ACTION_UPLOAD_FINISH");
        intentFilter.addAction("com.i4seasons.action.FINISH_TRANSFER_ACTIVITY");
        intentFilter.addAction("DeviceStatusChangeNotifyReflash");
        //注册广播
        registerReceiver(uploadReceiver,intentFilter);
    }

    /**
     * 获ListView相应位置和对应的Adapter（View）
     * @param pos   ListView的位置
     * @param list  相应的listView
     * @return 相对应Adapter（View）
     */
    public View getViewByPosition(int pos, GridView list) {
        // A visible position maps to the on-screen child at pos minus the first visible position;
        // e.g. a first visible position of 4 with 6 children covers 4..9, so pos 7 returns child
        // 3. Any other position gets a new view from the adapter that is not attached to the grid.
        LogWD.writeMsg(this, 4, "getViewByPosition()");
        final int firstListItemPosition = list.getFirstVisiblePosition(); //显示的第一项
        final int lastListItemPosition = firstListItemPosition + list.getChildCount() - 1; //显示的最后一项
        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return list.getAdapter().getView(pos, null, list);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return list.getChildAt(childIndex);
        }
    }

    /**
     * 查看未备份页面
     */
    private void showNotBackupPage(){
        // Opens the detail page and closes this one only when some pictures still lack a backup; a
        // null or empty list only shows a toast.
        LogWD.writeMsg(this, 4, "showNotBackupPage()");
        //缺少备份的数据
        List<FileNode> noBackupData = DataSourceManager.getInstance().getNoBackupData();
        if(noBackupData == null || noBackupData.size() == 0){
            Toast.makeText(this,  Strings.getString(R.string.PhotoBackup_NotYetBackup_SubTitle , this), Toast.LENGTH_SHORT).show();
        }else {
            MainFrameHandleInstance.getInstance().showDetailBackupPhoneActivity(this);
            finish();
        }


    }

    /**
     * 开始释放空间
     */
    private void releaseMemory(){
        LogWD.writeMsg(this, 4, "releaseMemory()");

        // With a zero total, the same toast as the start button appears and no view changes.
        if(allHasBackupDataSize > 0){
            // Swapping the button for the spinner makes back and both top buttons inert until
            // DELETE_HAS_BACKUP_LOCAL restores it.
            mWaitingBar.setVisibility(View.VISIBLE);
            mStartRelease.setVisibility(View.GONE);
            List<FileNode> hasBackupData = DataSourceManager.getInstance().getHasBackupData();
            deleteBackupFile(hasBackupData);
        }else {
            Toast.makeText(TransferPhoneActivity.this, Strings.getString(R.string.PhotoBackup_Not_Can_ReleaseSize , TransferPhoneActivity.this) ,  Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Walks the given list on a new thread. Each path is decoded before the file is opened, and
     * only files that were actually deleted are re-encoded and reported to the media database;
     * missing files are skipped without notice.
     */
    private void deleteBackupFile(final List<FileNode> hasBackupData) {
        LogWD.writeMsg(this, 4, "deleteBackupFile()");
        new Thread(){
            @Override
            public void run() {

                for (FileNode fileNode : hasBackupData){
                    String filePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFilePath());
                    File file = new File(filePath);
                    if(file.exists()){
                        boolean delte = file.delete();
                        if(delte){
                            updateLocalMediaLib(UtilTools.getURLCodeInfoFromUTF8(filePath));
                        }
                    }
                }
                // The list is emptied before the main thread is told, so the handler's reset of
                // the count to zero follows the clear.
                hasBackupData.clear();
                // Views are reached only through mHandler, since this code runs off the main
                // thread.
                mHandler.sendEmptyMessage(DELETE_HAS_BACKUP_LOCAL);
            }
        }.start();
    }

    /**
     * 通知系统数据库删除对应图片
     * @param deletepath
     */
    public void updateLocalMediaLib(String deletepath) {
        LogWD.writeMsg(this, 4, "updateLocalMediaLib() deletepath = " + deletepath);
        String mntroot = "/mnt/sdcard";
        String externalStorageDirectory;
        if (deletepath.contains(mntroot)) {
            externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
            deletepath = externalStorageDirectory + deletepath.substring(mntroot.length());
        }
        OperateLocalMedia.getInstance().updateDeleteMediaSqlite(WDApplication.getInstance().getApplicationContext(), deletepath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_topBar_backbtn:
                int backVisibility = mStartRelease.getVisibility();
                // Finishes only while no deletion runs.
                if (backVisibility == View.VISIBLE){
                    finish();
                }
                break;
            //备份
            case R.id.iv_phone_backup_usb:
                int visibility = mStartRelease.getVisibility();
                // Opening the backup page is blocked during deletion, but the analytics event
                // below is logged on every tap.
                if (visibility == View.VISIBLE){
                    showNotBackupPage();
                }

                Map<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("备份详情界面", "备份详情界面");
                UMengEventUtil.onBackupModulEvent(TransferPhoneActivity.this, eventMap);

                break;
            //开始清理
            case R.id.start_transfer_delete_memory:
                Map<String, String> map = new HashMap<String, String>();
                map.put("释放相册空间", "释放相册空间");
                UMengEventUtil.onBackupModulEvent(TransferPhoneActivity.this, map);
                // A release is refused while an upload runs, then needs a positive total; only
                // then does the confirmation dialog open with mHandler, and deletion starts when
                // DELETE_HAS_BACKUP_LOCAL_File reaches the handler.
                boolean uploading = BackupTransferManager.getInstance().isUploading();
                if (uploading){
                    Toast.makeText(TransferPhoneActivity.this, Strings.getString(R.string.PhotoBackup_Backuping_Hold, this) ,  Toast.LENGTH_SHORT).show();
                }else {
                    if (allHasBackupDataSize > 0){
                        ReleaseLocalFileDialog localFileDialog = new ReleaseLocalFileDialog(TransferPhoneActivity.this, R.style.wdDialog , mHandler);
                        localFileDialog.show();
                        // Touches outside the dialog do not dismiss it.
                        localFileDialog.setCanceledOnTouchOutside(false);
                    }else {
                        Toast.makeText(TransferPhoneActivity.this, Strings.getString(R.string.PhotoBackup_Not_Can_ReleaseSize , TransferPhoneActivity.this) ,  Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Uses the view from getViewByPosition rather than the view passed in; the adapter reads
        // upload and visibility state from that view.
        View view1 = getViewByPosition(position, mGridView);
        boolean visibility = mTransferPicCameraGridAdapter.isUploading(view1);

        if (visibility){
            Toast.makeText(TransferPhoneActivity.this, Strings.getString(R.string.PhotoBackup_Backuping_Hold , TransferPhoneActivity.this) ,  Toast.LENGTH_SHORT).show();
        }else {
            boolean visibility1 = mTransferPicCameraGridAdapter.isVisibility(view1);
            // Only when the adapter's isVisibility is false is the album opened.
            if(!visibility1){
                ArrayList<FileNode> fileNodes = null;
                FileNode clickitem = null;

                Set<FileNode> cameraListKey = cameraListDatas.keySet();
                String cameraName = mTransferPicCameraGridAdapter.getCameraName(view1);
                // Albums are matched by name. With no match, both values stay null and are still
                // passed on; with several matches, the last one in HashMap order wins.
                for (FileNode node : cameraListKey){
                    if (cameraName.equals(node.getFileName())){
                         clickitem =  node;
                        fileNodes = (ArrayList<FileNode>) cameraListDatas.get(clickitem);
                    }
                }

                // The selection is stored in DataSourceManager as well as passed to the album list
                // activity.
                DataSourceManager.getInstance().setTempFileNode(clickitem);
                DataSourceManager.getInstance().setTempFileNodes(fileNodes);

                MainFrameHandleInstance.getInstance().showBackupPhoneCameraListActivity(this, clickitem, fileNodes);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        View view1 = getViewByPosition(position, mGridView);
        //请求更新编辑按钮
        mTransferPicCameraGridAdapter.upDataItemView(view1);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }


    @Override
    public void refreshThumbImageShowForFileNode(int index) {
        LogWD.writeMsg(this, 4, "refreshThumbImageShowForFileNode() index = " + index);
        // The thumbnail parser may call back from another thread, so the refresh is posted to the
        // UI thread; the null check covers callbacks that arrive after clearMemory.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mTransferPicCameraGridAdapter != null){
                    mTransferPicCameraGridAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void clearMemory() {
        LogWD.writeMsg(this, 4, "clearMemory()");
        mTransferPicCameraGridAdapter = null;
        mGridView = null;

        // System.gc only requests a collection; Glide's in-memory cache is then cleared.
        System.gc();
        Glide.get(this).clearMemory();
    }
}
