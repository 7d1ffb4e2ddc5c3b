/*
 * Fetches one media category from the disk's data source into a list shared by a list adapter and
 * a grid adapter, and shows one of the two at a time. Fetches run on the source's worker, and
 * finishAcceptDataHandle posts a message so the merge and redraw happen on the screen's thread.
 * mIsLoading allows one fetch at a time: a sort chosen meanwhile is queued and started when the
 * fetch ends, and scrolling asks for the next page only while nothing is loading. A new listing
 * returns both views to the top, while a next page keeps the scroll position.
 */
package com.SelvoTro.DlnaSlideBaseframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.SelvoTro.DlnaSlideBaseframe.PopWindow.ChangeDlnaShowViewPopWindow;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.DlnaFileListAdapter;
import com.SelvoTro.DlnaSlideBaseframe.SlideTitleView.DlnaSlideTitlePageIndicatorNew;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Language.Strings;

import java.util.List;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.MediaDataOpt;
import valsadex.BasicHandleRelated.dlna.datasource.DlnaDataSourceHandle;
import valsadex.BasicHandleRelated.dlna.datasource.DlnaStorageDataSourceHandler;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The disk's files of one media category (EXTRA_FILE_TYPE: 1 music, 2 video, 3 picture) as a list
 * or a grid, a page at a time, in the sort order chosen in the title bar. A picture opens the photo
 * preview and a song the music player, each at its index of the list written to their media table;
 * a video goes to the system's player by its loopback URL.
 */
public class DlnaShowFileListActivity extends Activity implements IDataSourceHandleCallBack, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {
	/**
	 * Key of the intent extra. Values other than the three types below show the photo title and
	 * open entries as video.
	 */
	public static final String EXTRA_FILE_TYPE = "dlnaFileType";
	public static final int FILE_TYPE_MUSIC = 1;
	public static final int FILE_TYPE_VIDEO = 2;
	public static final int FILE_TYPE_PICTURE = 3;

	private static final int HANDLE_MSG_FINISH_ACCEPT_DATA = 1;
	/**
	 * Parallel to SORT_NAMES: index i in both arrays is one choice, so the two arrays need the
	 * same length and order.
	 */
	private static final int[] SORT_TYPES = {DlnaDataSourceHandle.SORT_TIME_DESCENDING, DlnaDataSourceHandle.SORT_TIME_ASCENDING,
			DlnaDataSourceHandle.SORT_NAME_ASCENDING, DlnaDataSourceHandle.SORT_NAME_DESCENDING, DlnaDataSourceHandle.SORT_TYPE_ASCENDING,
			DlnaDataSourceHandle.SORT_TYPE_DESCENDING};
	private static final int[] SORT_NAMES = {R.string.DLNA_Sort_TimeDescending, R.string.DLNA_Sort_TimeAscending,
			R.string.DLNA_Sort_NameAscending, R.string.DLNA_Sort_NameDescending, R.string.DLNA_Sort_TypeAscending,
			R.string.DLNA_Sort_TypeDescending};

	private int mFileType;
	private final FileNodeArrayManage mFileNodeArrayManage = new FileNodeArrayManage();
	private DlnaStorageDataSourceHandler mDataSource;
	private ListView mListView;
	private GridView mGridView;
	private DlnaFileListAdapter mListAdapter;
	private DlnaFileListAdapter mGridAdapter;
	/** A fetch is running; a sort chosen meanwhile waits in mPendingSortType (-1: none). */
	private boolean mIsLoading;
	/** The running fetch is the first page of a new listing, shown from the top. */
	private boolean mIsNewListing;
	private int mPendingSortType = -1;

	private final Handler mCommandHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_MSG_FINISH_ACCEPT_DATA:
				// Copies the fetched entries into the shared list, so both adapters see them
				// before they are notified.
				mDataSource.syncDlnaFileListToFileNodeArray();
				mListAdapter.notifyDataSetChanged();
				mGridAdapter.notifyDataSetChanged();
				// Only a new listing scrolls to the top; after a next page the view stays where it
				// was.
				if (mIsNewListing) {
					mListView.setSelection(0);
					mGridView.setSelection(0);
				}
				// Loading is cleared before the queued sort starts; otherwise acceptFileList would
				// only queue it again.
				mIsLoading = false;
				if (mPendingSortType != -1) {
					// The pending value is taken and reset first, so the queued sort runs once.
					int sortType = mPendingSortType;
					mPendingSortType = -1;
					acceptFileList(sortType);
				}
				break;
			case ExplorerFileListToolBarView.COMMAND_BACK_ID:
				finish();
				break;
			case ExplorerFileListToolBarView.COMMAND_SORT_ID:
				showSortDialog();
				break;
			case ChangeDlnaShowViewPopWindow.HANDLE_MSG_CHANGE_SHOW_VIEW:
				// Any arg1 other than SHOW_VIEW_GRID shows the list.
				boolean isGrid = msg.arg1 == ChangeDlnaShowViewPopWindow.SHOW_VIEW_GRID;
				mGridView.setVisibility(isGrid ? View.VISIBLE : View.GONE);
				mListView.setVisibility(isGrid ? View.GONE : View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dlna_show_filelist);
		// Without the extra, the screen lists pictures.
		mFileType = getIntent().getIntExtra(EXTRA_FILE_TYPE, FILE_TYPE_PICTURE);
		LogWD.writeMsg(this, 0x2000, "onCreate fileType = " + mFileType);

		DlnaSlideTitlePageIndicatorNew titleView = new DlnaSlideTitlePageIndicatorNew(this, mCommandHandler);
		titleView.setTitleText(Strings.getString(getCategoryNameId(), this));
		((FrameLayout) findViewById(R.id.dlna_title_container)).addView(titleView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Both adapters hold the same list object, so one sync and two notifies keep the list and
		// the grid alike.
		List<FileNode> fileNodeArray = mFileNodeArrayManage.getFileNodeArray();
		mListAdapter = new DlnaFileListAdapter(this, fileNodeArray, false);
		mGridAdapter = new DlnaFileListAdapter(this, fileNodeArray, true);
		mListView = (ListView) findViewById(R.id.dlna_filelist_listview);
		mGridView = (GridView) findViewById(R.id.dlna_filelist_gridview);
		mListView.setAdapter(mListAdapter);
		mGridView.setAdapter(mGridAdapter);
		mListView.setOnItemClickListener(this);
		mGridView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		mGridView.setOnScrollListener(this);

		mDataSource = new DlnaStorageDataSourceHandler(this, mFileNodeArrayManage, true);
		// The first listing is newest first.
		acceptFileList(DlnaDataSourceHandle.SORT_TIME_DESCENDING);
	}

	@Override
	protected void onDestroy() {
		mDataSource.destroy();
		super.onDestroy();
	}

	private int getCategoryNameId() {
		switch (mFileType) {
		case FILE_TYPE_MUSIC:
			return R.string.Main_Label_Music;
		case FILE_TYPE_VIDEO:
			return R.string.Main_Label_Vedio;
		default:
			return R.string.Main_Label_Photo;
		}
	}

	/** Lists the category anew in a sort order, once the running fetch is done. */
	private void acceptFileList(int sortType) {
		// While a fetch runs, only the latest choice is kept: choosing two sorts in a row keeps
		// the second.
		if (mIsLoading) {
			mPendingSortType = sortType;
			return;
		}
		mIsLoading = true;
		mIsNewListing = true;
		mDataSource.acceptDlnaFileList(mFileType, sortType);
	}

	private void showSortDialog() {
		String[] names = new String[SORT_NAMES.length];
		// Stays -1 if the current sort type is not in the table, so no entry is checked.
		int checked = -1;
		for (int i = 0; i < SORT_NAMES.length; i++) {
			names[i] = Strings.getString(SORT_NAMES[i], this);
			if (SORT_TYPES[i] == mDataSource.getSortType()) {
				checked = i;
			}
		}
		new AlertDialog.Builder(this).setTitle(Strings.getString(R.string.DLNA_Label_Sort, this))
				.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The choice goes through acceptFileList, so during a fetch it waits as
						// the pending sort.
						acceptFileList(SORT_TYPES[which]);
					}
				}).show();
	}

	/** The data source's fetch is done (on its worker thread): merged on this screen's thread. */
	@Override
	public void finishAcceptDataHandle(int result) {
		mCommandHandler.sendEmptyMessage(HANDLE_MSG_FINISH_ACCEPT_DATA);
	}

	/** The end of the list came into view: the next page, if there is one. */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Both the list and the grid report here. For example, rows 40 to 49 visible out of 50
		// gives 40 + 10 >= 50. An empty list asks for nothing, and the fetch state is set only if
		// acceptNextPage returns true.
		if (!mIsLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& mDataSource.acceptNextPage()) {
			mIsLoading = true;
			// A page is appended, so the finish handler keeps the scroll position.
			mIsNewListing = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<FileNode> fileNodeArray = mFileNodeArrayManage.getFileNodeArray();
		FileNode fileNode = fileNodeArray.get(position);
		LogWD.writeMsg(this, 0x2000, "onItemClick " + position + " " + fileNode.getFilePath());
		Intent intent;
		switch (mFileType) {
		case FILE_TYPE_PICTURE:
			// The whole list is written, so position indexes the same entry in the media table the
			// opened screen reads.
			new MediaDataOpt("mediaphoto").insertMediaFileNodeList(fileNodeArray);
			intent = new Intent().setClassName(this, "com.SelvoTro.photoPreview.PicPreviewActivity");
			intent.putExtra("currentindex", position);
			break;
		case FILE_TYPE_MUSIC:
			new MediaDataOpt("mediamusic").insertMediaFileNodeList(fileNodeArray);
			intent = new Intent().setClassName(this, "com.SelvoTro.newmusicplayer.IMusicPlayerActivity");
			intent.putExtra("currentindex", position);
			intent.putExtra("isNotDevice", fileNode.isFileIsLocal());
			break;
		default:
			// Every other type, video included, goes to the system's viewer with the file path as
			// a video URI.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(fileNode.getFilePath()), "video/*");
			break;
		}
		startActivity(intent);
	}
}
