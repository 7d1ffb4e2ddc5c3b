/*
 * Drives the screen for opening the remote feature. It shows whether remote access is open and
 * until when, and offers two ways to open it: redeeming a CD key, or a one-tap open button. It
 * switches between an older CD key layout and a newer open layout. onCreate builds an
 * OpenRemoteHandler with this activity as its callback, binds the views, and only then asks the
 * handler to load the stored P2P data. Every callback from the handler or the CD key dialog
 * becomes a Message for mHandler, and handleMessage makes all view updates and follow-up requests.
 */
package com.SelvoTro.p2p;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.ShowCDKEYInfoDialog;
import com.SelvoTro.p2p.mode.OpenRemoteHandler;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.themecolor.view.ColorTextView;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pny.wd.activities.R;

public class OpenRemoteActivity extends Activity implements View.OnClickListener, IShowRemoteInfoDialogRecall, IOpenRemoteHandlerRecall {

    /**
     * Message what codes posted by the recall methods below and dispatched in mHandler. Each
     * recall uses one distinct value, so a new callback needs its own value here and a matching
     * case in handleMessage.
     */
    private final int SHOWORHID_PROGRESS = 0;
    private final int SHOWCDKEYINFODIALOG = 1;
    private final int UPDATAREMOTESHOWSTATUS = 2;
    private final int USECDKOPENREMOTE = 3;
    private final int HANDLERERRORMSG = 4;

    //顶部工具栏
    private RelativeLayout topBarLayout;
    private ColorImageView backBtnIV;
    private TextView topTitleTV;
    private ColorImageView deleteBtnIV;
    //远程打开信息显示区域
    private TextView showOpenStatusTV;
    private TextView showOpenStatusTipTV;
    private TextView showOpenRemoteTipTV;
    private TextView gotoServerProtocolBtnTV;
    private TextView cdkeyTipTV;
    private EditText inputCdcodeET;
    private ColorTextView exchangeCdkeyTV;
    private ListView payListLV;
    //旧方式打开层
    private LinearLayout oldOpenLayout;
    private LinearLayout newOpenLayout;
    private TextView newOpenTipTV;
    private TextView newOpenTipDetailTV;
    private ColorTextView newOpenBtnTV;
    //关注提示层
    private LinearLayout followTipLayout;
    private TextView followTipTV;

    /**
     * Created in onCreate with this activity as its callback target, so its results come back
     * through the recall methods below; mHandler also asks it for getDevType when choosing a
     * layout.
     */
    private OpenRemoteHandler mOpenRemoteHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_remote);
        UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
        // The handler must exist before initView, and the views must be bound before
        // getP2PUidSetToDatabase, because its results can arrive as callbacks that write to those
        // views.
        mOpenRemoteHandler = new OpenRemoteHandler(this);
        initView();
        mOpenRemoteHandler.getP2PUidSetToDatabase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity and its progress dialog with the shared main frame on every
        // resume; the showCenterProgressDialog calls in onClick and mHandler depend on that dialog
        // being set up for this context.
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
    }

    /**
     * Binds every view, then chains into initListener and setComponentValue, so one call to
     * initView fully prepares the screen.
     */
    private void initView(){
        LogWD.writeMsg(this, 512, "initView()");
        topBarLayout = findViewById(R.id.include1_openRemoteView_topll);
        backBtnIV = topBarLayout.findViewById(R.id.top_tool_back_bt);
        topTitleTV = topBarLayout.findViewById(R.id.top_tool_title_textview);
        deleteBtnIV = topBarLayout.findViewById(R.id.top_tool_delete_bt);
        // Hides the unused delete button but keeps its space in the top bar, since INVISIBLE,
        // unlike GONE, still takes part in layout.
        deleteBtnIV.setVisibility(View.INVISIBLE);
        showOpenStatusTV = findViewById(R.id.tv_openRemoteView_remotestatus);
        showOpenStatusTipTV = findViewById(R.id.tv_openRemoteView_statustip);
        showOpenRemoteTipTV = findViewById(R.id.tv_openRemoteView_optTip);
        gotoServerProtocolBtnTV = findViewById(R.id.tv_openRemoteView_serverProtocol);
        cdkeyTipTV = findViewById(R.id.tv_openRemoteView_CDKEY_title);
        inputCdcodeET = findViewById(R.id.et_openRemoteView_inputCDKEY);
        exchangeCdkeyTV = findViewById(R.id.tv_openRemoteView_NowExchange_btn);
        payListLV = findViewById(R.id.lv_openRemoteView_payList);
        oldOpenLayout = findViewById(R.id.rl_openRemoteView_oldDev_open_layout);
        newOpenLayout = findViewById(R.id.ll_openRemoteView_new_open_layout);
        newOpenTipTV = findViewById(R.id.tv_openRemoteView_open_tip);
        newOpenTipDetailTV = findViewById(R.id.tv_openRemoteView_open_tip_detail);
        newOpenBtnTV = findViewById(R.id.tv_openRemoteView_Open_btn);
        followTipLayout = findViewById(R.id.ll_openRemoteView_followTip_layout);
        followTipTV = findViewById(R.id.tv_openRemoteView_followTip);
        initListener();
    }

    private void initListener(){
        LogWD.writeMsg(this, 512, "initListener()");
        backBtnIV.setOnClickListener(this);
        gotoServerProtocolBtnTV.setOnClickListener(this);
        exchangeCdkeyTV.setOnClickListener(this);
        newOpenBtnTV.setOnClickListener(this);
        setComponentValue();
    }

    private void setComponentValue(){
        LogWD.writeMsg(this, 512, "setComponentValue()");
        topTitleTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_OpenRemote, this));
        showOpenStatusTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_NoOpenRemote, this));
        showOpenStatusTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Msg_OpenRemoteTip, this));
        showOpenRemoteTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_OpenRemoteFunction, this));
        gotoServerProtocolBtnTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_ServiceProtocol, this));
        cdkeyTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_CDKEY, this));
        inputCdcodeET.setHint(Strings.getString(R.string.SmartHDD_Remote_Msg_InputCDKEYTip, this));
        exchangeCdkeyTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_NowExchange, this));
        newOpenTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_OpenRemote, this));
        newOpenTipDetailTV.setText(Strings.getString(R.string.SmartHDD_Remote_Msg_OpenRemoteTipDetail, this));
        newOpenBtnTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_Open, this));
        followTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Msg_FollowTip, this));
        // The screen starts in the old layout; only a later status or error message can switch it
        // to the new open layout.
        isShowNewOpenView(false);
    }

    /**
     * Toggles two exclusive states: true shows only the new open layout with the remote function
     * title, and false shows the old CD key layout plus the follow tip with the open-remote title.
     * Because it rewrites showOpenRemoteTipTV, any text set there earlier is replaced.
     */
    private void isShowNewOpenView(boolean isShow){
        LogWD.writeMsg(this, 512, "isShowNewOpenView() isShow = " + isShow);
        if(isShow) {
            showOpenRemoteTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_RemoteFunction, this));
            oldOpenLayout.setVisibility(View.GONE);
            followTipLayout.setVisibility(View.GONE);
            newOpenLayout.setVisibility(View.VISIBLE);
        }else{
            showOpenRemoteTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_OpenRemoteFunction, this));
            oldOpenLayout.setVisibility(View.VISIBLE);
            followTipLayout.setVisibility(View.VISIBLE);
            newOpenLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_tool_back_bt:
                finish();
                break;
            case R.id.tv_openRemoteView_serverProtocol:
                UtilTools.showToast(OpenRemoteActivity.this, Strings.getString(R.string.SmartHDD_Remote_Msg_WaitUpdate, OpenRemoteActivity.this));
                break;
            case R.id.tv_openRemoteView_NowExchange_btn:
                String cdkeyStr = inputCdcodeET.getText().toString();
                // Only an empty field is rejected; a key made of spaces is still sent. The lookup
                // runs in mOpenRemoteHandler, and this method does not wait for its answer.
                if(!cdkeyStr.isEmpty()) {
                    mOpenRemoteHandler.getP2PCouponCodeInfo(cdkeyStr);
                }else{
                    UtilTools.showToast(OpenRemoteActivity.this, Strings.getString(R.string.SmartHDD_Remote_Hint_InputAvailableRedeem, this));
                }
                break;
            case R.id.tv_openRemoteView_Open_btn:
                // Sends the same request used for a redeemed key, with 90 as the days argument and
                // an empty code, and shows the progress dialog at once.
                mOpenRemoteHandler.postUseCouponCodeSetP2P(90, "");
                MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                break;
        }
    }

    @Override
    public void okClickHandler(ArrayMap<String, String> openData) {
        LogWD.writeMsg(this, 512, "okClickHandler()");
        // Each recall method only packs its arguments into a Message; the real work happens later
        // in mHandler on its own thread, so these methods can be called from any thread.
        Message msg = new Message();
        msg.what = USECDKOPENREMOTE;
        // The map must hold "days" and "code", which mHandler reads when it sends the redemption.
        msg.obj = openData;
        mHandler.sendMessage(msg);
    }

    @Override
    public void showOrHideProgress(boolean isShow) {
        LogWD.writeMsg(this, 512, "showOrHideProgress() isShow = " + isShow);
        Message msg = new Message();
        msg.what = SHOWORHID_PROGRESS;
        // The boolean is autoboxed into obj and unboxed again by the cast in mHandler.
        msg.obj = isShow;
        mHandler.sendMessage(msg);
    }

    @Override
    public void showCDKEYInfoDialog(ArrayMap<String, String> showContent) {
        LogWD.writeMsg(this, 512, "showCDKEYInfoDialog()");
        Message msg = new Message();
        msg.what = SHOWCDKEYINFODIALOG;
        msg.obj = showContent;
        mHandler.sendMessage(msg);
    }

    @Override
    public void updataRemoteStatus(int upType, ArrayMap<String, String> updataContent) {
        LogWD.writeMsg(this, 512, "updataRemoteStatus()");
        Message msg = new Message();
        msg.what = UPDATAREMOTESHOWSTATUS;
        // arg1 carries upType; only the value 2 adds the success toast and resets the screen to
        // the old layout.
        msg.arg1 = upType;
        msg.obj = updataContent;
        mHandler.sendMessage(msg);
    }

    @Override
    public void showErrorTip(int errorType) {
        LogWD.writeMsg(this, 512, "updataRemoteStatus() errorType = " + errorType);
        Message msg = new Message();
        msg.what = HANDLERERRORMSG;
        // errorType travels in arg1 and obj stays null for this code.
        msg.arg1 = errorType;
        mHandler.sendMessage(msg);
    }

    /**
     * Created as a field initialiser with the no-argument constructor, so it binds to the Looper
     * of the thread that constructs the activity, which is the main thread in a normal launch;
     * handleMessage runs there.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogWD.writeMsg(this, 512, "mHandler handleMessage() msgWhat = " + msg.what);
            switch (msg.what){
                case SHOWORHID_PROGRESS:
                    // The cast unboxes the Boolean packed by showOrHideProgress, the only method
                    // that posts this code.
                    boolean isShow = (boolean)msg.obj;
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(isShow);
                    break;
                case SHOWCDKEYINFODIALOG:
                    ArrayMap<String, String> showData = (ArrayMap<String, String>)msg.obj;
                    // The dialog receives this activity as its callback, so its confirmation can
                    // come back through okClickHandler and then the USECDKOPENREMOTE case.
                    ShowCDKEYInfoDialog cdkeyInfoDialog = new ShowCDKEYInfoDialog(OpenRemoteActivity.this, showData, OpenRemoteActivity.this);
                    cdkeyInfoDialog.show();
                    break;
                case UPDATAREMOTESHOWSTATUS:
                    int upType = msg.arg1;
                    ArrayMap<String, String> updataData = (ArrayMap<String, String>)msg.obj;
                    // Any status update marks remote access as open, whatever upType is.
                    showOpenStatusTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_HasOpenRemote, OpenRemoteActivity.this));
                    try{
                        // The "expires" value is parsed as an English date in the form weekday,
                        // day, month name, year and time, followed by a literal GMT. It is
                        // rewritten as year-month-day after the validity label. If the key is
                        // missing, parse receives null and throws; a date in another shape also
                        // throws. Either way the error is logged, the previous status tip stays,
                        // and the rest of this case still runs.
                        String usTimeStr = updataData.get("expires");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss 'GMT'", Locale.ENGLISH);
                        Date englishDate = dateFormat.parse(usTimeStr);
                        SimpleDateFormat chanelFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        String changeData = chanelFormat.format(englishDate);
                        showOpenStatusTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_Validity, OpenRemoteActivity.this) + changeData);
                    }catch (Exception e){
                        LogWD.writeMsg(e);
                    }
                    // When upType is 2, this text is replaced straight away by the
                    // isShowNewOpenView(false) call below.
                    showOpenRemoteTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Msg_DelayValidityTip, OpenRemoteActivity.this));
                    // Clears the entered key so a second tap does not send it again.
                    inputCdcodeET.setText("");
                    if(upType == 2){
                        isShowNewOpenView(false);
                        UtilTools.showToast(OpenRemoteActivity.this, Strings.getString(R.string.SmartHDD_Remote_Msg_OpenRemoteSuccess, OpenRemoteActivity.this));
                    }
                    break;
                case USECDKOPENREMOTE:
                    ArrayMap<String, String> openData = (ArrayMap<String, String>)msg.obj;
                    // "days" must be a decimal integer string such as "30". It becomes the days
                    // argument of postUseCouponCodeSetP2P, the same argument that is fixed at 90
                    // for the open button.
                    int useDay = Integer.valueOf(openData.get("days"));
                    String cdkeyStr = openData.get("code");
                    mOpenRemoteHandler.postUseCouponCodeSetP2P(useDay, cdkeyStr);
                    break;
                case HANDLERERRORMSG:
                    int errorType = msg.arg1;
                    switch (errorType){
                        // Codes 161, 162 and 164 are only logged, as failures to fetch remote
                        // info, fetch coupon info and save data; codes that are not listed are
                        // ignored.
                        case 161:
                            LogWD.writeMsg(this, 512, "获取远程信息失败");
                            break;
                        case 162:
                            LogWD.writeMsg(this, 512, "获取优惠码信息失败");
                            break;
                        case 163:
                            // Chooses the layout by device type. 0 or 1 gives the new open layout,
                            // while -1 or any other value, for example 5, gives the old one. In
                            // every case the open-failure toast follows.
                            int devType = mOpenRemoteHandler.getDevType();
                            if(devType != -1) {
                                switch (devType) {
                                    case 0:
                                    case 1:
                                        isShowNewOpenView(true);
                                        break;
                                    default:
                                        isShowNewOpenView(false);
                                        break;
                                }
                            }else {
                                isShowNewOpenView(false);
                            }
                            UtilTools.showToast(OpenRemoteActivity.this, Strings.getString(R.string.SmartHDD_Remote_Msg_OpenRemoteFailure, OpenRemoteActivity.this));
                            break;
                        case 164:
                            LogWD.writeMsg(this, 512, "保存数据出错");
                            break;
                        case 168:
                            // Code 168 switches to the new open layout without showing a toast.
                            isShowNewOpenView(true);
                            break;
                    }
                    break;
            }
        }
    };

}
