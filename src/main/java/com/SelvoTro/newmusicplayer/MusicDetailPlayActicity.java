/*
 * Drives the full-screen now-playing screen of the shared music player. On creation it reads the
 * current track's text, cover and play state from the MusicDatarTempSave singleton and draws them.
 * It then registers its own handler there, so later changes arrive as messages whose what codes
 * are the UPDATA_* constants. Buttons don't act here: they post action codes to the audio handler
 * from MainFrameHandleInstance, while seeking, sharing and stopping call MusicPlayerInstance
 * directly. A broadcast receiver stops playback and closes the screen when a device status change
 * reports a value other than 1 for some login device types.
 */
package com.SelvoTro.newmusicplayer;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.SelvoTro.AudioPlayer.widget.MusicVoiceDialog;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.newmusicplayer.utils.FastBlurUtil;
import com.SelvoTro.newmusicplayer.utils.MusicDatarTempSave;
import com.SelvoTro.newmusicplayer.view.CircleImageView;
import com.SelvoTro.newmusicplayer.view.MarqueeText;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.renvenix.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

import java.io.File;

import pny.wd.activities.R;

public class MusicDetailPlayActicity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Message codes the handler switches on; a sender sets one as Message.what and the handler
     * reads the matching value back from MusicDatarTempSave, so the message carries no data.
     */
    public static final int UPDATA_SONG_NAME = 0;
    public static final int UPDATA_SINGER_NAME = 1;
    public static final int UPDATA_ART_NAME = 2;
    public static final int UPDATA_MUSIC_THUMB = 3;
    public static final int UPDATA_MUSIC_USED = 4;
    public static final int UPDATA_MUSIC_PROCESS = 5;
    public static final int UPDATA_MUSIC_ALL = 6;
    public static final int UPDATA_CHANGE_MODEL = 7;
    public static final int UPDATA_PLAY_OR_POUSE_BACK = 8;

    private RelativeLayout topBgLayout;
    private ImageView  mBtnBack = null;
    private ImageView  mBtnSound = null;
    private MarqueeText mTitleName = null;
    private TextView mMmultiSelect = null;
    private CircleImageView mThumbImage = null;
    private RelativeLayout mBgFastBlur = null;
    private MarqueeText mSongName = null;
    private TextView mSingerName = null;
    private TextView mAlbumName = null;
    private SeekBar sekbarTime = null;
    private TextView tvTimeUsed = null;
    private TextView tvTimeAll = null;
    private ColorImageView imgBtnPlayMode = null;
    private ColorImageView imgBtnPlayPre = null;
    private ColorImageView imgBtnPlayOrStop = null;
    private ColorImageView imgBtnPlayNext = null;
    private ColorImageView mShareBtn = null;

    private String songName = null;
    private String artName = null;
    private String singerName = null;
    private String albumName = null;
    /**
     * Audio handler that receives the button action codes; initData in onCreate sets it before any
     * click can arrive.
     */
    private Handler mAudioHandle = null;
    private MusicVoiceDialog mVoiceDialog;
    /**
     * Cover taken from the temp store, kept with its blurred copy that fills the background.
     */
    private Bitmap bitmap = null;
    private Bitmap blurBitmap = null;
    private String mUsed = null;
    /**
     * Seek bar position as read from the temp store, in the seek bar's own units.
     */
    private int process = 0;
    private String mAllTime = null;
    private FileNode curFileNode = null;
    private View parentView;
    /**
     * Kept in a field because the download callbacks below close it; each share of a non-local
     * file replaces it with a new popup.
     */
    DownloadFileProgressPop downloadFileProgressPop;
    // 更新界面状态
    private Handler mHandler = new Handler() {
        // Built with the no-argument constructor while the activity is created, so it is bound to
        // that thread's looper and the view updates below run on the UI thread.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case UPDATA_SONG_NAME:
                    // songName is stored, but the shown title is the URL-decoded file name of the
                    // player's current node, so this case needs a current file node.
                    songName = MusicDatarTempSave.getInstance().getmSongName();
                    curFileNode = MusicPlayerInstance.getInstance().getCurFileNode();
                    String name = UtilTools.getUTF8CodeInfoFromURL(curFileNode.getFileName());
                    mSongName.setText(name);
                    break;
                case UPDATA_SINGER_NAME:
                    singerName = MusicDatarTempSave.getInstance().getmSingerName();
                    mSingerName.setText(singerName);
                    // The singer message also refreshes the album line; there is no separate album
                    // code.
                    albumName = MusicDatarTempSave.getInstance().getmAlbumName();
                    mAlbumName.setText(albumName);
                    break;
                case UPDATA_ART_NAME:
                    artName = MusicDatarTempSave.getInstance().getmArtName();
                    mTitleName.setText(artName);
                    break;
                case UPDATA_MUSIC_THUMB:
                    bitmap = MusicDatarTempSave.getInstance().getmThumb();
                    if (bitmap != null) {
                        mThumbImage.setImageBitmap(bitmap);
                        // Blur radius 5; when the stored thumb is null the previous cover and
                        // background are left as they were.
                        blurBitmap = FastBlurUtil.toBlur(bitmap, 5);
                        Drawable drawable = new BitmapDrawable(blurBitmap);
                        mBgFastBlur.setBackgroundDrawable(drawable);
                    }
                    break;
                case UPDATA_MUSIC_USED:
                    mUsed = MusicDatarTempSave.getInstance().getmUsed();
                    tvTimeUsed.setText(mUsed);
                    break;
                case UPDATA_MUSIC_PROCESS:
                    process = MusicDatarTempSave.getInstance().getProcess();
                    sekbarTime.setProgress(process);
                    break;
                case UPDATA_MUSIC_ALL:
                    mAllTime = MusicDatarTempSave.getInstance().getmAllTime();
                    tvTimeAll.setText(mAllTime);
                    break;
                case UPDATA_CHANGE_MODEL:
                    draw_control_status();
                    break;
                case UPDATA_PLAY_OR_POUSE_BACK:
                    // True shows ic_music_play and starts the cover spin; false shows the pause
                    // drawable and stops the spin.
                    boolean musicStatus = MusicPlayerInstance.getInstance().getMusicStatus();
                    if (musicStatus) {
                        imgBtnPlayOrStop.setImageResource(R.drawable.ic_music_play);
                        startAnimation();
                    } else {
                        imgBtnPlayOrStop.setImageResource(R.drawable.ic_new_music_pouse);
                        mThumbImage.clearAnimation();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private SeekBar.OnSeekBarChangeListener audioplay_skbListen = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the seek bar with id seekbar is handled, though the listener is attached to
            // that one bar.
            switch (seekBar.getId()) {
                case R.id.seekbar:
                    int secprogress = sekbarTime.getSecondaryProgress();
                    int firstprogress = sekbarTime.getProgress();
                    // When the played position passes the secondary (buffered) progress, the
                    // shared need_resume_play flag is set to 1; it is never reset here.
                    if (firstprogress > secprogress) {
                        IMusicPlayerActivity.need_resume_play = 1;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks only when the finger is lifted, not while dragging.
            int progress = sekbarTime.getProgress();
            int duration = MusicPlayerInstance.getInstance().getDuration();
            // Scales bar units to milliseconds of the track: progress 50 with max 100 and duration
            // 200000 gives position 100000.
            long position = (progress * duration) / (sekbarTime.getMax());
            MusicPlayerInstance.getInstance().seekTo((int)position);
        }
    };

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Devices not reported as phones get landscape, phones get portrait.
        if(!AppSrceenInfo.getInstance().isPhoneVersion()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The inflated root is kept because the download popup is anchored to it.
        parentView  = View.inflate(this, R.layout.acticty_music_detail_play,null);
        setContentView(parentView);
        // Translucent status and navigation bars are KitKat flags, hence the TargetApi on this
        // method.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Order matters: views are found and filled first, listeners need those views, the handler
        // is registered only after the first fill, and the receiver comes last.
        iniView();
        initListener();
        initData();
        registReceiver();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-down exit transition each time the screen closes, including when the
        // receiver closes it.
        overridePendingTransition(R.anim.slide_bottom_in,R.anim.silde_bottom_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registReceiver in onCreate.
        unregisterReceiver(deviceStatusReceiver);
        // Track updates stop coming here, unless a newer detail screen has taken them over.
        if (MusicDatarTempSave.getInstance().getmHandler() == mHandler) {
            MusicDatarTempSave.getInstance().setmHandler(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed by returning true; the dialog is shown first, so the step up or
        // down applies to the now visible dialog. Other keys go to the default handling.
        boolean ret = true;
        switch (keyCode) {
            case (KeyEvent.KEYCODE_VOLUME_UP):
                showVoice();
                if (mVoiceDialog != null && mVoiceDialog.isShowing()) {
                    mVoiceDialog.addVoice();
                }
                break;
            case (KeyEvent.KEYCODE_VOLUME_DOWN):
                showVoice();
                if (mVoiceDialog != null && mVoiceDialog.isShowing()) {
                    mVoiceDialog.subVoice();
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * Title bar children are looked up inside topBgLayout; the sound button is shown and
     * multi-select hidden on this screen.
     */
    private void iniView(){
        topBgLayout = (RelativeLayout)findViewById(R.id.music_list_title);
        mBtnBack = (ImageView) topBgLayout.findViewById(R.id.iv_topBar_backbtn);
        mBtnSound = (ImageView) topBgLayout.findViewById(R.id.tv_topBar_image);
        mTitleName = (MarqueeText) topBgLayout.findViewById(R.id.tv_topBar_showTitle);
        mMmultiSelect = (TextView) topBgLayout.findViewById(R.id.tv_topBar_multi_select);
        mBtnSound.setVisibility(View.VISIBLE);
        mMmultiSelect.setVisibility(View.GONE);
        mBgFastBlur = (RelativeLayout)findViewById(R.id.detail_music_bg);
        mThumbImage = (CircleImageView)findViewById(R.id.playing_music_photo);
        mSongName = (MarqueeText)findViewById(R.id.music_name_tx);
        mSingerName = (TextView)findViewById(R.id.artist_name_tx);
        mAlbumName = (TextView)findViewById(R.id.album_name_tx);
        sekbarTime = (SeekBar)findViewById(R.id.seekbar);
        tvTimeUsed = (TextView)findViewById(R.id.time_used_tx);
        tvTimeAll = (TextView)findViewById(R.id.all_time_tx);
        imgBtnPlayMode = (ColorImageView)findViewById(R.id.loop_bt);
        imgBtnPlayPre = (ColorImageView)findViewById(R.id.pre_bt);
        imgBtnPlayOrStop = (ColorImageView)findViewById(R.id.stop_or_start_bt);
        imgBtnPlayNext = (ColorImageView)findViewById(R.id.next_bt);
        mShareBtn = (ColorImageView)findViewById(R.id.share_bt);

        // Fills the screen once from the stored data; later changes come through mHandler.
        updataMusicData();
        draw_control_status();
    }

    /**
     * Does at once what the name, singer, art, thumb and play-state messages do; elapsed time,
     * total time and the seek bar are not set here and wait for their messages.
     */
    private void updataMusicData() {
        songName = MusicDatarTempSave.getInstance().getmSongName();
        albumName = MusicDatarTempSave.getInstance().getmAlbumName();
        mAlbumName.setText(albumName);
        curFileNode = MusicPlayerInstance.getInstance().getCurFileNode();
        String name = UtilTools.getUTF8CodeInfoFromURL(curFileNode.getFileName());
        mSongName.setText(name);
        singerName = MusicDatarTempSave.getInstance().getmSingerName();
        mSingerName.setText(singerName);
        artName = MusicDatarTempSave.getInstance().getmArtName();
        mTitleName.setText(artName);
        bitmap = MusicDatarTempSave.getInstance().getmThumb();
        if (bitmap != null) {
            mThumbImage.setImageBitmap(bitmap);
            blurBitmap = FastBlurUtil.toBlur(bitmap, 5);
            Drawable drawable = new BitmapDrawable(blurBitmap);
            mBgFastBlur.setBackgroundDrawable(drawable);
        }

        boolean musicStatus = MusicPlayerInstance.getInstance().getMusicStatus();
        if (musicStatus) {
            imgBtnPlayOrStop.setImageResource(R.drawable.ic_music_play);
            startAnimation();
        } else {
            imgBtnPlayOrStop.setImageResource(R.drawable.ic_new_music_pouse);
            mThumbImage.clearAnimation();
        }
    }

    private void draw_control_status() {
        // 1: single loop, 2: order, 3: list loop, 4: random
        switch (IMusicPlayerActivity.controlplaystatus) {
            case IMusicPlayerActivity.AUDIO_REPEAT_ONE:
                imgBtnPlayMode.setImageResource(R.drawable.ic_musicview_singleloopbtn_normal_new);
                break;
            // Order mode is matched by its literal value; any value not listed also falls back to
            // the order icon.
            case 2:
                imgBtnPlayMode.setImageResource(R.drawable.ic_musicview_orderbtn_normal_new);
                break;
            case IMusicPlayerActivity.AUDIO_REPEAT_ALL:
                imgBtnPlayMode.setImageResource(R.drawable.ic_new_music_loop);
                break;
            case IMusicPlayerActivity.AUDIO_REPEAT_RANDOM:
                imgBtnPlayMode.setImageResource(R.drawable.ic_musicview_randombtn_normal_new);
                break;
            default:
                imgBtnPlayMode.setImageResource(R.drawable.ic_musicview_orderbtn_normal_new);
                break;
        }
    }

    /**
     * Every button shares this activity's onClick; the seek bar gets its own listener.
     */
    private void initListener(){
        mBtnBack.setOnClickListener(this);
        mBtnSound.setOnClickListener(this);
        imgBtnPlayMode.setOnClickListener(this);
        imgBtnPlayPre.setOnClickListener(this);
        imgBtnPlayOrStop.setOnClickListener(this);
        imgBtnPlayNext.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        sekbarTime.setOnSeekBarChangeListener(audioplay_skbListen);
    }

    /**
     * Registering replaces whatever handler the temp store held; onDestroy clears it only if it is
     * still this one.
     */
    private void initData(){
        MusicDatarTempSave.getInstance().setmHandler(mHandler);
        mAudioHandle = MainFrameHandleInstance.getInstance().getmAudioHandle();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // loop bt
            case R.id.loop_bt:
                // Each button posts the player's message of the same action to the audio handler.
                mAudioHandle.sendEmptyMessage(IMusicPlayerActivity.MUSIC_PLAY_MODEL_CHANGE);
                break;
            // play or pouse bt
            case R.id.stop_or_start_bt:
                mAudioHandle.sendEmptyMessage(IMusicPlayerActivity.MUSIC_PLAY_PLAY_OR_POUSE);
                break;
            // pre bt
            case R.id.pre_bt:
                mAudioHandle.sendEmptyMessage(IMusicPlayerActivity.MUSIC_PLAY_PRE);
                break;
            // next bt
            case R.id.next_bt:
                mAudioHandle.sendEmptyMessage(IMusicPlayerActivity.MUSIC_PLAY_NEXT);
                break;
            // share bt
            case R.id.share_bt:
                // Reads the node playing at click time; with no current node nothing happens.
                FileNode fileNode = MusicPlayerInstance.getInstance().getCurFileNode();
                if(fileNode!=null){
                    shareMusic(fileNode);
                }
                break;
            case R.id.iv_topBar_backbtn:
                // Leaves playback running; only the screen closes.
                finish();
                break;
            case R.id.tv_topBar_image:
                showVoice();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is created once on first use and reused; show is skipped when it is already
     * visible.
     */
    private void showVoice() {
        if (mVoiceDialog == null) {
            mVoiceDialog = new MusicVoiceDialog(MusicDetailPlayActicity.this);
        }
        if (!mVoiceDialog.isShowing()) {
            mVoiceDialog.show();
        }
    }

    private void shareMusic(FileNode fileNode){
        if(fileNode.isFileIsLocal()){
            String path = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFilePath());
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, Strings.getString(R.string.EditModel_Share_Title, this));
            intent.putExtra(Intent.EXTRA_TEXT, Strings.getString(R.string.EditModel_Share_Extre, this));
            // NEW_TASK lets the chooser start as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, Strings.getString(R.string.EditModel_ToolBtn_Title_Share, this)));
        }else{
            // The popup downloads the file and reports through iDownloadFileProgress, which shares
            // the result.
            downloadFileProgressPop = new DownloadFileProgressPop(parentView,iDownloadFileProgress,fileNode);
            downloadFileProgressPop.Open_Menu_PopWin();
        }
    }

    /**
     * Success closes the popup and builds the same audio share intent as the local branch, using
     * the downloaded path; failure only closes the popup.
     */
    IDownloadFileProgress iDownloadFileProgress = new IDownloadFileProgress() {
        @Override
        public void downloadFileSuccess(String path) {
            downloadFileProgressPop.Close_Menu_PopWin();
            Uri uri = Uri.fromFile(new File(path));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, Strings.getString(R.string.EditModel_Share_Title, MusicDetailPlayActicity.this));
            intent.putExtra(Intent.EXTRA_TEXT, Strings.getString(R.string.EditModel_Share_Extre, MusicDetailPlayActicity.this));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, Strings.getString(R.string.EditModel_ToolBtn_Title_Share, MusicDetailPlayActicity.this)));
        }

        @Override
        public void downloadFileFailed() {
            downloadFileProgressPop.Close_Menu_PopWin();
        }
    };

    private void startAnimation(){
        // Pivot at the view's center, so the round cover turns in place.
        RotateAnimation animation =new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // One full turn every 20 seconds at constant speed, repeating until clearAnimation;
        // starting again replaces the running spin.
        animation.setDuration(20000);//设置动画持续时间
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        mThumbImage.startAnimation(animation);
    }

    private BroadcastReceiver deviceStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any other action, although only this action is registered.
            if(!intent.getAction().equals("DeviceStatusChangeNotifyReflash"))
                return;
            // A missing DeviceStatus extra reads as 0, so it counts as a change too.
            if((intent.getIntExtra("DeviceStatus", 0) != 1)){
                // Only the three listed login device types stop music and close the screen; for
                // others the change is ignored.
                if(	Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE ||
                        Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE ||
                        Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE){
                    MusicPlayerInstance.getInstance().stopMusic();
                    finish();
                    return;
                }
            }
        }
    };

    /**
     * Registered dynamically in onCreate and removed in onDestroy, so status changes reach the
     * screen only while it exists.
     */
    private void registReceiver(){
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("DeviceStatusChangeNotifyReflash");
        registerReceiver(deviceStatusReceiver, intentfilter);
    }

}
