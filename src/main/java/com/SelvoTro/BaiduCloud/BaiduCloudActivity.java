package com.SelvoTro.BaiduCloud;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListAdapter;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.apkUpdata.RequestServer;
import com.SelvoTro.basicframe.filelist.adapter.item.FileListViewItem;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * Baidu cloud: sign in to an account, browse its files folder by folder (a tap opens a folder,
 * back leaves it) and tick files, which the disk itself downloads from the cloud into the folder
 * "Baidu Download" of its first hard disk. The sign-in holds while the screen is open.
 */
public class BaiduCloudActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, WiFiCmdRecallHandle {
	private static final int LOGIN_WHAT = 0x311;
	private static final int LIST_WHAT = 0x312;
	private static final String DOWNLOAD_FOLDER = "Baidu Download";

	private final List<FileNode> mFileNodes = new ArrayList<FileNode>();
	/** The folders opened, the shown one on top; empty at the root. */
	private final ArrayDeque<String> mFolders = new ArrayDeque<String>();
	private final WifiDeviceHandle mWifiDeviceHandle = new WifiDeviceHandle(this);
	private BaiduToolBar mToolBar;
	private EditText mAccount;
	private EditText mPassword;
	private ListView mListView;
	private ExplorerFileListAdapter mAdapter;
	private TextView mStatus;
	private String mToken;
	/** The files of the running download, how many the disk has answered and how many arrived. */
	private final List<FileNode> mDownloads = new ArrayList<FileNode>();
	private int mAnswered;
	private int mArrived;

	/** The Baidu cloud; the setting baidu.cloud.url points it elsewhere (for example at a stand-in on this machine). */
	public static String getCloudServer() {
		return System.getProperty("baidu.cloud.url", "https://baiducloud.example");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_cloud);
		mToolBar = new BaiduToolBar(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				onBackPressed();
			}
		});
		mToolBar.setTitleText(Strings.getString(R.string.Settings_Label_baidu, this));
		((FrameLayout) findViewById(R.id.baidu_title_container)).addView(mToolBar,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mAccount = (EditText) findViewById(R.id.baidu_account);
		mPassword = (EditText) findViewById(R.id.baidu_password);
		mStatus = (TextView) findViewById(R.id.baidu_status);
		mAccount.setHint(Strings.getString(R.string.Baidu_Label_Account, this));
		mPassword.setHint(Strings.getString(R.string.Baidu_Label_Password, this));
		((TextView) findViewById(R.id.baidu_signin)).setText(Strings.getString(R.string.Baidu_Btn_SignIn, this));
		((TextView) findViewById(R.id.baidu_download)).setText(Strings.getString(R.string.Baidu_Btn_Download, this));
		findViewById(R.id.baidu_signin).setOnClickListener(this);
		findViewById(R.id.baidu_download).setOnClickListener(this);
		mAdapter = new BaiduFileListAdapter(this, mFileNodes);
		mListView = (ListView) findViewById(R.id.baidu_filelist_listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.baidu_signin) {
			request(LOGIN_WHAT, "/login?account=" + UtilTools.getURLCodeInfoFromUTF8(mAccount.getText().toString()) + "&password=" + UtilTools.getURLCodeInfoFromUTF8(mPassword.getText().toString()));
		} else {
			startDownload();
		}
	}

	/** A folder opens; a file is ticked or unticked. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileNode fileNode = mFileNodes.get(position);
		if (fileNode.getFileTypeMarked() == AdapterType.FILE_TYPE_FOLDER) {
			mFolders.push(fileNode.getFileDevPath());
			listShownFolder();
		} else {
			fileNode.setFileIsSelected(!fileNode.isFileIsSelected());
			mAdapter.notifyDataSetChanged();
		}
	}

	/** Back leaves the shown folder; at the root it leaves the screen. */
	@Override
	public void onBackPressed() {
		if (mFolders.isEmpty()) {
			super.onBackPressed();
		} else {
			mFolders.pop();
			listShownFolder();
		}
	}

	private void listShownFolder() {
		String path = mFolders.isEmpty() ? "/" : mFolders.peek();
		mToolBar.setPathText(path);
		request(LIST_WHAT, "/list?token=" + UtilTools.getURLCodeInfoFromUTF8(mToken) + "&path=" + UtilTools.getURLCodeInfoFromUTF8(path));
	}

	/** The file's address on the cloud, which the disk downloads. */
	private String getFileUrl(FileNode fileNode) {
		return getCloudServer() + "/file?token=" + UtilTools.getURLCodeInfoFromUTF8(mToken) + "&path=" + UtilTools.getURLCodeInfoFromUTF8(fileNode.getFileDevPath());
	}

	private void request(int what, String query) {
		LogWD.writeMsg(this, 512, "request() " + query.substring(0, query.indexOf('?')));
		RequestServer.getInstance().add(what, NoHttp.createJsonObjectRequest(getCloudServer() + query, RequestMethod.GET), mCloudListener);
	}

	private final OnResponseListener<JSONObject> mCloudListener = new OnResponseListener<JSONObject>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<JSONObject> response) {
			JSONObject answer = response.get();
			if (answer.optInt("error", -1) != 0) {
				mStatus.setText(Strings.getString(what == LOGIN_WHAT ? R.string.Baidu_Msg_SignInRefused : R.string.Baidu_Msg_NoCloud, BaiduCloudActivity.this));
			} else if (what == LOGIN_WHAT) {
				mToken = answer.optString("token");
				mStatus.setText("");
				findViewById(R.id.baidu_signin_layout).setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				findViewById(R.id.baidu_download).setVisibility(View.VISIBLE);
				listShownFolder();
			} else {
				showList(answer.optJSONArray("list"));
			}
		}

		@Override
		public void onFailed(int what, Response<JSONObject> response) {
			mStatus.setText(Strings.getString(R.string.Baidu_Msg_NoCloud, BaiduCloudActivity.this));
		}

		@Override
		public void onFinish(int what) {
		}
	};

	private void showList(JSONArray list) {
		mFileNodes.clear();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		for (int i = 0; i < list.length(); i++) {
			JSONObject entry = list.optJSONObject(i);
			String path = entry.optString("path");
			String name = path.substring(path.lastIndexOf('/') + 1);
			FileNode fileNode = new FileNode();
			fileNode.setFileName(UtilTools.getURLCodeInfoFromUTF8(name));
			fileNode.setFileDevPath(path);
			fileNode.setFileTypeMarked(AdapterType.getFileTypeMarked(entry.optInt("isdir") == 1 ? "DIR"
					: name.substring(name.lastIndexOf('.') + 1)));
			fileNode.setFileSize(String.valueOf(entry.optLong("size")));
			fileNode.setFileCreateTime(format.format(new Date(entry.optLong("mtime") * 1000)));
			fileNode.setFilePath(getFileUrl(fileNode));
			mFileNodes.add(fileNode);
		}
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(0);
	}

	/** The ticked files go to the disk: first its disks are asked for, to find the first hard disk. */
	private void startDownload() {
		mDownloads.clear();
		for (FileNode fileNode : mFileNodes) {
			if (fileNode.isFileIsSelected()) {
				mDownloads.add(fileNode);
			}
		}
		if (mDownloads.isEmpty()) {
			mStatus.setText(Strings.getString(R.string.Baidu_Msg_NothingTicked, this));
			return;
		}
		mAnswered = 0;
		mArrived = 0;
		showProgress();
		mWifiDeviceHandle.sendGetDiskInfo();
	}

	/** The disks came: one download command per ticked file into the first hard disk's folder. */
	private void sendDownloads() {
		for (DiskInfo disk : mWifiDeviceHandle.getDiskInfoList().getmListDiskInfo()) {
			if (!"SDCARD".equalsIgnoreCase(disk.getNickySecond())) {
				String folder = UtilTools.getURLCodeInfoFromUTF8("/" + disk.getDiskName() + "/" + DOWNLOAD_FOLDER);
				for (FileNode fileNode : mDownloads) {
					mWifiDeviceHandle.sendDownloadToDevice(fileNode.getFilePath(), folder, fileNode.getFileName());
				}
				return;
			}
		}
		mAnswered = mDownloads.size();
		showProgress();
	}

	/** How many files the disk has answered, then at the end how many arrived. */
	private void showProgress() {
		if (mAnswered < mDownloads.size()) {
			mStatus.setText(String.format(Strings.getString(R.string.Baidu_Msg_Downloading, this), mAnswered, mDownloads.size()));
		} else {
			mStatus.setText(String.format(Strings.getString(R.string.Baidu_Msg_Arrived, this), mArrived, mDownloads.size()));
		}
	}

	/** The disk's answers (on its worker thread). */
	@Override
	public void successRecall(final int commandSendID) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (commandSendID == 606) {
					sendDownloads();
				} else if (commandSendID == 2311) {
					mAnswered++;
					mArrived++;
					showProgress();
				}
			}
		});
	}

	@Override
	public void errorRecall(final int commandSendID) {
		LogWD.writeMsg(this, 2, "errorRecall() " + commandSendID + " " + mWifiDeviceHandle.getErrorInfo());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAnswered = commandSendID == 606 ? mDownloads.size() : mAnswered + 1;
				showProgress();
			}
		});
	}

	/** The title bar: back, and the shown folder's path; no sort here. */
	private static class BaiduToolBar extends ExplorerFileListToolBarView {
		BaiduToolBar(Context context, Handler commandHandle) {
			super(context);
			mCommandHandle = commandHandle;
			mRightLayout.setVisibility(View.GONE);
		}
	}

	/** The explorer's rows, with a tick box on each file. */
	private static class BaiduFileListAdapter extends ExplorerFileListAdapter {
		BaiduFileListAdapter(Context context, List<FileNode> fileNodes) {
			super(context, fileNodes);
		}

		@Override
		protected FileListViewItem newListItem() {
			return new ExplorerFileListViewItem() {
				@Override
				protected void initDlnaLayoutShow(FileNode fileNode) {
					super.initDlnaLayoutShow(fileNode);
					mIsCheckBox.setVisibility(fileNode.getFileTypeMarked() == AdapterType.FILE_TYPE_FOLDER ? View.GONE : View.VISIBLE);
				}

				/** The tick box takes no clicks: a tap on the row ticks. */
				@Override
				protected void bindClick(View.OnClickListener onclick, int position) {
				}

				@Override
				protected void setExpandImage(FileNode fileNode) {
					mIsCheckBox.setImageResource(fileNode.isFileIsSelected() ? R.drawable.ic_explorerview_checkboxbtn_checked
							: R.drawable.ic_explorerview_checkboxbtn_normal);
				}
			};
		}
	}
}
