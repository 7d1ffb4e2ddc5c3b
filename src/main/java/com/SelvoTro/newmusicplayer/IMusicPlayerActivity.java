/*
 * Runs the music player screen. It builds a play list and a current index from one of three
 * sources: the launching intent, the track the shared MusicPlayerInstance already holds, or the
 * last song saved in the database. It hands that list to the player and drives every visible
 * change through the mAudioHandle message switch. Metadata loading runs on background threads that
 * post back to that handler. A one-second timer posts position refreshes, and the player's
 * prepared, buffering, completion and error callbacks post the enable, resume and next-track
 * steps. Static fields (controlplaystatus, audio_random_list, isLocal, pause_button_press) carry
 * play mode, shuffle order and source between instances. A background chain of device PROPFIND
 * requests removes database songs whose device files no longer answer.
 */
package com.SelvoTro.newmusicplayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.AudioPlayer.widget.MusicPlayListPopWindowView;
import com.SelvoTro.AudioPlayer.widget.MusicVoiceDialog;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dlnaorcastcontrol.DlnaPushControlActivity;
import com.SelvoTro.dlnaorcastcontrol.View.DlnaAndCastChoicePoPwindow;
import com.SelvoTro.google.cast.refplayer.GoogleTvStickPushControlActivity;
import com.SelvoTro.newmusicplayer.Fragment.CurrentPlayFragment;
import com.SelvoTro.newmusicplayer.Fragment.MusicGroupListFragment;
import com.SelvoTro.newmusicplayer.adapter.CurrentPlayAdapter;
import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;
import com.SelvoTro.newmusicplayer.dialog.RemoveMusicFromGroupDialog;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newmusicplayer.utils.FastBlurUtil;
import com.SelvoTro.newmusicplayer.utils.MusicConstants;
import com.SelvoTro.newmusicplayer.utils.MusicDatarTempSave;
import com.SelvoTro.newmusicplayer.view.CircleImageView;
import com.SelvoTro.newmusicplayer.view.CustomViewPager;
import com.SelvoTro.newmusicplayer.view.MarqueeText;
import com.SelvoTro.progressbarview.ProgressWin;
import com.SelvoTro.sharepop.SharePopWindowView;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.utils.Constants;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.api.GoogleApiClient;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.MediaDataOpt;
import valsadex.BasicHandleRelated.dlnaorcastcontrol.ChromeCastPushLogicLayer;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;
import valsadex.ThirdPartyRelated.google.castcompanionlibrary.utils.Utils;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.logic.AudioPlayUILogic;
import valsadex.UILogicHandleRelated.AudioPlayer.logic.SettingsContentObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pny.wd.activities.R;

/**
 * Implements the buffering and prepared listeners so playUrl can register this activity on the
 * shared player, and IRecallHandle so replies to the existence checks sent by musicExist arrive in
 * the recall methods at the end of the class.
 */
public class IMusicPlayerActivity extends AppCompatActivity implements View.OnClickListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, IRecallHandle {

	public static final int AUDIO_PREPAREINFO = 0;
	public static final int AUDIO_OPEROR = 1;
	public static final int AUDIO_PLAY_LIST = 2;
	/**
	 * Shares the value 2 with AUDIO_PLAY_LIST; the handler routes what == 2 to the
	 * AUDIO_INITMUSICUI branch.
	 */
	public static final int AUDIO_INITMUSICUI = 2;
	public static final int AUDIO_LOADDATAOPT = 3;
	/**
	 * Play-mode values kept in controlplaystatus: 1 repeats one track, the bare literal 2 used
	 * throughout is sequential play that stops at the last track, 3 repeats the list and 4 plays
	 * at random; setplaymodel cycles 1→2→3→4→1.
	 */
	public static final int AUDIO_REPEAT_ONE = 1;
	public static final int AUDIO_REPEAT_ALL = 3;
	public static final int AUDIO_REPEAT_RANDOM = 4;
	public static final int AUDIO_LOADING = 5;
	public static final int AUDIO_UPDATE_UI = 6;
	public static final int AUDIO_UNENABLE = 7;
	public static final int AUDIO_REMOVE = 8;
	public static final int AUDIO_CURRENT_PLAY = 9;
	public static final int AUDIO_UPDATE_LOCAL_UI = 111;

	public static final int HANDLER_SHOW_PROGRESS_WIN = 13;
	public static final int HANDLER_CLOSE_PROGRESS_WIN = 14;
	public static final int HANDLER_INCREASE_VOICE = 15;
	public static final int HANDLER_REDUCE_VOICE = 16;

	public static final int MULTI_TV_IS_HIDE = 50;
	public static final int SHARE_MUSIC = 51;
	public static final int REMOVE_MUSIC = 52;
	public static final int REMOVE_MUSIC_BACK = 53;
	public static final int ADD_TO_DATABASE_FINISH = 54;
	public static final int MUSIC_PLAY_MODEL_CHANGE = 55;
	public static final int MUSIC_PLAY_PRE = 56;
	public static final int MUSIC_PLAY_PLAY_OR_POUSE = 57;
	public static final int MUSIC_PLAY_NEXT = 58;
	public static final int MUSIC_PLAY_SHARE = 59;

	public static final int DEFAULT_PLAY_FALG = 133;
	public static final int BUTTON_PLAY_STATUS_PLAY = 0;
	public static final int BUTTON_PLAY_STATUS_PAUSE = 1;
	public static final int NOTIFICATION_ID = 0x7;
	public static final int REFRESH_POP_WINDOW_PLAY_LIST = 118;

	/**
	 * 1 after the user paused and 0 while playing; onBufferingUpdate only resumes a stalled seek
	 * when this is 0.
	 */
	public static int pause_button_press = 0;
	/**
	 * Static, so the chosen mode survives closing and reopening the screen; it starts as list
	 * repeat.
	 */
	public static int controlplaystatus = AUDIO_REPEAT_ALL;
	public static boolean isLocal = false;

	/**
	 * Index order used by random play and by auto_current_play after a delete. Null means no order
	 * is built yet: getBundleData clears it for a new song, and initTimeProgressBar then rebuilds
	 * it as 0..n-1.
	 */
	private static ArrayList<Integer> audio_random_list = null;
	/**
	 * Number of entries in audio_random_list; get_random and the wrap of random_table_pos use it
	 * as the list length.
	 */
	private static int total_music_num = 0;

	/**
	 * Set to 1 when the played position moves past the buffered position; onBufferingUpdate calls
	 * play() and clears it once the buffer catches up.
	 */
	public static int need_resume_play = 0;
	/**
	 * Static so the notification view built in initMiniPlayerView can show the art of the track
	 * loaded last.
	 */
	public static Bitmap albumBitmap = null;
	public static Bitmap tempAlbumBitmap = null;
	public static RemoteViews miniPlayerView = null;

	/**
	 * Static and only created in initObj when the player is initialised; the loading paths call
	 * into it without checking for null.
	 */
	public static AudioPlayUILogic mApuLogic;

	private GoogleApiClient client;

	private ColorImageView imgBtnPlayMode = null;
	private ColorImageView imgBtnPlayPre = null;
	private ColorImageView imgBtnPlayOrStop = null;
	private ColorImageView imgBtnPlayNext = null;

	private ImageView imgViewAlbum = null;

	private ImageView btnBack = null;

	private TextView selectAll = null;
	private TextView multiSelect = null;
	private TextView cancelEdit = null;
	private MarqueeText titleGroup = null;// 当前播放 (歌单名)

	private SeekBar sekbarTime = null;
	private TextView tvTimeUsed = null;
	private TextView tvTimeAll = null;
	private MarqueeText tvMusicName = null;
	private MarqueeText tvMusicArt = null;

	private boolean press_previous = false;

	/**
	 * Cursor into audio_random_list that each random step advances and wraps to 0 when it reaches
	 * total_music_num.
	 */
	private int random_table_pos = 0;

	private RelativeLayout mBgFastBlur;

	private String mDownloadSavePath = "";

	/**
	 * A final field initialised with a constant, so the handler switch can use it as a case label;
	 * onPrepared posts it one second after preparation.
	 */
	public final int start_miniplayer_flag = 115;

	private BroadcastReceiver settingReceiver;

	/**
	 * Installed from outside through setUiHandler; the codes 100 to 107 this class sends to it are
	 * acted on by whoever installed it.
	 */
	private Handler mUiHandler;

	public void setUiHandler(Handler mUiHandler) {
		this.mUiHandler = mUiHandler;
	}

	/**
	 * True when the screen opens on the track the player already has loaded. playUrl then calls
	 * sameSongDo instead of preparing the track again, and clears the flag so later tracks prepare
	 * normally.
	 */
	private boolean isSameSong = false;

	private CurrentPlayAdapter currentAdapter;
	private CurrentPlayFragment mCurrentPlayFragment;
	private MusicGroupListFragment mMusicGroupListFragment;
	/**
	 * Queue of songs awaiting the device existence check; musicExist reads the head and the recall
	 * callbacks remove it before checking the next one.
	 */
	private LinkedList<SongsInfo> currSongInfoList = new LinkedList<SongsInfo>();

	private CustomViewPager mViewPager;

	private CirclePageIndicator mCirclePageIndicator;

	private DataSourceOptHandleObserver observer;

	private ProgressWin progressWin;

	private SharePopWindowView sharePopWindowView;

	private MusicVoiceDialog mVoiceDialog;

	/**
	 * Cleared only when the last saved song is restored; handlerForAudioUnable then pauses the
	 * just-prepared track once and sets the flag back to true.
	 */
	private boolean isNeedPlay = true;

	public void setCurrentAdapter(CurrentPlayAdapter currentAdapter) {
		this.currentAdapter = currentAdapter;
	}

	private SettingsContentObserver mSettingsContentObserver;

	private LinearLayout musicControl;

	private RemoveMusicFromGroupDialog mRemoveMusicFromGroupDialog;

	private RelativeLayout topBgLayout;

	private SongsInfo currSongInfo;

	/**
	 * Holds the device node handed to the download popup when a device track is shared.
	 */
	FileNode tempFileNode;

	@Override
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Returning here skips every registration that follows, which is why onDestroy stops as
		// soon as it finds mUpdateMusicInfoReceiver null.
		if (MainFrameHandleInstance.getInstance().isNeedRestartProcess()) {
			finish();
			return;
		}

		// 当版本为phone时，必须竖屏显示界面
		if (!AppSrceenInfo.getInstance().isPhoneVersion()) {
			// Non-phone layouts are locked to landscape; phones are locked to portrait.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The inflated root is kept so onConfigurationChanged can set the same view again and the
		// download popup has an anchor.
		parentView = getLayoutInflater().inflate(R.layout.activity_imusicplayer, null);
		setContentView(parentView);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		
		// The centre dialog must exist before initLogic, which hides it first thing.
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		// 初始化界面
		initChildViewContentInfo();
		
		// Runs after the views are found because getBundleData fills mCurrentPlayFragment and may
		// enable buttons; it fills the player's list before initMusicInfoShow reads the current
		// file node.
		initLogic();

		// Resets the labels to 00:00 and blank and disables the controls; they are enabled again
		// once the track is prepared.
		initMusicInfoShow();

		registerUpdateReciver();
		// 初始化主界面信息更新观察者
		observer = new DataSourceOptHandleObserver();

		// 数据处理层加入主界面UI的数据处理管理观察者对象
		if (RegistDeviceUserInfoInStance.getInstance().getOpt() != null) {
			// Lets more pages of the file list and removals from Top25/Favorite reach this screen;
			// it is removed again in onDestroy.
			RegistDeviceUserInfoInStance.getInstance().getOpt().addFileListDataSourceHandleObserver(observer);
		}

		// 开启播放Notification服务
		MiniPlayerUtils.startListenerService(IMusicPlayerActivity.this);

		// Starts the delayed background check that deletes database entries for device files that
		// are gone.
		startThread2CheckMusicExist();

		this.registReceiver();
	}

	/**
	 * 打开Activity　 　
	 */
	@Override
	protected void onResume() {
		// Registers this activity as the app's current context before the framework resume runs.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 关闭Activity
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Sets the kept root view again and re-finds every child. This builds a new pager adapter and
	 * new fragments, reattaches the seek-bar listener and redraws the play-mode icon.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 重新设定Activity显示内容
		setContentView(parentView);
		// 初始化界面
		initChildViewContentInfo();
		// 重新注册进度条加载完成时候的监听器类
		registerSeekBarChangeListener();
		// 重新调整界面显示样式
		adjustShowViewContentInfo();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 退出时注销广播接收器, and releases the progress timer and both observers. Nothing was
	 * registered when onCreate left early for a process restart.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mUpdateMusicInfoReceiver == null) {
			return;
		}
		unregisterReceiver(mUpdateMusicInfoReceiver);
		unregisterReceiver(settingReceiver);
		// The timer only exists when the player was initialised at creation.
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Pairs with initSystemVoiceListener, which registered this observer during initLogic.
		getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
		if (RegistDeviceUserInfoInStance.getInstance().getOpt() != null) {
			RegistDeviceUserInfoInStance.getInstance().getOpt().removeFileListDataSourceHandleObserver(observer);
		}
	}

	/**
	 * 初始化Activity显示内容
	 */
	public void initChildViewContentInfo() {
		// Must precede initViewPager and bindViewOnclick, which use the views this step finds.
		initShowViewContentInfo();

		initViewPager();

		// 绑定事件函数
		bindViewOnclick();
	}

	/**
	 * Page 0 is the current-play list and page 1 the group list; removeMusicBackUpdata and the
	 * chang…MusicPage methods switch between them by these indexes.
	 */
	private void initViewPager() {
		PagerFragmentAdapter adapter = new PagerFragmentAdapter(getSupportFragmentManager());
		// Bind the adapter
		mViewPager.setAdapter(adapter);
		mCirclePageIndicator.setViewPager(mViewPager);

		// Fresh fragments are created on every call, so any reference to the old
		// mCurrentPlayFragment is replaced here.
		mCurrentPlayFragment = new CurrentPlayFragment();
		mMusicGroupListFragment = new MusicGroupListFragment();

		// Add the tabs
		adapter.addTab(mCurrentPlayFragment);
		adapter.addTab(mMusicGroupListFragment);

	}

	/**
	 * 初始化播放界面控件
	 */
	private void initShowViewContentInfo() {

		mBgFastBlur = (RelativeLayout) findViewById(R.id.bg_fastblur);

		mViewPager = (CustomViewPager) findViewById(R.id.vp_musicplayer);
		mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);

		musicControl = (LinearLayout) findViewById(R.id.handler_music_layout);

		topBgLayout = (RelativeLayout) findViewById(R.id.music_list_title);
		btnBack = (ImageView) topBgLayout.findViewById(R.id.iv_topBar_backbtn);
		selectAll = (TextView) topBgLayout.findViewById(R.id.tv_topBar_selectall);
		multiSelect = (TextView) topBgLayout.findViewById(R.id.tv_topBar_multi_select);
		cancelEdit = (TextView) topBgLayout.findViewById(R.id.tv_cancel_edit);
		titleGroup = (MarqueeText) topBgLayout.findViewById(R.id.tv_topBar_showTitle);
		selectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, this));
		multiSelect.setText(Strings.getString(R.string.Explorer_label_MultiSelect, this));
		cancelEdit.setText(Strings.getString(R.string.App_Button_Cancel, this));

		// The field is typed ImageView, but the view found here is a CircleImageView.
		imgViewAlbum = (CircleImageView) findViewById(R.id.playing_music_photo);

		sekbarTime = (SeekBar) findViewById(R.id.seekbar);
		tvTimeUsed = (TextView) findViewById(R.id.time_used_tx);

		tvTimeAll = (TextView) findViewById(R.id.all_time_tx);

		tvMusicName = (MarqueeText) findViewById(R.id.tv_controlbar_songname);
		tvMusicArt = (MarqueeText) findViewById(R.id.tv_controlbar_singer);

		imgBtnPlayMode = (ColorImageView) findViewById(R.id.musicplayer_loop_bt);
		imgBtnPlayPre = (ColorImageView) findViewById(R.id.musicplayer_pre_bt);
		imgBtnPlayOrStop = (ColorImageView) findViewById(R.id.musicplayer_stop_or_start_bt);
		imgBtnPlayNext = (ColorImageView) findViewById(R.id.musicplayer_next_bt);
	}

	/**
	 * 播放页面控件事件绑定处理
	 */
	private void bindViewOnclick() {

		imgBtnPlayMode.setOnClickListener(this);
		imgBtnPlayPre.setOnClickListener(this);
		imgBtnPlayOrStop.setOnClickListener(this);
		imgBtnPlayNext.setOnClickListener(this);

		btnBack.setOnClickListener(this);
		multiSelect.setOnClickListener(this);
		selectAll.setOnClickListener(this);
		cancelEdit.setOnClickListener(this);

		imgViewAlbum.setOnClickListener(this);

		// The share, volume and play-list buttons are handled in onClick too.
		findViewById(R.id.share_bt).setOnClickListener(this);
		findViewById(R.id.top_tool_delete_bt).setOnClickListener(this);
		findViewById(R.id.musicplayer_listimgbt).setOnClickListener(this);
	}

	/**
	 * 获取Activity 传递过来的数据
	 */
	public void getBundleData() {
		
		// Ends with curIndex pointing at the track inside its group's list. Each branch also sets
		// the title to "<label>(<group>)" and gives the group's songs to mCurrentPlayFragment. The
		// last block either reinitialises the player or only swaps its list and index.
		LogWD.writeMsg(this, 262144, "getBundleData()");
		int curIndex = 0;
		List<FileNode> data;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// An extra "same" equal to 1 marks a launch for the track already loaded; it only
			// counts when the player is initialised.
			int isSame = bundle.getInt("same");
			curIndex = bundle.getInt("currentindex");

			// The static isLocal is set from the launch extras here, and getAudioInfo overwrites
			// it later from the path.
			isLocal = bundle.getBoolean("isNotDevice");
			// The registered device's address and port are read here and are used to build http
			// URLs for device files.
			String devIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean()
					.getDeviceIP();
			int devPort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean()
					.getPort();

			String fileName = "";
			// 如果音乐文件不在设备上，则获取当前播放的数据集
			if (isLocal) {
				// For a local launch only the tapped node is kept, so the list has one entry and
				// the lookup below uses index 0; for example, tapping index 5 of 10 leaves a
				// one-item list.
				data = new MediaDataOpt("mediamusic").queryMediaFileNode();
				FileNode fileNode = data.get(curIndex);
				data.clear();
				data.add(fileNode);
				fileName = fileNode.getFileName();
			} else {
				data = new MediaDataOpt("mediamusic").queryMediaFileNode();

				String devFilePath = "http://" + devIp + ":" + devPort + data.get(curIndex).getFileDevPath();
				LogWD.writeMsg(this, 262144, "getBundleData() devFilePath = " + devFilePath);
				data.get(curIndex).setFilePath(devFilePath);
				fileName = data.get(curIndex).getFileName();
			}
			
			// The decoded name must contain a dot; the part before the last dot is the key for
			// song lookups, so "Song.mp3" becomes "Song".
			fileName = UtilTools.getUTF8CodeInfoFromURL(fileName);
			
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
			SongsInfo songInfo = MusicSQLManager.getInstance().getSongInfo(fileName);
			// 判断当前音乐是否在数据库中
			boolean isUpdata = false;
			// A song not yet in the database is inserted right away, so the lookup just after
			// finds it. isUpdata then makes initSqlData post ADD_TO_DATABASE_FINISH when it is
			// done.
			if (songInfo == null) {
				FileNode fileNode;
				if (isLocal) {
					fileNode = data.get(0);
				} else {
					fileNode = data.get(curIndex);
					String devFilePath = "http://" + devIp + ":" + devPort + fileNode.getFileDevPath();
					LogWD.writeMsg(this, 262144, "getBundleData() songInfoNull devFilePath = " + devFilePath);
					fileNode.setFilePath(devFilePath);
				}
				add2Sql(fileNode);
				isUpdata = true;

				songInfo = MusicSQLManager.getInstance().getSongInfo(fileName);
			}

			// The thread gets its own copy because data is cleared and refilled below on this
			// thread while initSqlData is still reading.
			List<FileNode> datas = new ArrayList<>();
			datas.addAll(data);
			// 后台操作 ： 分组、并将音乐添加到AllMusic
			initSqlData(datas, isUpdata);
			// 获取歌曲的groupId
			int groupId = MusicSQLManager.getInstance().getGroupId2SongId(songInfo);
			// 获取歌单名
			String groupName = MusicSQLManager.getInstance().getGroupName(songInfo.getUuid(), groupId);
			// getCurrPlayMusicGroupName later reads the group back from between the parentheses,
			// so this title format must stay.
			String title = Strings.getString(R.string.MusicPlay_CurrentPlay_Title, this) + "(" + groupName + ")";
			setText(titleGroup, title);
			// 查询该分组的所有歌曲
			List<SongsInfo> grooupMusics = MusicSQLManager.getInstance().getGrooupMusics(songInfo.getUuid(), groupId);
			// data now holds the group's file nodes in group order. If several songs match the
			// name, curIndex ends on the last match.
			data.clear();
			for (int i = 0; i < grooupMusics.size(); i++) {
				SongsInfo songsInfo = grooupMusics.get(i);
				if (songsInfo != null) {
					data.add(songsInfo.getFileNode());
					if (songsInfo.getSongName().equals(fileName)) {
						curIndex = i;
					}
				}
			}
			// 更新当前的歌单
			mCurrentPlayFragment.updataSongList(grooupMusics);

			// isSameSong stays false unless the player is already initialised, so an uninitialised
			// player always prepares the track afresh.
			if (isSame == 1) {
				if (MusicPlayerInstance.getInstance().isInitPlayer()) {
					isSameSong = true;
					btnEnable(true);
				}
			} else {
				isSameSong = false;
			}

		} else if (MusicPlayerInstance.getInstance().isInitPlayer()) {
			// No extras, but a track is already loaded: the screen reattaches to it and matches it
			// in its group by the player's current name.
			isSameSong = true;
			btnEnable(true);
			String fileName = MusicPlayerInstance.getInstance().getCurMusicName();
			SongsInfo songInfo = MusicSQLManager.getInstance().getSongInfo(fileName);
			// 获取歌曲的groupId
			int groupId = MusicSQLManager.getInstance().getGroupId2SongId(songInfo);

			// 获取当前播放的歌单名称
			String groupName = MusicSQLManager.getInstance().getGroupName(songInfo.getUuid(), groupId);
			String title = Strings.getString(R.string.MusicPlay_CurrentPlay_Title, this) + "(" + groupName + ")";
			setText(titleGroup, title);

			// 查询该分组的所有歌曲
			List<SongsInfo> grooupMusics = MusicSQLManager.getInstance().getGrooupMusics(songInfo.getUuid(), groupId);
			data = new ArrayList<FileNode>();
			for (int i = 0; i < grooupMusics.size(); i++) {
				SongsInfo songsInfo = grooupMusics.get(i);
				if (songsInfo != null) {
					data.add(songsInfo.getFileNode());
					if (songsInfo.getSongName().equals(fileName)) {
						curIndex = i;
					}
				}
			}
			// 更新当前的歌单
			mCurrentPlayFragment.updataSongList(grooupMusics);
		} else {// 当前无任何音乐播放：上次播放
			// Nothing is loaded: the last saved song and group are restored and matched by song id
			// rather than by name, and isNeedPlay makes the track load paused.
			CurrentPlayMusicInfo curSong = MusicSQLManager.getInstance().getCurSong();
			String uuid = curSong.getUuid();
			int groupId = curSong.getGroupId();
			int songId = curSong.getSongId();
			String groupName = MusicSQLManager.getInstance().getGroupName(uuid, groupId);
			String title = Strings.getString(R.string.MusicPlay_CurrentPlay_Title, this) + "(" + groupName + ")";
			setText(titleGroup, title);

			List<SongsInfo> grooupMusics = MusicSQLManager.getInstance().getGrooupMusics(uuid, groupId);

			data = new ArrayList<FileNode>();
			for (int i = 0; i < grooupMusics.size(); i++) {
				SongsInfo songsInfo = grooupMusics.get(i);
				if (songsInfo != null) {
					data.add(songsInfo.getFileNode());
					if (songsInfo.getSongId() == (songId)) {
						curIndex = i;
					}
				}
			}
			mCurrentPlayFragment.updataSongList(grooupMusics);
			// 不播放音乐
			isNeedPlay = false;
		}

		// A new song clears the shuffle order and reinitialises the player at curIndex with
		// DEFAULT_PLAY_FALG. The same song only replaces the list and index, so playback is not
		// interrupted.
		if (data != null) {
			if (!isSameSong) {
				audio_random_list = null;
				// 初始化音乐
				MusicPlayerInstance.getInstance().initMusicPlayer(DEFAULT_PLAY_FALG, data, curIndex);
			} else {
				MusicPlayerInstance.getInstance().setData(data);
				MusicPlayerInstance.getInstance().setCurIndex(curIndex);
			}
		}
	}

	// 为了存入歌曲信息到数据库
	private void add2Sql(FileNode fileNode) {
		// Runs on the calling thread, unlike initSqlData, so the song row exists before
		// getBundleData queries it. It also makes sure the All group exists and refills it with
		// every stored song.
		LogWD.writeMsg(this, 262144, "add2Sql()");
		// The device serial number is the uuid that keys songs and groups.
		String mUuid = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
		String songName = fileNode.getFileName();
		songName = UtilTools.getUTF8CodeInfoFromURL(songName);
		songName = songName.substring(0, songName.lastIndexOf("."));
		String path = fileNode.getFilePath();
		path = UtilTools.getUTF8CodeInfoFromURL(path);
		LogWD.writeMsg(this, 262144, "add2Sql() path = " + path);
		MusicSQLManager.getInstance().add2SongList(songName, path, mUuid, fileNode);

		int allGroupType = MusicConstants.GroupType.AllGroupType.getGroupType();
		String groupNameAll = Strings.getString(R.string.MusicPlay_AllGroup_Title, this);

		MusicSQLManager.getInstance().addGroupList(allGroupType, groupNameAll, mUuid);
		// 获取AllGroup为个数据集
		List<SongsInfo> allSongsList = MusicSQLManager.getInstance().getAllSongsList();
		// 初始化数据库
		MusicSQLManager.getInstance().addSongList2Group(allSongsList, allGroupType, groupNameAll);
	}

	/**
	 * Posts to the UI thread, so it can be called from any thread.
	 */
	private void setText(final TextView textView, final String title) {
		// 在UI线程修改文本
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				textView.setText(title);
			}
		});
	}

	// 初始化数据库数据
	private void initSqlData(final List<FileNode> musicLists, final boolean isUpdata) {

		// Background thread: inserts every music-type node, makes sure the All and Love groups
		// exist and refills All. The list is only posted back to the handler when a new song was
		// added.
		new Thread() {

			@Override
			public void run() {
				String mUuid = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
				if (musicLists != null && musicLists.size() != 0) {
					for (int i = 0; i < musicLists.size(); i++) {
						FileNode fileNode = musicLists.get(i);
						// Other file types in the list are skipped.
						if (fileNode.getFileTypeMarked() == AdapterType.FILE_TYPE_MUSIC) {
							String songName = fileNode.getFileName();
							songName = UtilTools.getUTF8CodeInfoFromURL(songName);
							songName = songName.substring(0, songName.lastIndexOf("."));
							String path = fileNode.getFilePath();
							path = UtilTools.getUTF8CodeInfoFromURL(path);
							MusicSQLManager.getInstance().add2SongList(songName, path, mUuid, fileNode);
						}
					}
				}

				int allGroupType = MusicConstants.GroupType.AllGroupType.getGroupType();
				String groupNameAll = Strings.getString(R.string.MusicPlay_AllGroup_Title, IMusicPlayerActivity.this);

				MusicSQLManager.getInstance().addGroupList(allGroupType, groupNameAll, mUuid);
				// 获取AllGroup为个数据集
				List<SongsInfo> allSongsList = MusicSQLManager.getInstance().getAllSongsList();
				// 初始化数据库
				MusicSQLManager.getInstance().addSongList2Group(allSongsList, allGroupType, groupNameAll);

				int loveGroupType = MusicConstants.GroupType.LoveGroupType.getGroupType();
				String groupNameLove = Strings.getString(R.string.MusicPlay_EditMenu_Addlike, IMusicPlayerActivity.this);

				MusicSQLManager.getInstance().addGroupList(loveGroupType, groupNameLove, mUuid);
				// 有新歌曲加入数据库时通知界面刷新当前歌单
				if (isUpdata) {
					// The handler rebuilds the play list from the All songs while keeping the
					// current track by name.
					Message msg = Message.obtain();
					msg.what = ADD_TO_DATABASE_FINISH;
					msg.obj = allSongsList;
					mAudioHandle.sendMessage(msg);
				}
			}

		}.start();
	}

	/**
	 * Prepares the screen for a new track. Labels go to 00:00 or blank, the seek bar is disabled,
	 * and the art comes from the player's current node, with the default picture when the node has
	 * none.
	 */
	private void initMusicInfoShow() {

		deletedownlaodmuiscfile();
		// 初始化引导图标
		imageProBarShow(false);

		tvTimeAll.setText("00:00");
		tvTimeAll.setTextColor(Color.BLACK);

		tvTimeUsed.setText("00:00");
		tvTimeUsed.setTextColor(Color.BLACK);

		tvMusicName.setText("");
		tvMusicName.setTextColor(Color.BLACK);

		tvMusicArt.setText("");
		tvMusicArt.setTextColor(Color.BLACK);

		sekbarTime.setProgress(0);
		sekbarTime.setEnabled(false);

		// Requires the player to have a current file node; art found here is blurred with radius 5
		// as the background.
		albumBitmap = MusicPlayerInstance.getInstance().getCurFileNode().acceptFileThumbImage();
		// 如果没有则使用默认图片
		if (albumBitmap == null) {
			imgViewAlbum.setImageResource(R.drawable.ic_musicplay_bg);

		} else {
			imgViewAlbum.setImageBitmap(albumBitmap);
			// A second reference is kept because getBitmap() clears albumBitmap after use, while
			// loadShowInfo still passes tempAlbumBitmap to the adapter.
			tempAlbumBitmap = albumBitmap;
			// 为详情界面保存一份ablumbitmap
			// 处理磨砂效果
			Bitmap blurBitmap = FastBlurUtil.toBlur(albumBitmap, 5);
			Drawable drawable = new BitmapDrawable(blurBitmap);
			mBgFastBlur.setBackgroundDrawable(drawable);
			MusicDatarTempSave.getInstance().setmThumb(albumBitmap);
		}
		AudioPlayUILogic.isContinueDown = false;
		// 设置相关按钮是否启用
		btnEnable(false);
	}

	/**
	 * getBundleData runs first, so the player holds its list before initObj and
	 * initTimeProgressBar test isInitPlayer and size the shuffle order from getDataSize.
	 */
	public void initLogic() {
		// Hides the centre dialog created in onCreate.
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
		// 获取数据
		getBundleData();

		// 初始化对象
		initObj();

		// 初始化系统声音监听器
		initSystemVoiceListener();

		// 初始化播放控制按钮
		initTimeProgressBar();

		// 注册监听事件消息
		registerSeekBarChangeListener();

		// 初始化调整布局策略
		adjustShowViewContentInfo();
	}

	/**
	 * 调整播放模式按钮的显示
	 */
	public void adjustShowViewContentInfo() {
		// 初始化及调整按钮的显示
		adjustPlayBtnShowView();
	}

	/**
	 * 布局调整后初始化按钮的显示状态
	 */
	public void adjustPlayBtnShowView() {
		draw_control_status();
	}

	/**
	 * Only an initialised player gets the share view, progress window, logic object and play-list
	 * popup; otherwise these stay null or keep their values from an earlier instance.
	 */
	private void initObj() {
		if (MusicPlayerInstance.getInstance().isInitPlayer()) {
			sharePopWindowView = new SharePopWindowView(this, mAudioHandle, 1,
					MusicPlayerInstance.getInstance().getCurFileNode());
			progressWin = new ProgressWin(this, findViewById(R.id.musicplayer_layout), 1);
			mApuLogic = new AudioPlayUILogic(mAudioHandle);
			// Loading of the current track starts 300 ms later through AUDIO_LOADDATAOPT.
			mAudioHandle.sendEmptyMessageDelayed(AUDIO_LOADDATAOPT, 300);
			pause_button_press = 0;
			// 初始化播放列表转台
			mMusicPlayListPopWindowView = new MusicPlayListPopWindowView(IMusicPlayerActivity.this, mAudioHandle,
					(ArrayList<FileNode>) MusicPlayerInstance.getInstance().getData());
		}
	}

	public Handler getmAudioHandle() {
		return mAudioHandle;
	}

	/** Cancelled in onDestroy. */
	private Timer mTimer;

	/**
	 * Schedules mTimerTask every 1000 ms. When no shuffle order exists it builds one as 0..n-1 (4
	 * songs give [0,1,2,3] and total_music_num 4); otherwise it keeps the existing order.
	 */
	public void initTimeProgressBar() {

		// 时间进度监听
		if (MusicPlayerInstance.getInstance().isInitPlayer()) {
			mTimer = new Timer();

			if (audio_random_list == null) {
				mTimer.schedule(mTimerTask, 0, 1000);
				total_music_num = 0;
				audio_random_list = new ArrayList<Integer>();
				for (int i = 0; i < MusicPlayerInstance.getInstance().getDataSize(); i++) {
					audio_random_list.add(i);
					total_music_num += 1;
				}
			} else {
				// A shuffle order left from earlier means a track was already under way, so the
				// button shows the icon used while playing.
				imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt_new);
				mTimer.schedule(mTimerTask, 0, 1000);
			}
		}
	}

	/**
	 * 注册进度条改变监听器
	 */
	public void registerSeekBarChangeListener() {
		sekbarTime.setOnSeekBarChangeListener(audioplay_skbListen);
	}

	/**
	 * Cycles the mode 1→2→3→4→1 and redraws the icon.
	 */
	private void setplaymodel() {
		if (controlplaystatus == AUDIO_REPEAT_ONE) // 单曲循环
		{
			// 顺序播放
			controlplaystatus = 2;
		} else if (controlplaystatus == 2)// 顺序播放
		{
			// 列表循环
			controlplaystatus = AUDIO_REPEAT_ALL;
		} else if (controlplaystatus == AUDIO_REPEAT_ALL)// 列表循环
		{
			// 随机播放
			controlplaystatus = AUDIO_REPEAT_RANDOM;
			// Entering random mode restarts the cursor and shuffles; draw_control_status shuffles
			// once more for mode 4.
			random_table_pos = 0;
			get_random();

		} else if (controlplaystatus == AUDIO_REPEAT_RANDOM) {
			controlplaystatus = AUDIO_REPEAT_ONE;
		}
		draw_control_status();
	}

	/**
	 * Sets the mode icon (unknown values show the sequential icon) and reshuffles in random mode.
	 */
	private void draw_control_status() {
		switch (controlplaystatus) {
		case AUDIO_REPEAT_ONE:
			imgBtnPlayMode.setImageResource(R.drawable.draw_player_repeat_one_bt);
			break;
		case 2:
			imgBtnPlayMode.setImageResource(R.drawable.draw_player_order_bt);
			break;
		case AUDIO_REPEAT_ALL:
			imgBtnPlayMode.setImageResource(R.drawable.draw_player_repeat_all_bt);
			break;
		case AUDIO_REPEAT_RANDOM:
			imgBtnPlayMode.setImageResource(R.drawable.draw_player_random_bt);
			get_random();
			break;
		default:
			imgBtnPlayMode.setImageResource(R.drawable.draw_player_order_bt);
			break;
		}
		// The detail screen's handler is only set while that screen exists, hence the null check
		// before telling it the mode changed.
		Handler handler = MusicDatarTempSave.getInstance().getmHandler();
		if (handler != null) {
			handler.sendEmptyMessage(MusicDetailPlayActicity.UPDATA_CHANGE_MODEL);
		}
	}

	/**
	 * Created on the main thread as a field, so each case runs there. Background loaders, the
	 * timer, player callbacks, dialogs and other screens all post here to touch the UI.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mAudioHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AUDIO_PREPAREINFO:
				handlerForAudioPrepareInfo();
				break;
			case AUDIO_OPEROR:
				handlerForAudioProOrNext();
				break;
			case AUDIO_INITMUSICUI:
				setPlayBtnRes();
				initMusicInfoShow();
				break;

			case AUDIO_LOADDATAOPT:
				setPlayBtnRes();
				loadDataOperation();
				break;

			case AUDIO_LOADING:
				handlerForAudioLoading();
				break;

			case AUDIO_UPDATE_UI:
				handlerForAudioUpdataUI();
				break;

			case AUDIO_UNENABLE:
				handlerForAudioUnable();
				break;

			case AUDIO_REMOVE:
				handlerForAudioRemove(msg.arg1);
				break;

			case AUDIO_CURRENT_PLAY:
				MusicPlayerInstance.getInstance().setCurIndex(msg.arg1);
				auto_current_play(false);
				break;

			case AUDIO_UPDATE_LOCAL_UI:
				String path = msg.getData().getString("playPath");
				handlerForAudioUpdataLocalUI(path);
				break;

			case HANDLER_SHOW_PROGRESS_WIN:
				showProgressWin(true);
				break;

			case HANDLER_CLOSE_PROGRESS_WIN:
				showProgressWin(false);
				break;

			case HANDLER_INCREASE_VOICE:
				showVoice();
				if (mVoiceDialog != null && mVoiceDialog.isShowing()) {
					mVoiceDialog.addVoice();
				}
				break;
			case HANDLER_REDUCE_VOICE:
				showVoice();
				if (mVoiceDialog != null && mVoiceDialog.isShowing()) {
					mVoiceDialog.subVoice();
				}
				break;

			// Push codes: 17 opens the DLNA control screen and 18 the cast screen, and both then
			// pause local playback if it is running.
			case 17:
				// 推送到DLNA设备
				openDlnaPushActivity();
				pauseByPush();
				break;

			case 18:
				// 推送到ChromeCast设备
				openChromeCastActivity();
				pauseByPush();
				break;

			case MULTI_TV_IS_HIDE:
				// The sender passes a Boolean; true hides the multi-select label.
				boolean isHide = (Boolean) msg.obj;
				if (isHide) {
					multiSelect.setVisibility(View.GONE);
				} else {
					multiSelect.setVisibility(View.VISIBLE);
				}
				break;

			case SHARE_MUSIC:
				FileNode fileNode = (FileNode) msg.obj;
				share(fileNode);
				break;

			// Enters multi-select mode, the same as tapping the multi-select label.
			case 100:
				multiMusicSelect();
				break;

			// Posted by the removal dialog with the affected group; the dialog is dismissed before
			// the list is rebuilt.
			case REMOVE_MUSIC_BACK:
				Toast.makeText(IMusicPlayerActivity.this,
						Strings.getString(R.string.MusicPlay_Remove_Song_Title_succ, IMusicPlayerActivity.this),
						Toast.LENGTH_SHORT).show();
				mRemoveMusicFromGroupDialog.dismiss();
				MusicGroupInfo musicGroupInfo = (MusicGroupInfo) msg.obj;
				removeMusicBackUpdata(musicGroupInfo);
				break;

			// The play list becomes every song in the All group, in order, with curIndex on the
			// song whose name matches the current track (0 if none). audio_random_list must
			// already exist and is refilled in plain order.
			case ADD_TO_DATABASE_FINISH:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				List<SongsInfo> songsInfos = (List<SongsInfo>) msg.obj;
				List<FileNode> data = new ArrayList<FileNode>();
				String curMusicName = MusicPlayerInstance.getInstance().getCurMusicName();
				if (currentAdapter != null) {
					currentAdapter.setCurPlaySong(curMusicName);
				}

				int curIndex = 0;
				// Assumes initTimeProgressBar already built the shuffle list.
				audio_random_list.clear();
				for (int i = 0; i < songsInfos.size(); i++) {
					audio_random_list.add(i);
					SongsInfo info = songsInfos.get(i);
					data.add(info.getFileNode());
					if (info.getSongName().equals(curMusicName)) {
						curIndex = i;
					}
				}
				MusicPlayerInstance.getInstance().setData(data);
				MusicPlayerInstance.getInstance().setCurIndex(curIndex);
				// 更新当前歌单
				mCurrentPlayFragment.updataSongList(songsInfos);
				break;

			case MUSIC_PLAY_MODEL_CHANGE:
				setplaymodel();
				break;

			// These codes mirror the on-screen buttons so another screen holding this handler can
			// drive playback.
			case MUSIC_PLAY_PRE:
				if (MusicPlayerInstance.getInstance().getData().size() != 0) {
					press_previous = true;
					auto_previous_play();
				}
				break;

			case MUSIC_PLAY_PLAY_OR_POUSE:
				playpause();
				break;

			case MUSIC_PLAY_NEXT:
				playNext();
				break;

			case REMOVE_MUSIC:
				SongsInfo info = (SongsInfo) msg.obj;
				removeMusicFromGroup(info);
				break;

			// Points the popup list at the current index and redraws it after a track change.
			case REFRESH_POP_WINDOW_PLAY_LIST:
				// 获取播放队列的歌曲播放位置
				mMusicPlayListPopWindowView.getmMusicPlayListAdapter()
						.setCurPosition(MusicPlayerInstance.getInstance().getCurIndex());
				// 通知列表播放的Adapter更新数据
				mMusicPlayListPopWindowView.getmMusicPlayListAdapter().notifyDataSetChanged();
				break;

			// Fired by onPrepared one second after preparation to refresh the notification player.
			case start_miniplayer_flag:
				startMiniPlayer();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the Timer's own thread and only posts AUDIO_PREPAREINFO, so the views are touched on
	 * the main thread.
	 */
	TimerTask mTimerTask = new TimerTask() {

		@Override
		public void run() {
			if (MusicPlayerInstance.getInstance().isInitPlayer()) {
				try {
					// Skips the refresh while the bar is hidden, while the user holds the thumb
					// (so a drag is not overwritten) and before the track is prepared.
					if (sekbarTime.isShown() && !sekbarTime.isPressed() && MusicPlayerInstance.getInstance().isPrepared()) {
						Message msg = mAudioHandle.obtainMessage();
						msg.what = AUDIO_PREPAREINFO;
						msg.sendToTarget();
					}

				} catch (Exception e) {
					// Catching here keeps an exception from escaping run(), which would end the
					// Timer's thread and stop every later tick.
					LogWD.writeMsg(e);

				}
			}
		}
	};

	/**
	 * On release, the bar position is turned into milliseconds and the player seeks there.
	 */
	private SeekBar.OnSeekBarChangeListener audioplay_skbListen = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int progress = sekbarTime.getProgress();
			int duration = MusicPlayerInstance.getInstance().getDuration();
			// Position = progress × duration / max; for example, progress 25 of max 100 on a
			// 200000 ms track seeks to 50000 ms.
			long position = (progress * duration / sekbarTime.getMax());
			MusicPlayerInstance.getInstance().seekTo((int) position);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// A played position ahead of the buffered position flags need_resume_play, so
			// onBufferingUpdate restarts playback when the data arrives.
			switch (seekBar.getId()) {
			case R.id.seekbar:
				int secprogress = sekbarTime.getSecondaryProgress();
				int firstprogress = sekbarTime.getProgress();
				if (firstprogress > secprogress) {
					need_resume_play = 1;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Decides what follows a finished track. Sequential mode (2) stops and closes the screen after
	 * the last track. Every other case posts AUDIO_OPEROR, which in repeat-one mode only reloads
	 * the same index.
	 */
	MediaPlayer.OnCompletionListener completionAction = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Acts only for local play or when the registered device status is not 2.
			if (isLocal || RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 2) {
				try {
					MusicPlayerInstance.getInstance().setPrepared(true);

					if (controlplaystatus == 2) { // 顺序播放
						if (MusicPlayerInstance.getInstance().isEnd()) {
							stop();
							finish();
						} else {
							stop();
							mAudioHandle.sendEmptyMessage(AUDIO_OPEROR);// 结束时 自动播放下一曲
						}
					} else {
						// Posting the next step rather than calling it keeps the load off the
						// player's callback.
						stop();
						mAudioHandle.sendEmptyMessage(AUDIO_OPEROR);// 结束时 自动播放下一曲
					}
				} catch (Exception e) {
					LogWD.writeMsg(e);
				}
			}
		}
	};

	/**
	 * Returning false makes the platform MediaPlayer call the completion listener as well, so an
	 * error also leads on to the next step.
	 */
	MediaPlayer.OnErrorListener erroraction = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			MusicPlayerInstance.getInstance().setPrepared(false);
			return false;
		}
	};

	/**
	 * Shared by the previous button and by AUDIO_OPEROR after a completion while press_previous is
	 * set. It disables the buttons, stops the player and frees the last album art before choosing
	 * the new index.
	 */
	private void auto_previous_play() {
		btnEnable(false);
		stop();
		initBitmap();

		// Repeat-one reloads the current index without moving.
		if (controlplaystatus == AUDIO_REPEAT_ONE) {
			mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);
		} else {
			// Random mode draws a base index from Math.random() × size, which lies in [0, size),
			// before the changeCurIndex step below.
			if (controlplaystatus == AUDIO_REPEAT_RANDOM) {
				int size = MusicPlayerInstance.getInstance().getData().size();
				int randomIndex = (int) (Math.random() * size);
				MusicPlayerInstance.getInstance().setCurIndex(--randomIndex);
				random_table_pos++;
				if (random_table_pos >= total_music_num) {
					random_table_pos = 0;
				}
				mUiHandler.sendEmptyMessage(107);
			}

			MusicPlayerInstance.getInstance().changeCurIndex(false);

			// Resets the labels and art for the new track before AUDIO_LOADDATAOPT starts loading
			// it.
			initMusicInfoShow();
			if (controlplaystatus != AUDIO_REPEAT_ONE) {
				if (mMusicPlayListPopWindowView.getmMusicPlayListAdapter() != null) {
					mAudioHandle.sendEmptyMessage(REFRESH_POP_WINDOW_PLAY_LIST);
				}
			}

			// Starts loadDataOperation, which fetches the track's information on a background
			// thread and then plays it.
			mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);

			// UMeng 自定义事件统计
			Map<String, String> map = new HashMap<String, String>();
			// Reports an analytics event with the decoded track name and a local-or-device label.
			map.put("musicName", UtilTools.getUTF8CodeInfoFromURL(MusicPlayerInstance.getInstance().getCurFileNode().getFileName()));
			map.put("type", MusicPlayerInstance.getInstance().getCurFileNode().isFileIsLocal() ? "本地" : "设备");
			UMengEventUtil.onMusicModulEvent(this, map);
			LogWD.writeMsg(this, 1 << 15, "toAct-----------------音乐播放--" + UtilTools.getUTF8CodeInfoFromURL(MusicPlayerInstance.getInstance().getCurFileNode().getFileName()));
		}
	}

	/**
	 * Mirror of auto_previous_play: the same stop and reset steps, with changeCurIndex(true) and
	 * ++ on the random base index.
	 */
	private void auto_next_play() {
		btnEnable(false);
		stop();
		initBitmap();

		if (controlplaystatus == AUDIO_REPEAT_ONE) {
			mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);
		} else {
			// Random mode draws a base index from Math.random() × size, which lies in [0, size),
			// before changeCurIndex(true) runs.
			if (controlplaystatus == AUDIO_REPEAT_RANDOM) {
				int size = MusicPlayerInstance.getInstance().getData().size();
				int randomIndex = (int) (Math.random() * size);
				MusicPlayerInstance.getInstance().setCurIndex(++randomIndex);
				random_table_pos++;
				if (random_table_pos >= total_music_num) {
					random_table_pos = 0;
				}
				mUiHandler.sendEmptyMessage(107);
			}

			MusicPlayerInstance.getInstance().changeCurIndex(true);

			initMusicInfoShow();
			if (controlplaystatus != AUDIO_REPEAT_ONE) {
				if (mMusicPlayListPopWindowView.getmMusicPlayListAdapter() != null) {
					mAudioHandle.sendEmptyMessage(REFRESH_POP_WINDOW_PLAY_LIST);
				}
			}

			mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);

			// UMeng 自定义事件统计
			Map<String, String> map = new HashMap<String, String>();
			map.put("musicName", UtilTools.getUTF8CodeInfoFromURL(MusicPlayerInstance.getInstance().getCurFileNode().getFileName()));
			map.put("type", MusicPlayerInstance.getInstance().getCurFileNode().isFileIsLocal() ? "本地" : "设备");
			UMengEventUtil.onMusicModulEvent(this, map);
			LogWD.writeMsg(this, 1 << 15, "toAct-----------------音乐播放--" + UtilTools.getUTF8CodeInfoFromURL(MusicPlayerInstance.getInstance().getCurFileNode().getFileName()));
		}
	}

	/**
	 * Reloads the track at the current index. AUDIO_CURRENT_PLAY calls it after setting the index
	 * from a list tap (isDelete false), and deleteList calls it after the playing track was
	 * removed (isDelete true).
	 */
	private void auto_current_play(boolean isDelete) {
		btnEnable(false);
		stop();
		initBitmap();

		// After a delete, modes 2 and 3 restart from the first track and mode 1 moves to the last.
		// Random mode takes the next entry of the shuffle order: with [2,0,1] and cursor 2 it
		// plays index 1 and the cursor wraps to 0.
		if (isDelete) {
			if (controlplaystatus == 2 || controlplaystatus == AUDIO_REPEAT_ALL) {
				MusicPlayerInstance.getInstance().setCurIndexToBegin();
			} else {
				if (controlplaystatus == AUDIO_REPEAT_RANDOM) {
					// Depends on audio_random_list having been built by initTimeProgressBar or a
					// group change.
					MusicPlayerInstance.getInstance().setCurIndex(audio_random_list.get(random_table_pos));
					random_table_pos++;
					if (random_table_pos >= total_music_num) {
						random_table_pos = 0;
					}
				} else {
					MusicPlayerInstance.getInstance().setCurIndexToEnd();
				}
			}
		}

		initMusicInfoShow();

		mAudioHandle.sendEmptyMessage(AUDIO_LOADDATAOPT);

	}

	/**
	 * Acts only once the track is prepared. getMusicStatus true means playing, so a tap pauses;
	 * false means paused, so a tap plays. The notification and the detail screen are then told.
	 */
	private void playpause() {
		if (MusicPlayerInstance.getInstance().isPrepared()) {
			if (!MusicPlayerInstance.getInstance().getMusicStatus()) {
				// 更新按钮状态
				pause_button_press = 0;
				imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt_new);
				play();
			} else {
				pause_button_press = 1;
				imgBtnPlayOrStop.setImageResource(R.drawable.music_player_pause_btn);
				pause();
			}
			// The notification and the detail screen's button are kept in step with this one.
			MiniPlayerUtils.changePlayNotification(this);
			Handler handler = MusicDatarTempSave.getInstance().getmHandler();
			if (handler != null) {
				handler.sendEmptyMessage(MusicDetailPlayActicity.UPDATA_PLAY_OR_POUSE_BACK);
			}
		}
	}
	
	/**
	 * Unlike playpause this only ever pauses, so opening a push screen never starts local
	 * playback.
	 */
	private void pauseByPush() {
		if (MusicPlayerInstance.getInstance().isPrepared()) {
			if (MusicPlayerInstance.getInstance().getMusicStatus()) {
				//更新按钮状态
				pause_button_press = 1;
				imgBtnPlayOrStop.setImageResource(R.drawable.music_player_pause_btn);
				pause();
				MiniPlayerUtils.changePlayNotification(this);
			}
		}
	}

	/**
	 * Puts the button back to the icon used while playing, which the next track starts with.
	 */
	private void stop() {
		imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt_new);
		MusicPlayerInstance.getInstance().stopMusic();
	}

	private void pause() {
		MusicPlayerInstance.getInstance().pauseMusic();
	}

	/**
	 * Posting AUDIO_PREPAREINFO refreshes the position at once instead of waiting for the next
	 * timer tick.
	 */
	private void play() {
		try {
			MusicPlayerInstance.getInstance().playMusic();
			// The exception is only logged, so a failed start leaves the icon set by the caller.
			mAudioHandle.sendEmptyMessage(AUDIO_PREPAREINFO);
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}

	/**
	 * Shuffles the order, then moves the current track's index to the last slot so it is not drawn
	 * again soon. It expects audio_random_list to hold total_music_num entries, at least one.
	 */
	private void get_random() {// 随机函数
		int randomIndex;
		int tmp;
		// Each slot i is swapped with a slot drawn from [0, total_music_num).
		for (int i = 0; i < total_music_num; i++) {
			randomIndex = (int) (Math.random() * total_music_num);
			tmp = audio_random_list.get(i);
			audio_random_list.set(i, audio_random_list.get(randomIndex));
			if (randomIndex < total_music_num) {
				audio_random_list.set(randomIndex, tmp);
			}
		}

		// Example: order [3,1,0,2] while index 1 plays; the last entry is 2, index 1 sits at slot
		// 1, so the last slot becomes 1 and slot 1 becomes 2, giving [3,2,0,1].
		if (audio_random_list != null) {
			// 这里把目前播放的下标放到随机列表最后,避免重复播放
			tmp = audio_random_list.get(total_music_num - 1);
			// No swap is needed when the current index already sits last.
			if (tmp != MusicPlayerInstance.getInstance().getCurIndex()) {
				int i = 0;
				for (i = 0; i < total_music_num; i++) {
					if (audio_random_list.get(i) == MusicPlayerInstance.getInstance().getCurIndex())
						break;
				}
				audio_random_list.set(total_music_num - 1,
						MusicPlayerInstance.getInstance().getCurIndex());
				if (i < audio_random_list.size()) {
					audio_random_list.set(i, tmp);
				}
			}
		}
	}

	// 对数据进行操作
	protected void loadDataOperation() {

		// The lookup and, for device files, the metadata download run on a worker thread; the
		// results reach the UI through mAudioHandle.
		new Thread() {
			public void run() {
				getAudioInfo(MusicPlayerInstance.getInstance().getCurIndex()); /** 获取当前音乐的信息 */
			};
		}.start();
	}

	/**
	 * The index only guards the range; the path always comes from the player's current track.
	 */
	private void getAudioInfo(int index) {
		LogWD.writeMsg(this, 262144, "getAudioInfo() index = " + index);
		// Nothing happens when the player has no data or the index is past its end, so the track
		// never loads.
		if (!MusicPlayerInstance.getInstance().isNotData() && index < MusicPlayerInstance.getInstance().getDataSize()) {

			String mPlayPath = UtilTools.getInfoUTF8toStr(MusicPlayerInstance.getInstance().getCurPath());
			LogWD.writeMsg(this, 262144, "getAudioInfo() mPlayPath = " + mPlayPath);
			// The path decides whether the source is local or the device, and overwrites the
			// static isLocal that later steps branch on, before AUDIO_LOADING reads it.
			if (mPlayPath.contains("http://")) {
				isLocal = false;
			} else {
				isLocal = true;
			}

			// AUDIO_LOADING is handled on the main thread while this thread goes on with the
			// metadata steps below.
			mAudioHandle.sendEmptyMessage(AUDIO_LOADING);
			press_previous = false;
			// Device tracks fetch their information through mApuLogic; local files are read in
			// loadLocalInfo.
			if (!isLocal) {
				mApuLogic.setPlayingMuiscPath(UtilTools.strSpaceConversionTo20(mPlayPath));
				mApuLogic.downloadMuiscInfo(UtilTools.strSpaceConversionTo20(mPlayPath), false);
			} else {
				loadLocalInfo(mPlayPath);
			}
		}

	}
	
	/**
	 * Called on the loader thread or from the broadcast receiver. The art and labels are posted as
	 * AUDIO_UPDATE_LOCAL_UI with the path in the message bundle, so the views change on the main
	 * thread.
	 */
	private void loadLocalInfo(String path) {
		mApuLogic.setPlayingMuiscPath(path); // 设置播放音乐路径
		
		mApuLogic.loadLocalMusicInfo(path);

		// The path travels in the message's data bundle and is read back under the key "playPath".
		Message msg = mAudioHandle.obtainMessage();
		msg.what = AUDIO_UPDATE_LOCAL_UI;
		msg.getData().putString("playPath", path);
		msg.sendToTarget();
	}

	/**
	 * 获取歌曲进度
	 */
	private String get_time_str(int milsecond) {
		// Formats milliseconds as mm:ss with no hour field: 125000 gives "02:05" and 3723000 gives
		// "62:03".
		StringBuilder minsec = new StringBuilder();
		int minute = milsecond / 1000 / 60;
		int secend = milsecond / 1000 % 60;

		if (minute < 10)
			minsec.append("0");
		minsec.append(minute);
		minsec.append(":");

		if (secend < 10)
			minsec.append("0");
		minsec.append(secend);
		return minsec.toString();
	}

	/**
	 * Builds the path that updateUI will play and stores it in a freshly created mApuLogic info
	 * object. Local tracks use the decoded current path; device tracks use the registered device's
	 * http URL and the track's device path.
	 */
	private void getPlayPath() {
		LogWD.writeMsg(this, 262144, "getPlayPath()");
		if (!MusicPlayerInstance.getInstance().isNotData()) {
			String audioPath = "";
			// Reads the isLocal value that getAudioInfo set from this track's path just before
			// posting AUDIO_LOADING.
			if (isLocal) {
				audioPath = UtilTools.getInfoUTF8toStr(MusicPlayerInstance.getInstance().getCurPath());
			} else {
				String devIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean()
						.getDeviceIP();
				int devPort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean()
						.getPort();
				audioPath = "http://" + devIp + ":" + devPort
						+ UtilTools.getInfoUTF8toStr(MusicPlayerInstance.getInstance().getCurDevPath());
			}
			LogWD.writeMsg(this, 262144, "getPlayPath() audioPath = " + audioPath);
			// initAib must come before getAib(), which is read here and again in updateUI and
			// loadShowInfo.
			mApuLogic.initAib();
			mApuLogic.getAib().setmFilePath(audioPath);
		}
	}

	/**
	 * Device art comes from what mApuLogic loaded into AudioPlayUILogic.mAlbumsPic; local art is
	 * read from the file itself.
	 */
	private void loadingMuisc() {
		if (!isLocal) {
			getAudioInfo();
		} else {
			getAudioInfo(MusicPlayerInstance.getInstance().getCurPath());
		}
	}

	/**
	 * Fills the name and singer labels and copies them into MusicDatarTempSave for the detail
	 * screen. It sends the singer to mUiHandler as 103 and records the song as the current one,
	 * which getBundleData restores when nothing is playing.
	 */
	@SuppressLint("DefaultLocale")
	private void loadShowInfo() {
		
		String curMusicName = MusicPlayerInstance.getInstance().getCurMusicName();
		tvMusicName.setText(curMusicName);
		MusicDatarTempSave.getInstance().setmSongName(curMusicName);
		String album = mApuLogic.getAib().getmAlbum();
		String singer = mApuLogic.getAib().getmSinger();
		// A blank album or singer is shown as the localized unknown text.
		if (album.trim().equals("")) {
			album = Strings.getString(R.string.MusicPlayer_Label_Unknown_Album_Name, this);
		}
		if (singer.trim().equals("")) {
			singer = Strings.getString(R.string.MusicPlayer_Label_Unknown_Artist_Name, this);
		}
		tvMusicArt.setText(singer);
		MusicDatarTempSave.getInstance().setmSingerName(singer, album);
		// The detail screen gets the line as "album - singer".
		MusicDatarTempSave.getInstance().setmArtName(album + " - " + singer);
		
		if (currentAdapter != null) 
			currentAdapter.setMusicBitmap(tempAlbumBitmap);
		
		currentAdapter.setCurPlaySong(curMusicName);
		
		// mUiHandler must be installed by now, as this send does not check for null.
		Message msg = Message.obtain();
		msg.what = 103;
		msg.obj = singer;
		mUiHandler.sendMessage(msg);
		
		// Songs not in the database are shown but not recorded as current.
		SongsInfo songInfo = MusicSQLManager.getInstance().getSongInfo(curMusicName);
		if (songInfo != null) {
			int groupId = MusicSQLManager.getInstance().getGroupId2SongId(songInfo);
			MusicSQLManager.getInstance().addCurrentPlaySong(songInfo.getUuid(), songInfo.getSongId(), groupId);
		}
	}

	private void getAudioInfo(String audioPath) {
		getBitmap(audioPath);
		loadShowInfo();
	}

	private void getAudioInfo() {
		getBitmap();
		loadShowInfo();
	}
	
	/**
	 * Reads the local file's own art; with none, the default picture is shown and the adapter gets
	 * null.
	 */
	private void getBitmap(String path) {
		albumBitmap = UtilTools.getLocalMusicBitmap(path);
		if (albumBitmap == null) {
			imgViewAlbum.setImageResource(R.drawable.ic_musicplay_bg);
		} else {
			imgViewAlbum.setImageBitmap(albumBitmap);
			Bitmap blurBitmap = FastBlurUtil.toBlur(albumBitmap, 5);
			Drawable drawable = new BitmapDrawable(blurBitmap);
			mBgFastBlur.setBackgroundDrawable(drawable);
			MusicDatarTempSave.getInstance().setmThumb(albumBitmap);
		}
		currentAdapter.setMusicBitmap(albumBitmap);
	}

	/**
	 * Takes the art that mApuLogic left in AudioPlayUILogic.mAlbumsPic and clears it, so each
	 * picture is used once. With none, albumBitmap is null and the views keep their image.
	 */
	public void getBitmap() {
		if (AudioPlayUILogic.mAlbumsPic == null) {
			albumBitmap = null;
		} else {
			albumBitmap = AudioPlayUILogic.mAlbumsPic;
			imgViewAlbum.setImageBitmap(albumBitmap);
			currentAdapter.setMusicBitmap(albumBitmap);
			Bitmap blurBitmap = FastBlurUtil.toBlur(albumBitmap, 5);
			Drawable drawable = new BitmapDrawable(blurBitmap);
			mBgFastBlur.setBackgroundDrawable(drawable);
			MusicDatarTempSave.getInstance().setmThumb(albumBitmap);
			// Clearing the static stops initBitmap from recycling a picture the views now show.
			AudioPlayUILogic.mAlbumsPic = null;
			albumBitmap = null;
		}
	}

	/**
	 * Covers previous, play/pause and next; the mode button stays usable.
	 */
	private void btnEnable(boolean flag) {
		imgBtnPlayNext.setEnabled(flag);
		imgBtnPlayPre.setEnabled(flag);
		imgBtnPlayOrStop.setEnabled(flag);
	}

	/**
	 * Sets the prepared flag from the current play state and registers this screen's listeners on
	 * the player. It then either re-attaches to the running track or prepares the new URL;
	 * onPrepared carries on from there.
	 */
	private void playUrl(String videoUrl) {
		LogWD.writeMsg(this, 262144, "playUrl() videoUrl = " + videoUrl);
		try {
			// A playing player counts as prepared at once, so the timer and play/pause keep
			// working while a new track is set up.
			if (MusicPlayerInstance.getInstance().getMusicStatus()) {
				MusicPlayerInstance.getInstance().setPrepared(true);
			} else {
				MusicPlayerInstance.getInstance().setPrepared(false);
			}

			MusicPlayerInstance.getInstance().setCurBufferingUpdateListener(this);
			MusicPlayerInstance.getInstance().setCurPreparedListener(this);
			MusicPlayerInstance.getInstance().setCurCompletionListener(completionAction);
			MusicPlayerInstance.getInstance().setCurErrorListener(erroraction);

			// The flag is cleared before use, so only the first load after opening the screen
			// re-attaches; every later track is prepared normally.
			if (isSameSong) {
				isSameSong = false;
				sameSongDo();
			} else {
				MusicPlayerInstance.getInstance().prepareMusic(videoUrl);
			}

		} catch (Exception e) {
			LogWD.writeMsg(e);
			isSameSong = false;
		}
	}

	/**
	 * Re-attaches to a track that is already loaded and marks it prepared. The icon and
	 * pause_button_press follow its state, and when paused one AUDIO_PREPAREINFO shows the stopped
	 * position at once.
	 */
	private void sameSongDo() {
		MusicPlayerInstance.getInstance().setPrepared(true);
		MusicPlayerInstance.getInstance().setMediaListener();
		
		// false means paused, matching the meaning getMusicStatus has in playpause.
		if (MusicPlayerInstance.getInstance().getMusicStatus() == false) {
			pause_button_press = 1;
			imgBtnPlayOrStop.setImageResource(R.drawable.music_player_pause_btn);
			Message msg = mAudioHandle.obtainMessage();
			msg.what = AUDIO_PREPAREINFO;
			msg.sendToTarget();
		} else {
			pause_button_press = 0;
			imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt_new);
		}
		MiniPlayerUtils.changePlayNotification(this);
	}

	/**
	 * true shows the album view; false shows the seek bar and hides the album view.
	 */
	private void imageProBarShow(boolean flag) {
		if (flag) {
			imgViewAlbum.setVisibility(View.VISIBLE);
		} else {
			sekbarTime.setVisibility(View.VISIBLE);
			imgViewAlbum.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs when the player finishes preparing. It posts AUDIO_UNENABLE to enable the controls and
	 * the notification refresh for one second later. At the list end, while the file source has
	 * more pages, it asks for the next page, which mergeDataToPlayerList appends when it arrives.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {

		mAudioHandle.sendEmptyMessage(AUDIO_UNENABLE);
		mAudioHandle.sendEmptyMessageDelayed(start_miniplayer_flag, 1000);
		// 到最后自动加载
		if (MusicPlayerInstance.getInstance().isEnd() && RegistDeviceUserInfoInStance.getInstance().getOpt() != null
				&& RegistDeviceUserInfoInStance.getInstance().getOpt().getFileListDataSourceAcceptHandle() != null
				&& !RegistDeviceUserInfoInStance.getInstance().getOpt().getFileListDataSourceAcceptHandle()
						.isDataComplete()) {
			RegistDeviceUserInfoInStance.getInstance().getOpt().getFileListDataSourceAcceptHandle()
					.queryFileListForNextPage();
		}
		// Playback starts here; handlerForAudioUnable runs afterwards on the handler and pauses
		// again when isNeedPlay is false.
		mp.start();
	}

	/**
	 * Shows the buffered share of the track as the bar's secondary progress and restarts playback
	 * held by need_resume_play.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {

		// Percent becomes bar units: 40 % on a bar with max 1000 gives 400.
		sekbarTime.setSecondaryProgress(sekbarTime.getMax() * bufferingProgress / 100);
		// Playback resumes only if the user has not paused and the played position is now within
		// the buffered part.
		if (pause_button_press == 0) {
			if (need_resume_play == 1) {
				int secprogress = sekbarTime.getSecondaryProgress();
				int firstprogress = sekbarTime.getProgress();
				if (firstprogress <= secprogress) {
					need_resume_play = 0;
					play();
				}
			}
		}
	}

	/**
	 * Volume keys open the volume dialog and step it; returning true consumes them, so the system
	 * volume panel is not shown as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			showVoice();
			if (mVoiceDialog != null && mVoiceDialog.isShowing()) {
				mVoiceDialog.addVoice();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			showVoice();
			if (mVoiceDialog != null && mVoiceDialog.isShowing()) {
				mVoiceDialog.subVoice();
			}
			break;

		// While the current-play list is in edit mode, back leaves edit mode instead of closing
		// the screen.
		case KeyEvent.KEYCODE_BACK:
			boolean isEdit = CurrentPlayFragment.getIsEdit();
			if (isEdit) {
				cancelEditModel();
			} else {
				finish();
			}

			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * The dialog is created on first use and reused after that.
	 */
	private void showVoice() {
		if (mVoiceDialog == null) {
			mVoiceDialog = new MusicVoiceDialog(this);
		}
		if (!mVoiceDialog.isShowing())
			mVoiceDialog.show();
	}

	private void deletedownlaodmuiscfile() {// 删除下载的音乐文件
		File file = new File(mDownloadSavePath);
		if (file != null) {
			file.delete();
		}
	}

	/**
	 * Frees the previous track's device art before the next one loads.
	 */
	private void initBitmap() {
		if (AudioPlayUILogic.mAlbumsPic != null) {
			AudioPlayUILogic.mAlbumsPic.recycle();
			AudioPlayUILogic.mAlbumsPic = null;
		}
	}

	/**
	 * Toolbar clicks call the same methods as the matching handler messages.
	 */
	@Override
	public void onClick(View v) {
		FileNode fileNode;
		switch (v.getId()) {
		case R.id.share_bt:
			fileNode = MusicPlayerInstance.getInstance().getCurFileNode();
			share(fileNode);
			break;
		case R.id.playing_music_photo:
			// The detail screen gets this screen's handler through MainFrameHandleInstance before
			// it starts.
			Intent intent = new Intent(IMusicPlayerActivity.this, MusicDetailPlayActicity.class);
			MainFrameHandleInstance.getInstance().setmAudioHandle(mAudioHandle);
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_bottom_in, R.anim.silde_bottom_out);
			break;

		case R.id.top_tool_delete_bt:
			showVoice();
			break;

		case R.id.iv_topBar_backbtn:
			finish();
			break;

		case R.id.tv_topBar_selectall:// 全选
			selectMusicAll();
			break;

		case R.id.tv_cancel_edit:
			cancelEditModel();
			break;

		case R.id.tv_topBar_multi_select:
			multiMusicSelect();
			break;

		case R.id.musicplayer_loop_bt:// 控制模式
			setplaymodel();
			break;

		case R.id.musicplayer_pre_bt:// 上一曲
			if (MusicPlayerInstance.getInstance().getData().size() != 0) {
				press_previous = true;
				auto_previous_play();
			}
			break;

		case R.id.musicplayer_stop_or_start_bt:// 播放 停止
			playpause();
			break;

		case R.id.musicplayer_next_bt:// 下一曲
			playNext();
			break;

		// The popup only exists when initObj found an initialised player.
		case (R.id.musicplayer_listimgbt):
			mMusicPlayListPopWindowView.showPopupWindow(v, MusicPlayerInstance.getInstance().getCurIndex(),
					controlplaystatus);
			break;

		default:
			break;
		}
	}

	/**
	 * Skips to the next track unless the list is empty or sequential mode is on its last track:
	 * with 5 songs in mode 2 at index 4, a tap does nothing.
	 */
	private void playNext() {
		int size = MusicPlayerInstance.getInstance().getData().size();
		if (size != 0) {
			// press_previous is cleared so a later completion also moves forward.
			if (controlplaystatus != 2 || (MusicPlayerInstance.getInstance().getCurIndex()) != MusicPlayerInstance.getInstance().getData()
					.size() - 1) {
				press_previous = false;
				auto_next_play();
			}
		}
	}

	/**
	 * 获取当前文件的播放路径，在推送的时候使用
	 */
	public String getFileDevPushPath() {
		return MusicPlayerInstance.getInstance().getCurFileNode().getFilePath();
	}

	/**
	 * Keeps the current index on the right song after the entry at position was removed. An empty
	 * list stops playback and closes the screen, and removing the playing song starts another
	 * through auto_current_play(true).
	 */
	private void deleteList(int position) {
		if (MusicPlayerInstance.getInstance().getDataSize() <= 0) {
			stop();
			finish();
		} else {
			// 关闭当前正播放的音乐
			if (position == MusicPlayerInstance.getInstance().getCurIndex()) {
				auto_current_play(true);
			} else {
				// Removing an entry before the playing one moves the index back one step through
				// changeCurIndex(false), so it still points at the same song.
				if (MusicPlayerInstance.getInstance().getCurIndex() > position) {
					MusicPlayerInstance.getInstance().changeCurIndex(false);
				}
			}

		}
	}

	/**
	 * progressWin is created in initObj, so this needs an initialised player.
	 */
	public void showProgressWin(boolean isShow) {
		if (isShow) {
			progressWin.Open_Menu_PopWin();
		} else {
			progressWin.Close_Menu_PopWin();
		}
	}
	private MusicPlayListPopWindowView mMusicPlayListPopWindowView;

	/**
	 * Runs every second from the timer. The bar is set to max × position / duration: 30000 ms into
	 * a 120000 ms track on a bar of 100 gives 25 and "00:30".
	 */
	private void handlerForAudioPrepareInfo() {

		if (MusicPlayerInstance.getInstance().isInitPlayer()) {
			int position = MusicPlayerInstance.getInstance().getCurPosition();
			int duration = MusicPlayerInstance.getInstance().getDuration();
			if (duration > 0) {
				// Controls are only enabled once a positive duration is known.
				long pos = sekbarTime.getMax() * position / duration;
				sekbarTime.setProgress((int) pos);
				MusicDatarTempSave.getInstance().setProcess((int) pos);

				String time_str_use = get_time_str(position);
				tvTimeUsed.setText(time_str_use);
				MusicDatarTempSave.getInstance().setmUsed(time_str_use);
				// 设置进度条按钮是否启用
				sekbarTime.setEnabled(true);
				btnEnable(true);
			}
			// The total is written even when the duration is 0, showing "00:00".
			String time_str = get_time_str(MusicPlayerInstance.getInstance().getDuration());
			tvTimeAll.setText(time_str);
			MusicDatarTempSave.getInstance().setmAllTime(time_str);
		}
	}

	/**
	 * press_previous is set by the previous button and cleared when loading starts, so a
	 * completion normally moves forward.
	 */
	private void handlerForAudioProOrNext() {
		if (press_previous) {
			auto_previous_play();
		} else {
			auto_next_play();
		}
	}

	/**
	 * Shows the album view, stores the play path in mApuLogic and hands it to updateUI, which
	 * starts preparation.
	 */
	private void handlerForAudioLoading() {
		imageProBarShow(true);
		getPlayPath();
		updateUI();
	}

	/**
	 * Does nothing until getPlayPath has created the info object. The device URL goes through
	 * strSpaceConversionTo20 and the local path is used as stored.
	 */
	private void updateUI() {
		LogWD.writeMsg(this, 262144, "updateUI()");
		if (mApuLogic.getAib() != null) {
			loadShowInfo();
			String playUrl;
			if (!isLocal) {
				LogWD.writeMsg(this, 262144, "updateUI() 设备播放处理");
				playUrl = UtilTools.strSpaceConversionTo20(mApuLogic.getAib().getmFilePath());
				LogWD.writeMsg(this, 262144, "updateUI() playUrl = " + playUrl);
			} else {
				LogWD.writeMsg(this, 262144, "updateUI() 本地播放处理");
				playUrl = mApuLogic.getAib().getmFilePath();
			}
			LogWD.writeMsg(this, 262144, "updateUI() playUrl = " + playUrl);
			playUrl(playUrl);
		}
	}

	/**
	 * Loads art and labels for the source that isLocal names and enables the controls; errors are
	 * logged and skipped.
	 */
	private void handlerForAudioUpdataUI() {
		try {
			loadingMuisc();
			// 设置进度条按钮是否启用
			sekbarTime.setEnabled(true);
			btnEnable(true);

		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}

	/**
	 * Main-thread end of loadLocalInfo: reads the file's art, fills the labels and enables the
	 * controls.
	 */
	private void handlerForAudioUpdataLocalUI(String path) {
		try {
			getBitmap(path);
			loadShowInfo();
			// 设置进度条按钮是否启用
			sekbarTime.setEnabled(true);
			btnEnable(true);
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
	}

	/**
	 * Syncs the play button and pause_button_press with the player's state; nothing changes when
	 * the player is not initialised.
	 */
	private void setPlayBtnRes() {
		if (MusicPlayerInstance.getInstance().isInitPlayer()) {
			if (!MusicPlayerInstance.getInstance().getMusicStatus()) {
				pause_button_press = 1;
				imgBtnPlayOrStop.setImageResource(R.drawable.music_player_pause_btn);
			} else {
				pause_button_press = 0;
				imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt_new);
			}
		}
	}

	/**
	 * Runs after onPrepared and marks the track prepared, so the timer and play/pause act on it.
	 */
	private void handlerForAudioUnable() {
		btnEnable(true);
		// A restored last-played song is paused once here, and the flag goes back to true for
		// later tracks.
		if (!isNeedPlay) {
			isNeedPlay = true;
			MusicPlayerInstance.getInstance().pauseMusic();
		} else {
			sekbarTime.setEnabled(true);
			imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt_new);
		}
		MusicPlayerInstance.getInstance().setPrepared(true);
	}

	/**
	 * Removes only when position is inside the list, then repairs the current index and redraws
	 * the popup list.
	 */
	private void handlerForAudioRemove(int position) {
		if (MusicPlayerInstance.getInstance().getDataSize() > position) {
			MusicPlayerInstance.getInstance().getData().remove(position);
			deleteList(position);
			mMusicPlayListPopWindowView.getmMusicPlayListAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * 初始化系统声音监听器
	 */
	public void initSystemVoiceListener() {
		// Watches the whole system settings tree, including children; the observer gets
		// mAudioHandle to post to, and onDestroy unregisters it.
		mSettingsContentObserver = new SettingsContentObserver(this, mAudioHandle);
		getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
				mSettingsContentObserver);
	}

	private View parentView;

	private void initPopViewInfo(View dropView, Handler handler) {
		// 投影到设备面板显示
		DlnaAndCastChoicePoPwindow choicePopWindow = new DlnaAndCastChoicePoPwindow(this,
				DlnaAndCastChoicePoPwindow.DlnaPushMark.MusicPush);
		choicePopWindow.initGoogleTvStickPoPwindow(dropView, handler);
	}

	/**
	 * 启动DLNA界面
	 */
	private void openDlnaPushActivity() {
		// The push screen gets the current index and the serializable current node.
		Intent intent = new Intent(this, DlnaPushControlActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("currIndex", MusicPlayerInstance.getInstance().getCurIndex());
		bundle.putSerializable("file", MusicPlayerInstance.getInstance().getCurFileNode());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * 打开ChromeCast界面
	 */
	protected void openChromeCastActivity() {
		
		// When getMediaType gives an empty string only a toast is shown. Otherwise the cast screen
		// starts at position 0 with playback on and the current index passed along.
		String devFilePath = getFileDevPushPath();
		// 首先在此，判断播放文件是否是播放类型
		if (ChromeCastPushLogicLayer.getMediaType(devFilePath).equals("")) {
			// The toast reuses a string resource from the photo player.
			Toast.makeText(this, Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Contect, this),
					Toast.LENGTH_SHORT).show();
		} else {
			// 创建MediaInfo
			MediaInfo mInfo = ChromeCastPushLogicLayer.buildMediaInfoFromPath(devFilePath);
			// A path from which no MediaInfo can be built opens nothing.
			if (mInfo != null) {
				Intent intent = new Intent(this, GoogleTvStickPushControlActivity.class);
				intent.putExtra("media", Utils.fromMediaInfo(mInfo));
				intent.putExtra("startPoint", 0);
				intent.putExtra("shouldStart", true);
				intent.putExtra("currIndex", MusicPlayerInstance.getInstance().getCurIndex());
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Overrides dispatchMessage itself, so what 0 reaches mergeDataToPlayerList without going
	 * through handleMessage.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mGetMoreDataHandle = new Handler() {
		// finishAcceptDataHandle posts here, so the merge runs on the main thread.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 将数据加入到播放对象中
				mergeDataToPlayerList();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * A new track gets new notification views; the same track keeps the existing static view, and
	 * the notification is refreshed either way.
	 */
	private void startMiniPlayer() {
		if (!isSameSong) {
			initMiniPlayerView();
		}
		MiniPlayerUtils.changePlayNotification(this);
	}
	
	/**
	 * Builds the notification views with previous, play/pause, next and close buttons, the track
	 * name and the art.
	 */
	private void initMiniPlayerView() {
		miniPlayerView = new RemoteViews(getPackageName(), R.layout.notification_music_view);
		// All four PendingIntents use request code 0 but different actions, so the platform keeps
		// them apart instead of merging them under FLAG_UPDATE_CURRENT.
		miniPlayerView.setOnClickPendingIntent(R.id.mini_player_pre, PendingIntent.getBroadcast(this, 0, new Intent(
				"ActionMiniPlayerLast"), PendingIntent.FLAG_UPDATE_CURRENT));
		miniPlayerView.setOnClickPendingIntent(R.id.mini_player_play, PendingIntent.getBroadcast(this, 0, new Intent(
				"ActionMiniPlayerPlayOrPause"), PendingIntent.FLAG_UPDATE_CURRENT));
		miniPlayerView.setOnClickPendingIntent(R.id.mini_player_next, PendingIntent.getBroadcast(this, 0, new Intent(
				"ActionMiniPlayerNext"), PendingIntent.FLAG_UPDATE_CURRENT));
		miniPlayerView.setOnClickPendingIntent(R.id.mini_player_close, PendingIntent.getBroadcast(this, 0, new Intent(
				"ActionMiniPlayerClose"), PendingIntent.FLAG_UPDATE_CURRENT));
		// Uses the static albumBitmap, which may still hold the previous track's art.
		miniPlayerView.setTextViewText(R.id.mini_player_name, MusicPlayerInstance.getInstance().getCurMusicName());
		if (albumBitmap == null) {
			miniPlayerView.setImageViewResource(R.id.mini_player_thum, R.drawable.ic_musicplay_bg);
		} else {
			miniPlayerView.setImageViewBitmap(R.id.mini_player_thum, albumBitmap);
		}
	}

	private NewUpdateMusicInfoReceiver mUpdateMusicInfoReceiver;

	/**
	 * Unregistered in onDestroy; that method also uses this field being null as the sign that
	 * onCreate returned early.
	 */
	private void registerUpdateReciver() {
		// 注册广播信息
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("ActionPlayerUpdateInfo");
		mIntentFilter.addAction("ActionPlayerBtnEnable");
		mIntentFilter.addAction("ActionPlayerPlayBtnChange");
		mIntentFilter.addAction("ActionPlayerPauseMusic");
		mUpdateMusicInfoReceiver = new NewUpdateMusicInfoReceiver();
		registerReceiver(mUpdateMusicInfoReceiver, mIntentFilter);
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread.
	 */
	class NewUpdateMusicInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogWD.writeMsg(this, 262144, "NewUpdateMusicInfoReceiver onReceive() action = " + action);
			// Reloads the information for the player's current track, a change started outside
			// this screen, then enables the buttons.
			if (action.equals("ActionPlayerUpdateInfo")) {// 更新界面  
				try {
					String curPath = UtilTools.getInfoUTF8toStr(MusicPlayerInstance.getInstance().getCurPath());
					LogWD.writeMsg(this, 262144, "NewUpdateMusicInfoReceiver onReceive() curPath = "+ curPath);
					// Reads the isLocal value set during the last load, not one worked out from
					// this path.
					if (!isLocal) {
						String changeAfterPath = UtilTools.strSpaceConversionTo20(curPath);
						mApuLogic.setPlayingMuiscPath(changeAfterPath); // 设置播放音乐路径
						mApuLogic.downloadMuiscInfo(changeAfterPath, false);
					} else {
						loadLocalInfo(curPath);
					}
					btnEnable(true);
				} catch (Exception e) {
					LogWD.writeMsg(e);
				}
			} else if (action.equals("ActionPlayerBtnEnable")) {// 按钮不可点击
				btnEnable(false);
			} else if (action.equals("ActionPlayerPlayBtnChange")) {// 播放图标
				// Mirrors the player state in the button and pause_button_press.
				if (!MusicPlayerInstance.getInstance().getMusicStatus()) {
					pause_button_press = 1;
					imgBtnPlayOrStop.setImageResource(R.drawable.music_player_pause_btn);
				} else {
					pause_button_press = 0;
					imgBtnPlayOrStop.setImageResource(R.drawable.draw_player_pause_bt);
				}
			} else if (action.equals("ActionPlayerPauseMusic")) {// paused from outside (a call)
				if (!MusicPlayerInstance.getInstance().getMusicStatus()) {
					pause_button_press = 1;
					imgBtnPlayOrStop.setImageResource(R.drawable.music_player_pause_btn);
				}
			}
		}
	}
	
	/**
	 * Appends only the entries past the end of the current play list. With 20 old and 35 new
	 * nodes, indexes 20 to 34 are added to both the list and the shuffle order and total_music_num
	 * grows by 15; the new indexes are not shuffled.
	 */
	private void mergeDataToPlayerList() {
		List<FileNode> tempList = RegistDeviceUserInfoInStance.getInstance().getOpt().getFileNodeArrayManage().getFileNodeArray();
		List<FileNode> oldList = MusicPlayerInstance.getInstance().getData();
		if (oldList != null) {
			// A source no longer than the play list adds nothing.
			if (tempList.size() > oldList.size()) {
				int startAddIdx = oldList.size();
				for (int i = startAddIdx; i < tempList.size(); i++) {
					FileNode fileNode = tempList.get(i);
					oldList.add(fileNode);
					// The shuffle order is extended only when it exists.
					if (audio_random_list != null) {
						audio_random_list.add(i);
						total_music_num += 1;
					}
				}
				MusicPlayerInstance.getInstance().setData(oldList);
			}
		} else {
			// With no play list yet, the source list is used as it is.
			MusicPlayerInstance.getInstance().setData(tempList);
		}
	}

	/**
	 * Holds the pages in the order addTab received them.
	 */
	class PagerFragmentAdapter extends FragmentPagerAdapter {

		List<Fragment> mFragments;

		public PagerFragmentAdapter(FragmentManager fm) {
			super(fm);
			mFragments = new ArrayList<Fragment>();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		public void addTab(Fragment fragment) {
			mFragments.add(fragment);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Receives the file-source events registered in onCreate and applies them to the play list.
	 */
	class DataSourceOptHandleObserver extends FileListDataSourceOptHandleObserver {
		/**
		 * 回调接口
		 */
		public void callback(int result) {
			switch (result) {
			default:
				break;
			}
		}

		/**
		 * 获取文件列表成功之后的处理
		 */
		public void finishAcceptDataHandle(int state) {

			// State 0 means a page arrived; the merge is handed to mGetMoreDataHandle.
			switch (state) {
			case 0:
				mGetMoreDataHandle.sendEmptyMessage(0);
				break;
			}

		}

		/****** 文件标记更新后的处理 *******/
		public void didFinishedAddTop25File(FileNode node, Boolean status) {
		}

		/**
		 * Removes the node from the play list only when the list's first node has origin type 1;
		 * origin type 2 is checked for favorites below.
		 */
		public void didFinishedDelTop25File(FileNode node, Boolean status) {
			if (status) {
				if (MusicPlayerInstance.getInstance().getData() != null
						&& MusicPlayerInstance.getInstance().getData().size() >= 1
						&& MusicPlayerInstance.getInstance().getData().get(0).getfileOriginType() == 1) {
					int index = MusicPlayerInstance.getInstance().isExistFileNode(node);
					if (-1 != index) {
						MusicPlayerInstance.getInstance().getData().remove(index);
					}
				}
			}
		}

		public void didFinishedAddFavoriteFile(FileNode node, Boolean status) {

		}

		/**
		 * Same as the Top25 case, keyed on origin type 2.
		 */
		public void didFinishedDelFavoriteFile(FileNode node, Boolean status) {
			if (status) {
				if (MusicPlayerInstance.getInstance().getData() != null
						&& MusicPlayerInstance.getInstance().getData().size() >= 1
						&& MusicPlayerInstance.getInstance().getData().get(0).getfileOriginType() == 2) {
					int index = MusicPlayerInstance.getInstance().isExistFileNode(node);
					if (-1 != index) {
						MusicPlayerInstance.getInstance().getData().remove(index);
					}
				}
			}
		}
	}

	/**
	 * Local files go straight to the system share chooser. Device files are first downloaded
	 * through the progress popup, and downloadFileSuccess then shares the saved copy.
	 */
	private void share(FileNode fileNode) {
		if (fileNode.isFileIsLocal()) {

			String path = fileNode.getFilePath();
			path = UtilTools.getUTF8CodeInfoFromURL(path);

			File file = new File(path);
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("audio/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, Strings.getString(R.string.EditModel_Share_Title, this));
			intent.putExtra(Intent.EXTRA_TEXT, Strings.getString(R.string.EditModel_Share_Extre, this));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent,
					(Strings.getString(R.string.EditModel_ToolBtn_Title_Share, this))));

		} else {
			// The node is kept while the download popup runs.
			tempFileNode = fileNode;
			downloadFileProgressPop = new DownloadFileProgressPop(parentView, iDownloadFileProgress, fileNode);
			downloadFileProgressPop.Open_Menu_PopWin();

		}
	}

	DownloadFileProgressPop downloadFileProgressPop;
	/**
	 * Callback for the share download: on success the popup closes and the local copy is shared;
	 * on failure the popup only closes.
	 */
	IDownloadFileProgress iDownloadFileProgress = new IDownloadFileProgress() {

		@Override
		public void downloadFileSuccess(String path) {

			downloadFileProgressPop.Close_Menu_PopWin();
			Uri uri = Uri.fromFile(new File(path));

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("audio/*");
			intent.putExtra(Intent.EXTRA_SUBJECT,
					Strings.getString(R.string.EditModel_Share_Title, IMusicPlayerActivity.this));
			intent.putExtra(Intent.EXTRA_TEXT,
					Strings.getString(R.string.EditModel_Share_Extre, IMusicPlayerActivity.this));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent,
					(Strings.getString(R.string.EditModel_ToolBtn_Title_Share, IMusicPlayerActivity.this))));

		}

		@Override
		public void downloadFileFailed() {
			downloadFileProgressPop.Close_Menu_PopWin();
		}
	};
	
	/**
	 * Leaves edit mode: restores the back button, player controls, paging and the select-all text,
	 * then tells mUiHandler with 102.
	 */
	private void cancelEditModel() {
		btnBack.setVisibility(View.VISIBLE);
		selectAll.setVisibility(View.GONE);
		multiSelect.setVisibility(View.VISIBLE);
		cancelEdit.setVisibility(View.GONE);
		musicControl.setVisibility(View.VISIBLE);
		selectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, this));
		// Paging is turned off while editing so a swipe cannot leave the list.
		mViewPager.setPagingEnabled(true);
		mUiHandler.sendEmptyMessage(102);
	}

	/**
	 * Enters edit mode, the reverse of cancelEditModel, and tells mUiHandler with 100.
	 */
	private void multiMusicSelect() {
		btnBack.setVisibility(View.GONE);
		selectAll.setVisibility(View.VISIBLE);
		multiSelect.setVisibility(View.GONE);
		cancelEdit.setVisibility(View.VISIBLE);
		musicControl.setVisibility(View.GONE);
		mViewPager.setPagingEnabled(false);
		mUiHandler.sendEmptyMessage(100);
	}

	/**
	 * Sends the select-all label itself as the message object; cancelEditModel later restores its
	 * text.
	 */
	private void selectMusicAll() {
		Message msg = Message.obtain();
		msg.what = 101;
		msg.obj = selectAll;
		mUiHandler.sendMessage(msg);
	}

	/**
	 * Works out the group type from the title's group name (All, Love, or any other), looks up its
	 * id and opens the removal dialog. The dialog reports back with REMOVE_MUSIC_BACK.
	 */
	private void removeMusicFromGroup(SongsInfo songsInfo) {
		String uuid = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
		String groupName = getCurrPlayMusicGroupName();
		int groupType;
		// Matching uses the localized group titles, so a custom group with the same name as one of
		// them is treated as that group.
		if (groupName.equals(Strings.getString(R.string.MusicPlay_AllGroup_Title, this))) {
			groupType = MusicConstants.GroupType.AllGroupType.getGroupType();
		} else if (groupName.equals(Strings.getString(R.string.MusicPlay_EditMenu_Addlike, this))) {
			groupType = MusicConstants.GroupType.LoveGroupType.getGroupType();
		} else {
			groupType = MusicConstants.GroupType.OtherGroupType.getGroupType();
		}

		// The id is looked up by type, name and device serial number.
		int groupId = MusicSQLManager.getInstance().getGroupId(groupType, groupName, uuid);

		MusicGroupInfo musicGroupInfo = new MusicGroupInfo(groupId, groupType, groupName, uuid);

		// The dialog gets mAudioHandle so it can post its result to this screen.
		mRemoveMusicFromGroupDialog = new RemoveMusicFromGroupDialog(this, R.style.wdDialog, songsInfo, musicGroupInfo,
				mAudioHandle);
		mRemoveMusicFromGroupDialog.show();
		mRemoveMusicFromGroupDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Reloads the group after a removal, rebuilds the play list around the current track's name
	 * and redraws the list. An empty group switches to the group page and falls back to all songs
	 * matched by the saved song id.
	 */
	private void removeMusicBackUpdata(MusicGroupInfo musicGroupInfo) {

		int groupId = musicGroupInfo.getGroupId();
		String uuid = musicGroupInfo.getUuid();
		List<SongsInfo> mSongsInfoList = null;

		// The All group is read from the full song list; other groups are read by uuid and group
		// id.
		if (musicGroupInfo.getGroupName().equals(Strings.getString(R.string.MusicPlay_AllGroup_Title, this))) {
			mSongsInfoList = MusicSQLManager.getInstance().getAllSongsList();
		} else {
			mSongsInfoList = MusicSQLManager.getInstance().getGrooupMusics(uuid, groupId);
		}

		List<FileNode> data = new ArrayList<FileNode>();
		String curMusicName = MusicPlayerInstance.getInstance().getCurMusicName();
		currentAdapter.setCurPlaySong(curMusicName);
		int curIndex = 0;
		for (int i = 0; i < mSongsInfoList.size(); i++) {
			SongsInfo info = mSongsInfoList.get(i);
			data.add(info.getFileNode());
			if (info.getSongName().equals(curMusicName)) {
				curIndex = i;
			}
		}
		MusicPlayerInstance.getInstance().setData(data);
		MusicPlayerInstance.getInstance().setCurIndex(curIndex);

		currentAdapter.setmSongsInfoList(mSongsInfoList);
		currentAdapter.notifyDataSetChanged();

		Message msg = Message.obtain();
		msg.obj = mSongsInfoList;
		msg.what = 106;
		mUiHandler.sendMessage(msg);
		// data is still empty here because the group had no songs, so it fills with the whole
		// library.
		if (mSongsInfoList.size() == 0) {
			mViewPager.setCurrentItem(1);
			mSongsInfoList = MusicSQLManager.getInstance().getAllSongsList();
			CurrentPlayMusicInfo curSong = MusicSQLManager.getInstance().getCurSong();
			int songId = curSong.getSongId();

			for (int i = 0; i < mSongsInfoList.size(); i++) {
				SongsInfo info = mSongsInfoList.get(i);
				data.add(info.getFileNode());
				if (songId == info.getSongId()) {
					curIndex = i;
				}
			}
			MusicPlayerInstance.getInstance().setData(data);
			MusicPlayerInstance.getInstance().setCurIndex(curIndex);
		}

	}
	
	/**
	 * Makes the All group the play list while keeping the current track by name (index 0 if it is
	 * absent), updates the title and the fragment through 104, and shows page 0.
	 */
	public void changAllMusicPage(List<SongsInfo> songsInfos) {
		List<FileNode> data = new ArrayList<FileNode>();
		String curMusicName = MusicPlayerInstance.getInstance().getCurMusicName();
		currentAdapter.setCurPlaySong(curMusicName);

		// With duplicate names the last match wins.
		int curIndex = 0;
		for (int i = 0; i < songsInfos.size(); i++) {
			SongsInfo songsInfo = songsInfos.get(i);
			data.add(songsInfo.getFileNode());
			if (songsInfo.getSongName().equals(curMusicName)) {
				curIndex = i;
			}
		}
		MusicPlayerInstance.getInstance().setData(data);
		MusicPlayerInstance.getInstance().setCurIndex(curIndex);
		String allStr = Strings.getString(R.string.MusicPlay_AllGroup_Title, this);
		String title = Strings.getString(R.string.MusicPlay_CurrentPlay_Title, this) + "(" + allStr + ")";
		titleGroup.setText(title);

		Message msg = Message.obtain();
		msg.what = 104;
		msg.obj = songsInfos;
		mUiHandler.sendMessage(msg);
		mViewPager.setCurrentItem(0);
	}

	/**
	 * Same steps as changAllMusicPage for the Love group.
	 */
	public void changLoveMusicPage(List<SongsInfo> songsInfos) {
		List<FileNode> data = new ArrayList<FileNode>();
		String curMusicName = MusicPlayerInstance.getInstance().getCurMusicName();
		currentAdapter.setCurPlaySong(curMusicName);

		int curIndex = 0;
		for (int i = 0; i < songsInfos.size(); i++) {
			SongsInfo songsInfo = songsInfos.get(i);
			data.add(songsInfo.getFileNode());
			if (songsInfo.getSongName().equals(curMusicName)) {
				curIndex = i;
			}
		}
		MusicPlayerInstance.getInstance().setData(data);
		MusicPlayerInstance.getInstance().setCurIndex(curIndex);
		String loveStr = Strings.getString(R.string.MusicPlay_EditMenu_Addlike, this);
		String title = Strings.getString(R.string.MusicPlay_CurrentPlay_Title, this) + "(" + loveStr + ")";
		titleGroup.setText(title);

		Message msg = Message.obtain();
		msg.what = 104;
		msg.obj = songsInfos;
		mUiHandler.sendMessage(msg);

		mViewPager.setCurrentItem(0);
	}

	/**
	 * Same steps for a custom group, titled with its own name, followed by a rebuild of the
	 * shuffle order.
	 */
	public void changOurMusicPage(List<SongsInfo> songsInfos, MusicGroupInfo musicGroupInfo) {
		List<FileNode> data = new ArrayList<FileNode>();
		String curMusicName = MusicPlayerInstance.getInstance().getCurMusicName();
		currentAdapter.setCurPlaySong(curMusicName);

		int curIndex = 0;
		for (int i = 0; i < songsInfos.size(); i++) {
			SongsInfo songsInfo = songsInfos.get(i);
			data.add(songsInfo.getFileNode());
			if (songsInfo.getSongName().equals(curMusicName)) {
				curIndex = i;
			}
		}
		MusicPlayerInstance.getInstance().setData(data);
		MusicPlayerInstance.getInstance().setCurIndex(curIndex);
		String title = Strings.getString(R.string.MusicPlay_CurrentPlay_Title, this) + "("
				+ musicGroupInfo.getGroupName() + ")";
		titleGroup.setText(title);

		Message msg = Message.obtain();
		msg.what = 104;
		msg.obj = songsInfos;
		mUiHandler.sendMessage(msg);

		mViewPager.setCurrentItem(0);

		// A custom group rebuilds the random table as 0..n-1 for the new list and reshuffles.
		total_music_num = songsInfos.size();
		audio_random_list = new ArrayList<Integer>();
		for (int i = 0; i < total_music_num; i++) {
			audio_random_list.add(i);
		}
		random_table_pos = 0;
		get_random();
	}

	/**
	 * Checks which stored songs still exist on the device.
	 */
	private void startThread2CheckMusicExist() {
		new Thread() {
			@Override
			public void run() {
				currSongInfoList.clear();
				// Waits five seconds, then snapshots all stored songs into the queue that
				// musicExist works through.
				SystemClock.sleep(1000 * 5);
				List<SongsInfo> allSongsList = MusicSQLManager.getInstance().getAllSongsList();
				for (SongsInfo songsInfo : allSongsList) {
					currSongInfoList.add(songsInfo);
				}

				musicExist();
			}
		}.start();
	}

	/**
	 * Checks the head of the queue, one request at a time, and only in device mode. The recall
	 * callbacks remove the head and call this again, so the chain ends when the queue is empty or
	 * a callback does not continue it.
	 */
	private void musicExist() {
		if (currSongInfoList.size() == 0)
			return;
		// Local play sends no requests, so the queue is left as it is.
		if (!isLocal) {
			SongsInfo songsInfo = currSongInfoList.getFirst();
			currSongInfo = songsInfo;
			String filePath = songsInfo.getFileNode().getFilePath();
			int i = -1;
			if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE
					|| Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE
					|| Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE) {
				i = filePath.indexOf("/card0/");
				if (i < 0) {
					i = filePath.indexOf("/card1/");
				}
			} else {
				i = filePath.indexOf("/data/");
			}

			// A path without any marker is sent as stored.
			if (i > -1) {
				filePath = filePath.substring(i);
			}
			// Depth 0 asks about the file itself only.
			PropFindFile propFindFile = new PropFindFile(filePath,
					RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
					RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
			propFindFile.setDepth(0);
			// The reply comes back through the IRecallHandle methods of this activity.
			DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(IMusicPlayerActivity.this, 2101, 11, propFindFile);
		}
	}

	/**
	 * The file answered, so the song stays and the next one is checked.
	 */
	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		currSongInfoList.removeFirst();
		musicExist();
	}

	/**
	 * The file did not answer, so the song is removed from the All list, from its group and as the
	 * current song before the next check. currSongInfo and the queue head are the same song, set
	 * together in musicExist.
	 */
	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		if (currSongInfo != null) {
			SongsInfo songsInfo = currSongInfoList.getFirst();
			int songId = songsInfo.getSongId();
			String uuid = songsInfo.getUuid();
			MusicSQLManager.getInstance().removeMusic2All(songId, uuid);

			int groupId = MusicSQLManager.getInstance().getGroupId2SongId(currSongInfo);
			MusicSQLManager.getInstance().removeSongFromGroup(groupId, songId, uuid);
			MusicSQLManager.getInstance().deleteCurSong(uuid, songId);

			currSongInfoList.removeFirst();
			musicExist();
		}
	}

	/**
	 * Neither this nor recallHandleProcess calls musicExist, so after an exception the remaining
	 * songs are not checked.
	 */
	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

	}

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

	}
	/**
	 * Returns the text between the first "(" and the first ")" of the title: "Playing(Rock)" gives
	 * "Rock", and a name containing ")" is cut there.
	 */
	public String getCurrPlayMusicGroupName() {
		String title = titleGroup.getText().toString();
		return title.substring(title.indexOf("(") + 1, title.indexOf(")"));
	}
	
	/**
	 * settingReceiver is assigned in the instance initializer at the end of the class, which runs
	 * at construction, so it already exists when this registers it.
	 */
	private void registReceiver() {
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("DeviceStatusChangeNotifyReflash");
		this.registerReceiver(settingReceiver, intentfilter);
	}

	{
		// Reacts to device status changes broadcast by the app.
		settingReceiver = new BroadcastReceiver() {

			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("DeviceStatusChangeNotifyReflash")) {
					// Any status other than 1 stops the music and closes the screen for the AOA,
					// OTG and default login types.
					if (intent.getIntExtra("DeviceStatus", 0) != 1) {
						if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE
								|| Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE
								|| Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE) {
							MusicPlayerInstance.getInstance().stopMusic();
							finish();
						}
					}

				}

			}

		};
	}
	
}
