package com.SelvoTro.Explorer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListAdapter;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Language.Strings;

import java.io.File;
import java.util.ArrayDeque;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerLocalDataSourceHandle;
import valsadex.BasicHandleRelated.explorer.datasource.ExplorerStorageDataSourceHandler;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.TransferTaskQueue;
import valsadex.BasicHandleRelated.transfer.bean.TransferFileInfo;

/**
 * The file explorer: the disk's folders (its cards at the root) or the phone's (its storages at
 * the root), a tap opening a folder and back leaving it, paged where the disk pages. A phone file
 * can be uploaded into the disk folder last opened, and a phone file or folder copied or cut, then
 * pasted into a phone folder; the transfer queue runs these and the bar below shows the progress
 * and result of the latest, which can be cancelled while it runs.
 */
public class ExplorerShowFileListActivity extends Activity implements IDataSourceHandleCallBack, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener, View.OnClickListener {
	private static final int HANDLE_MSG_FINISH_ACCEPT_DATA = 1;
	private static final int[] RESULT_NAMES = {R.string.Explorer_Task_Result_0, R.string.Explorer_Task_Result_1,
			R.string.Explorer_Task_Result_2, R.string.Explorer_Task_Result_3, R.string.Explorer_Task_Result_4};

	private final FileNodeArrayManage mFileNodeArrayManage = new FileNodeArrayManage();
	private ExplorerDataSourceHandle mDiskSource;
	private ExplorerDataSourceHandle mPhoneSource;
	private ExplorerDataSourceHandle mCurSource;
	/** The source whose fetch is running. */
	private ExplorerDataSourceHandle mLoadingSource;
	/** The folders opened in each source, the shown one on top (URL-encoded); empty at its root. */
	private final ArrayDeque<String> mDiskFolders = new ArrayDeque<String>();
	private final ArrayDeque<String> mPhoneFolders = new ArrayDeque<String>();
	private ExplorerToolBar mToolBar;
	private ListView mListView;
	private ExplorerFileListAdapter mAdapter;
	private TextView mDiskButton;
	private TextView mPhoneButton;
	private TextView mPasteButton;
	private TextView mTaskStatus;
	private TextView mTaskCancel;
	/** The search by name of the shown phone folder. */
	private EditText mSearchField;
	private boolean mIsLoading;
	/** The running fetch is the first page of a listing, shown from the top. */
	private boolean mIsNewListing;
	/** The shown folder changed during a fetch: it is listed when the fetch is done. */
	private boolean mNeedRelist;
	/** The phone entry copied or cut for pasting, and its folder. */
	private FileNode mClipNode;
	private String mClipFolder;
	private boolean mClipIsCut;
	/** The task of the task bar. */
	private TransferFileInfo mShownTask;

	private final Handler mCommandHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_MSG_FINISH_ACCEPT_DATA:
				mLoadingSource.syncFileListToFileNodeArray();
				mAdapter.notifyDataSetChanged();
				if (mIsNewListing) {
					mListView.setSelection(0);
				}
				mIsLoading = false;
				if (mNeedRelist) {
					mNeedRelist = false;
					listShownFolder();
				}
				break;
			case ExplorerFileListToolBarView.COMMAND_BACK_ID:
				onBackPressed();
				break;
			case TransferTaskQueue.HANDLE_MSG_TASK_PROGRESS:
				showTask((TransferFileInfo) msg.obj);
				break;
			case TransferTaskQueue.HANDLE_MSG_TASK_FINISH:
				showTask((TransferFileInfo) msg.obj);
				listShownFolder();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explorer_show_filelist);
		mToolBar = new ExplorerToolBar(this, mCommandHandler);
		mToolBar.setTitleText(Strings.getString(R.string.Explorer_Label_Title, this));
		((FrameLayout) findViewById(R.id.explorer_title_container)).addView(mToolBar,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mDiskButton = (TextView) findViewById(R.id.explorer_source_disk);
		mPhoneButton = (TextView) findViewById(R.id.explorer_source_phone);
		mPasteButton = (TextView) findViewById(R.id.explorer_paste);
		mTaskStatus = (TextView) findViewById(R.id.explorer_task_status);
		mTaskCancel = (TextView) findViewById(R.id.explorer_task_cancel);
		mDiskButton.setText(Strings.getString(R.string.Explorer_Label_Disk, this));
		mPhoneButton.setText(Strings.getString(R.string.Explorer_Label_Phone, this));
		mTaskCancel.setText(Strings.getString(R.string.Dialog_Btn_Cancel, this));
		mDiskButton.setOnClickListener(this);
		mPhoneButton.setOnClickListener(this);
		mPasteButton.setOnClickListener(this);
		mTaskCancel.setOnClickListener(this);
		mSearchField = (EditText) findViewById(R.id.explorer_search);
		mSearchField.setHint(Strings.getString(R.string.Explorer_Hint_Search, this));
		mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				UtilTools.hideSoftKeyboard(ExplorerShowFileListActivity.this, v.getWindowToken());
				if (!mIsLoading && v.length() > 0) {
					mIsLoading = true;
					mIsNewListing = true;
					mLoadingSource = mPhoneSource;
					mPhoneSource.acceptSearch(mPhoneFolders.peek(), v.getText().toString());
				}
				return true;
			}
		});

		mAdapter = new ExplorerFileListAdapter(this, mFileNodeArrayManage.getFileNodeArray());
		mListView = (ListView) findViewById(R.id.explorer_filelist_listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setOnScrollListener(this);

		mDiskSource = new ExplorerStorageDataSourceHandler(this, mFileNodeArrayManage, true);
		mPhoneSource = new ExplorerLocalDataSourceHandle(this, mFileNodeArrayManage, false);
		TransferTaskQueue.getInstance().setNotifyHandler(mCommandHandler);
		showSource(mDiskSource);
	}

	@Override
	protected void onDestroy() {
		if (TransferTaskQueue.getInstance().getNotifyHandler() == mCommandHandler) {
			TransferTaskQueue.getInstance().setNotifyHandler(null);
		}
		mDiskSource.destroy();
		mPhoneSource.destroy();
		super.onDestroy();
	}

	private ArrayDeque<String> getShownFolders() {
		return mCurSource == mDiskSource ? mDiskFolders : mPhoneFolders;
	}

	private void showSource(ExplorerDataSourceHandle source) {
		mCurSource = source;
		mDiskButton.setBackgroundResource(source == mDiskSource ? R.drawable.bg_transferview_title_focus : R.drawable.bg_transferview_title_unfocus);
		mPhoneButton.setBackgroundResource(source == mPhoneSource ? R.drawable.bg_transferview_title_focus : R.drawable.bg_transferview_title_unfocus);
		mDiskButton.setSelected(source == mDiskSource);
		mPhoneButton.setSelected(source == mPhoneSource);
		listShownFolder();
	}

	/** Lists the shown folder of the shown source anew (its root when none is open). */
	private void listShownFolder() {
		ArrayDeque<String> folders = getShownFolders();
		int sourceName = mCurSource == mDiskSource ? R.string.Explorer_Label_Disk : R.string.Explorer_Label_Phone;
		mToolBar.setPathText(folders.isEmpty() ? Strings.getString(sourceName, this) : UtilTools.getUTF8CodeInfoFromURL(folders.peek()));
		boolean canPaste = mClipNode != null && mCurSource == mPhoneSource && !folders.isEmpty();
		mPasteButton.setVisibility(canPaste ? View.VISIBLE : View.GONE);
		mSearchField.setVisibility(mCurSource == mPhoneSource && !folders.isEmpty() ? View.VISIBLE : View.GONE);
		if (canPaste) {
			mPasteButton.setText(String.format(Strings.getString(R.string.Explorer_Btn_Paste, this), mClipNode.getFileName()));
		}
		if (mIsLoading) {
			mNeedRelist = true;
			return;
		}
		LogWD.writeMsg(this, 0x2000, "listShownFolder " + folders.peek());
		mIsLoading = true;
		mIsNewListing = true;
		mLoadingSource = mCurSource;
		if (folders.isEmpty()) {
			mCurSource.acceptRootList();
		} else {
			mCurSource.acceptFolderList(folders.peek());
		}
	}

	/** Back leaves the shown folder; at the root it leaves the screen. */
	@Override
	public void onBackPressed() {
		ArrayDeque<String> folders = getShownFolders();
		if (folders.isEmpty()) {
			super.onBackPressed();
		} else {
			folders.pop();
			listShownFolder();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.explorer_source_disk:
			showSource(mDiskSource);
			break;
		case R.id.explorer_source_phone:
			showSource(mPhoneSource);
			break;
		case R.id.explorer_paste:
			String name = UtilTools.getURLCodeInfoFromUTF8(mClipNode.getFileName());
			addTask(new TransferFileInfo(mClipFolder, name, mPhoneFolders.peek(), name,
					mClipIsCut ? TransferFileInfo.TASK_TYPE_LOCAL_CUT : TransferFileInfo.TASK_TYPE_LOCAL_COPY));
			mClipNode = null;
			mPasteButton.setVisibility(View.GONE);
			break;
		case R.id.explorer_task_cancel:
			TransferTaskQueue.getInstance().cancelTask(mShownTask);
			break;
		default:
			break;
		}
	}

	/** A folder opens; a phone file offers its actions; a search match acts so in its own folder. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileNode fileNode = mFileNodeArrayManage.getFileNodeArray().get(position);
		LogWD.writeMsg(this, 0x2000, "onItemClick " + position + " " + fileNode.getFileDevPath());
		if (fileNode.getfileOriginType() == 5) {
			String folder = UtilTools.getURLCodeInfoFromUTF8(new File(fileNode.getFilePath()).getParent());
			if (!folder.equals(mPhoneFolders.peek())) {
				mPhoneFolders.push(folder);
			}
			if (fileNode.getFileTypeMarked() != AdapterType.FILE_TYPE_FOLDER) {
				listShownFolder();
			}
		}
		if (fileNode.getFileTypeMarked() == AdapterType.FILE_TYPE_FOLDER) {
			getShownFolders().push(fileNode.getFileDevPath());
			listShownFolder();
		} else if (mCurSource == mPhoneSource) {
			showActions(fileNode);
		}
	}

	/** A phone file or folder (not a storage) offers its actions. */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (mCurSource != mPhoneSource || mPhoneFolders.isEmpty()) {
			return false;
		}
		showActions(mFileNodeArrayManage.getFileNodeArray().get(position));
		return true;
	}

	private void showActions(final FileNode fileNode) {
		final int[] actions = fileNode.getFileTypeMarked() == AdapterType.FILE_TYPE_FOLDER ? new int[] {R.string.Explorer_Action_Copy, R.string.Explorer_Action_Cut}
				: new int[] {R.string.Explorer_Action_Upload, R.string.Explorer_Action_UploadCut, R.string.Explorer_Action_Copy,
						R.string.Explorer_Action_Cut};
		String[] names = new String[actions.length];
		for (int i = 0; i < actions.length; i++) {
			names[i] = Strings.getString(actions[i], this);
		}
		new AlertDialog.Builder(this).setTitle(fileNode.getFileName()).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doAction(actions[which], fileNode);
			}
		}).show();
	}

	private void doAction(int action, FileNode fileNode) {
		if (action == R.string.Explorer_Action_Copy || action == R.string.Explorer_Action_Cut) {
			mClipNode = fileNode;
			mClipFolder = mPhoneFolders.peek();
			mClipIsCut = action == R.string.Explorer_Action_Cut;
			listShownFolder();
		} else if (mDiskFolders.isEmpty()) {
			UtilTools.showToast(this, Strings.getString(R.string.Explorer_Msg_NoDiskFolder, this));
		} else {
			String name = UtilTools.getURLCodeInfoFromUTF8(fileNode.getFileName());
			addTask(new TransferFileInfo(mPhoneFolders.peek(), name, mDiskFolders.peek(), name,
					action == R.string.Explorer_Action_Upload ? TransferFileInfo.TASK_TYPE_UPLOAD : TransferFileInfo.TASK_TYPE_UPLOAD_CUT));
		}
	}

	private void addTask(TransferFileInfo task) {
		showTask(task);
		TransferTaskQueue.getInstance().addTask(task);
	}

	/** The task bar: the kind and name of the task, its progress while it runs, then its result. */
	private void showTask(TransferFileInfo task) {
		mShownTask = task;
		int kind = task.isUpload() ? R.string.Explorer_Task_Upload
				: task.getTaskType() == TransferFileInfo.TASK_TYPE_LOCAL_CUT ? R.string.Explorer_Task_Move : R.string.Explorer_Task_Copy;
		String state = task.getResult() == -1 ? task.getProgerss() + "%" : Strings.getString(RESULT_NAMES[task.getResult()], this);
		mTaskStatus.setText(Strings.getString(kind, this) + " " + UtilTools.getUTF8CodeInfoFromURL(task.getFileName()) + ": " + state);
		mTaskCancel.setVisibility(task.getResult() == -1 ? View.VISIBLE : View.GONE);
	}

	/** A data source's fetch is done (on its worker thread): merged on this screen's thread. */
	@Override
	public void finishAcceptDataHandle(int result) {
		mCommandHandler.sendEmptyMessage(HANDLE_MSG_FINISH_ACCEPT_DATA);
	}

	/** The end of the list came into view: the next page, if there is one. */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!mIsLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && mCurSource.acceptNextPage()) {
			mIsLoading = true;
			mIsNewListing = false;
			mLoadingSource = mCurSource;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** The title bar: back, and the shown folder's path; no sort here. */
	private static class ExplorerToolBar extends ExplorerFileListToolBarView {
		ExplorerToolBar(Context context, Handler commandHandle) {
			super(context);
			mCommandHandle = commandHandle;
			mRightLayout.setVisibility(View.GONE);
			// A long path keeps its end, clear of the back button.
			mPathTextView.setMaxEms(10);
			mPathTextView.setEllipsize(TextUtils.TruncateAt.START);
		}
	}
}
