/*
 * Shows one storage device's used space as text and as an animated water-wave gauge on a home
 * page. When tapped it opens the file explorer, or calls the host interface's changeStorageItem.
 * The views are built lazily in onCreateViewLazy, and setDiskInfo then asks WifiDeviceHandle for
 * the disk's partition list. The reply comes back through mWiFiCmdRecallHandle, which posts a
 * message to mHandler. handleMessage sums the used partitions and updates the label, and when the
 * ratio has changed it runs a stepped fill animation on the same handler. A failed reply or a zero
 * total hides the gauge and shows placeholder or failure text.
 */
package com.SelvoTro.HomePage.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.HomePage.IUpdataStorageView;
import com.SelvoTro.HomePage.WaterWaveProgress;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pny.wd.activities.R;

public class MoreFragment extends LazyFragment {
    private AnimatorSet animatorSet;
    private TextView showDiskNameTv;
    private RelativeLayout storagebgLayout;
    private WaterWaveProgress circleWaterPB;
    private TextView showCapacityTV;
    private TextView diskValueTitle;
    private TextView fileManagerBtnTv;
    private LinearLayout showContentLayout;
    private ImageView nextRightArrowIV;

    /**
     * Static, so every MoreFragment shares the interface passed to the most recent newInstance
     * call.
     */
    private static IUpdataStorageView homeViewRecall;

    /**
     * Created in initView, or lazily by sendAcceptPartInfo. Its callbacks go to
     * mWiFiCmdRecallHandle, and successRecall reads the partition list back from it.
     */
    private WifiDeviceHandle mWifiDeviceHandle = null;
    /**
     * Latest partition list, copied from the handle on a successful reply and summed later on the
     * handler by showDiskAndPartInfo.
     */
    private DiskPartInfoList mDiskPartInfoList;
    /**
     * Running sums over the partitions flagged as used, rebuilt on each successful reply.
     */
    private long useDiskTotal = 0L;
    private long allDiskTotal = 0L;

    /**
     * Message codes for mHandler. UPDATADISKVALUE carries a reply result in arg1 (0 for success,
     * anything else for failure); the other two drive the fill animation.
     */
    private final int UPDATADISKVALUE = 1;
    private final int UPDATADISKVALUE_START = 2;
    private final int UPDATADISKVALUE_LOADING = 3;
    /**
     * Target fill ratio of used to total. Each new ratio is compared with it, so the animation
     * restarts only when the value changes.
     */
    private float needShowValue;

    /**
     * This variant sets no disk, so initView's setDiskInfo(null, false) sends no request and hides
     * the arrow.
     */
    public static MoreFragment newInstance(IUpdataStorageView updataInterface,boolean isLazyLoad) {
        homeViewRecall = updataInterface;
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad",isLazyLoad);
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each page's own disk and arrow, given by newInstance and applied by initView.
     */
    private DiskInfo mDiskInfo;
    private boolean isShowRight;
    public static MoreFragment newInstance(IUpdataStorageView updataInterface, boolean isLazyLoad, DiskInfo diskInfo, boolean isShowRightArrow) {
        homeViewRecall = updataInterface;
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad",isLazyLoad);
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(args);
        fragment.mDiskInfo = diskInfo;
        fragment.isShowRight = isShowRightArrow;
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        LogWD.writeMsg(this,2,"onCreateViewLazy()");
        super.onCreateViewLazy(savedInstanceState);
        // setContentView must come before initView, since initComponent looks up every view in
        // this layout.
        setContentView(R.layout.fragment_homeview_top_showstorage);
        initView();
        }

   private void initView(){
        LogWD.writeMsg(this,2,"initView()");
        // Must run first, because the listeners, the animator target and setDiskInfo all need the
        // looked-up views.
        initComponent();
       // Hidden by default; setDiskInfo below shows it when isShowRight is true.
       nextRightArrowIV.setVisibility(View.GONE);
       nextRightArrowIV.setOnClickListener(on_Click);
        showContentLayout.setOnClickListener(on_Click);
        // ObjectAnimator calls the gauge's waveTranslateRatio setter from 0 to 1 every 3 seconds
        // at even speed and repeats forever. It is started and ended only by the show and hide
        // methods.
        ObjectAnimator waveTranslate = ObjectAnimator.ofFloat(circleWaterPB, "waveTranslateRatio", 0f, 1f);
        waveTranslate.setRepeatCount(ValueAnimator.INFINITE);
        waveTranslate.setInterpolator(new LinearInterpolator());
        waveTranslate.setDuration(3000L);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(waveTranslate);
       // Starts in the no-data state, with placeholder text and a hidden, empty gauge, until a
       // partition reply arrives.
       showCapacityTV.setText("--/--");
       setComponentValue();
       hideCircleWaterProgress();
       // Created before setDiskInfo, so the request it sends and the reply both use this
       // fragment's callback.
       if (mWifiDeviceHandle == null) {
           mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
       }
       // Applies the disk and arrow stored by newInstance. When a disk is set, this sends the
       // partition request.
       setDiskInfo(mDiskInfo,isShowRight);
   }


    private void initComponent() {
        LogWD.writeMsg(this,2,"initComponent()");
        showDiskNameTv = (TextView)findViewById(R.id.tv_homeView_storageDisk_name);
        storagebgLayout = (RelativeLayout)findViewById(R.id.rl_homeView_storageBg);
        showContentLayout = (LinearLayout)findViewById(R.id.ll_homeView_ShowContent);
        circleWaterPB = (WaterWaveProgress)findViewById(R.id.pb_homeView_showstorage);
        showCapacityTV = (TextView)findViewById(R.id.tv_homeview_top_center_storage_content);
        diskValueTitle = (TextView)findViewById(R.id.tv_homeview_top_center_storage_tip);
        fileManagerBtnTv = (TextView)findViewById(R.id.tv_homeview_top_center_storage_fileManager_Btn);
        nextRightArrowIV = (ImageView)findViewById(R.id.iv_homeView_top_next_rightArrow);
        }

   public void setComponentValue(){
       LogWD.writeMsg(this, 2, "setComponentValue()");
       // Labels come from Strings in the current language, so calling this again after a language
       // change translates them again.
       diskValueTitle.setText(Strings.getString(R.string.SmartHDD_Home_Label_UsedStorage,getActivity()));
       fileManagerBtnTv.setText(Strings.getString(R.string.SmartHDD_Home_Label_FileManager,getActivity()));
       // The disk's name too, in the language chosen since setDiskInfo.
       if (mDiskInfo != null) {
           showDiskName(mDiskInfo.getNickySecond());
       }
   }

    /**
     * With a null disk, the previous disk stays and no request is sent. The arrow state is stored
     * and applied only once the views exist; before that, nextRightArrowIV is null and isShowRight
     * is left unchanged.
     */
    public void setDiskInfo(DiskInfo diskInfo,boolean isShowNext){
        LogWD.writeMsg(this,2,"setDiskInfo() isShowNext = "+isShowNext);
        if (diskInfo != null) {
            mDiskInfo = diskInfo;
            // The reply arrives later through mWiFiCmdRecallHandle, which updates the display by
            // way of mHandler.
            sendAcceptPartInfo(diskInfo.getDiskName());
            String diskName = diskInfo.getNickySecond();
            LogWD.writeMsg(this,2,"setDiskInfo() diskName = "+diskName);
            showDiskName(diskName);
        }
        if (nextRightArrowIV != null){
            isShowRight = isShowNext;
            if (isShowNext){
                nextRightArrowIV.setVisibility(View.VISIBLE);
            }else {
                nextRightArrowIV.setVisibility(View.GONE);
            }
        }
    }

    private void showDiskName(String diskName) {
            if (showDiskNameTv != null){
                // The match ignores case, so names such as sdcard or SdCard also get the SD-card
                // label. Any other name gets the generic disk label.
                if (TextUtils.equals(diskName.toUpperCase(), "SDCARD")) {
                    showDiskNameTv.setText(Strings.getString(R.string.Settings_Main_Label_bottom2_Title, getActivity()));
                }else {
                    showDiskNameTv.setText(Strings.getString(R.string.SmartHDD_Home_Label_Disk, getActivity()));
                }
            }
    }

    /**
     * Builds the handle if this runs before initView has created one, so the request is sent in
     * both branches.
     */
    private void sendAcceptPartInfo(String strDiskName) {
        LogWD.writeMsg(this,2,"sendAcceptPartInfo() strDiskName = "+strDiskName);
        if (mWifiDeviceHandle != null) {
            mWifiDeviceHandle.sendAcceptPartInfo(strDiskName);
        }else {
            mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
            mWifiDeviceHandle.sendAcceptPartInfo(strDiskName);
        }
    }

    /**
     * With isShow true, the used partitions of the last reply are summed, and the display is left
     * unchanged when no list has arrived yet. With false, the zero-total state is shown through
     * setShowDiskValue(0, 0).
     */
    private void showDiskAndPartInfo(boolean isShow){
        LogWD.writeMsg(this, 2, "showDiskAndPartInfo() isShow = "+isShow);
        if (isShow) {
            DiskPartInfoList diskPartInfoList = mDiskPartInfoList;
            if (diskPartInfoList != null) {
                // Reset for every reply, because the loop adds onto these totals instead of
                // assigning them.
                useDiskTotal = 0L;
                allDiskTotal = 0L;
                for (int k = 0; k < diskPartInfoList.getListDiskPartInfo().size(); k++) {
                    DiskPartInfo diskPartInfo = diskPartInfoList.getListDiskPartInfo().get(k);
                    // Partitions not flagged as used add nothing. Example: two used partitions
                    // with 100 and 300 unfree, each out of 500, give 400 of 1000.
                    if (diskPartInfo.isUsed()) {
                        useDiskTotal += diskPartInfo.getUnFree();
                        allDiskTotal += diskPartInfo.getTotal();
                    }
                }

                MoreFragment.this.setShowDiskValue(useDiskTotal, allDiskTotal);
            }
        }else {
            MoreFragment.this.setShowDiskValue(0L, 0L);
        }
    }

    /**
     * A non-zero total shows the formatted used amount and the gauge. A zero total always hides
     * the gauge.
     */
    public void setShowDiskValue(long usedDisk, long totalDisk) {
        LogWD.writeMsg(this, 2, "setShowDiskValue() usedDisk = "+usedDisk+" totalDisk = "+totalDisk);
        float progressValue;
        if (totalDisk != 0L){
            // Example: 250 used of 1000 gives 0.25. Casting to float keeps the fraction that long
            // division would drop to 0.
            progressValue = ((float)usedDisk)/((float)totalDisk);
            try {
                String usedDiskValue = UtilTools.FormetkbTo(String.valueOf(usedDisk));
                LogWD.writeMsg(this, 2, "setShowDiskValue() progressValue = "+progressValue+" usedDiskValue = "+usedDiskValue+" showCapacityTV = "+showCapacityTV);
                if (showCapacityTV != null) {
                    showCapacityTV.setText(usedDiskValue);
                }
                // The fill animation restarts only when the ratio differs from the last one. An
                // unchanged ratio keeps the current level and only makes sure the gauge and wave
                // are showing.
                if (needShowValue != progressValue){
                    needShowValue = progressValue;
                    mHandler.sendEmptyMessage(UPDATADISKVALUE_START);
                }
                showCircleWaterProgress();
            } catch (Exception e) {
                LogWD.writeMsg(e);
            }
            return;
        }

        // A device status of 1 chooses the failure text; any other status shows the placeholder.
        if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
            if (showCapacityTV != null) {
                showCapacityTV.setText(Strings.getString(R.string.SmartHDD_Home_Label_DiskGetFail, getActivity()));
            }
            hideCircleWaterProgress();
        }else {
            if (showCapacityTV != null) {
                showCapacityTV.setText("--/--");
            }
            hideCircleWaterProgress();
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. The command callbacks only post messages here and do not touch
     * views themselves.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != UPDATADISKVALUE_LOADING){
                LogWD.writeMsg(this,2,"mHandler handleMessage() msgWhat = "+msg.what);
            }
            switch (msg.what) {
                // Restarts the fill. It drops any pending step so that only one loop advances
                // animationPro, then draws the first step at 1/1000 of the target.
                case UPDATADISKVALUE_START:
                    mHandler.removeMessages(UPDATADISKVALUE_LOADING);
                    animationPro = 0;
                    animationPro += 1;
                    showValue = (animationPro * needShowValue)/1000;
                    setWaterProgressValue(showValue);
                    mHandler.sendEmptyMessageDelayed(UPDATADISKVALUE_LOADING,20L);
                    break;
                // Each step adds 10 thousandths every 20 ms. Starting from 1, it reaches 1001
                // after 100 steps, about 2 seconds. That last step draws 1.001 times the target,
                // and the next message sets the exact target and ends the loop.
                case UPDATADISKVALUE_LOADING:
                    if (animationPro <= 1000){
                        animationPro += 10;
                        showValue = (animationPro * needShowValue)/1000;
                        setWaterProgressValue(showValue);
                        mHandler.sendEmptyMessageDelayed(UPDATADISKVALUE_LOADING,20L);
                    }else {
                        setWaterProgressValue(needShowValue);
                    }
                    break;
                // Result of a partition request, with arg1 set by mWiFiCmdRecallHandle: 0 for
                // success, 1 for failure.
                case UPDATADISKVALUE:
                    int upType = msg.arg1;
                    if (upType == 0) {
                        showDiskAndPartInfo(true);
                    }else {
                        showDiskAndPartInfo(false);
                    }
                    break;
            }

        }
    };
    /**
     * animationPro counts fill progress in thousandths of needShowValue; showValue is the ratio
     * drawn at the current step.
     */
    float showValue;
    float animationPro;
    private void setWaterProgressValue(float progressValue){
        // Rounds to two decimals, so the gauge level moves in steps of 0.01. Locale.US forces a
        // '.' separator, which Float.parseFloat needs whatever the device locale is. Example:
        // 0.456 becomes "0.46" and then 0.46.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String dfStr = df.format(progressValue);
        float changeProgress = Float.parseFloat(dfStr);
        if (circleWaterPB != null) {
            circleWaterPB.setWaveLevelRatio(changeProgress);
        }
    }

    /**
     * Puts the gauge in the no-data state: empty, with the background unselected, the gauge gone
     * and the wave animator stopped.
     */
    public void hideCircleWaterProgress(){
        LogWD.writeMsg(this,2,"hideCircleWaterProgress()");
        // The level is back at 0, so the next ratio, even the same one, fills it again.
        needShowValue = 0;
        if (circleWaterPB != null) {
            circleWaterPB.setWaveLevelRatio(0);
        }
        if (storagebgLayout != null) {
            storagebgLayout.setSelected(false);
        }
        if (circleWaterPB != null && circleWaterPB.getVisibility() == View.VISIBLE) {
            circleWaterPB.setVisibility(View.GONE);
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
    }

    /**
     * Counterpart of hideCircleWaterProgress. The level itself is set separately by the fill
     * animation.
     */
    private void showCircleWaterProgress(){
        LogWD.writeMsg(this,2,"showCircleWaterProgress()");
        if (storagebgLayout != null){
            storagebgLayout.setSelected(true);
        }
        if (circleWaterPB != null && circleWaterPB.getVisibility() == View.GONE) {
            circleWaterPB.setVisibility(View.VISIBLE);
        }
        // Checked so that repeated replies leave an already running wave alone.
        if (animatorSet != null && !animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    View.OnClickListener on_Click = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Logs an analytics event whose source label depends on whether the disk name
                // matches SDCARD in any case, another disk is set, or no disk is set. It then
                // opens the explorer.
                case R.id.ll_homeView_ShowContent:
                    Map<String,String> map = new HashMap<>();
                    map.put("Click","点击");
                    if (mDiskInfo != null) {
                        map.put("fileManagerClick", "文件源：" + (TextUtils.equals(mDiskInfo.getNickySecond().toUpperCase(), "SDCARD") ? "SD卡" : "硬盘"));
                    }else {
                        map.put("fileManagerClick", "文件源：本地");
                    }
                    UMengEventUtil.onFileModulEvent(MoreFragment.this.getContext(),map);
                    MainFrameHandleInstance.getInstance().showExplorerActivity(MoreFragment.this.getActivity());
                    break;
                // Uses the static homeViewRecall, so it reaches whichever interface the latest
                // newInstance call supplied.
                case R.id.iv_homeView_top_next_rightArrow:
                    homeViewRecall.changeStorageItem();
                    break;
            }
        }
    };

    /**
     * Only command 605 is acted on; other commands are ignored.
     */
    private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
        @Override
        public void successRecall(int command) {
            LogWD.writeMsg(this,2,"successRecall() commandSendID = "+command);
            switch (command) {
                case 605:
                    // Removing pending UPDATADISKVALUE messages before sending means only the
                    // newest result waits in the queue.
                    mDiskPartInfoList = mWifiDeviceHandle.getDiskPartInfoList();
                    mHandler.removeMessages(UPDATADISKVALUE);
                    Message msg = new Message();
                    msg.what = UPDATADISKVALUE;
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void errorRecall(int command) {
            // The error code is only logged. The failure reaches the display as arg1 1, which
            // shows the zero-total state.
            long errorCode = mWifiDeviceHandle.getErrorCode();
            LogWD.writeMsg(this,2,"errorRecall() commandSendID = "+command+" errorCode = "+errorCode);
            switch (command) {
                case 605:
                    mHandler.removeMessages(UPDATADISKVALUE);
                    Message msg = new Message();
                    msg.what = UPDATADISKVALUE;
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    };
}
