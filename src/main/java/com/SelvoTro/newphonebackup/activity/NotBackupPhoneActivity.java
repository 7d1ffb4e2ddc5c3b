/*
 * On creation, this screen either forwards to TransferPhoneActivity and closes, or it shows the
 * count and total size of the pictures not yet backed up, with a pager of their groups. Starting
 * the backup finds or builds the default album node, queues every not-backed-up file into
 * BackupTransferManager and then forwards to the album list. All data comes from
 * DataSourceManager, which the scan must have filled before this screen opens.
 */
package com.SelvoTro.newphonebackup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.adapter.ShowBackupDataPagerAdapter;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.datasourcehandler.GetCameraListData;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.List;

import pny.wd.activities.R;

/**
 * The pictures the scan found not yet backed up, by group, with the start of their backup into
 * the default album; the album list opens instead while a backup runs or when none are left.
 */
public class NotBackupPhoneActivity extends Activity implements View.OnClickListener {

	/** A tap on a group (message 2 of ShowBackupDataPagerAdapter) shows all the pictures. */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other message code is ignored.
			if (msg.what == 2) {
				// A new ArrayList of the not-backed-up files is passed, so the list screen gets
				// its own list object rather than the one a backup changes.
				ArrayList<FileNode> noBackupData = new ArrayList<FileNode>(DataSourceManager.getInstance().getNoBackupData());
				// A null album makes the list screen show the not-yet-backed-up title.
				MainFrameHandleInstance.getInstance().showBackupPhoneCameraListActivity(NotBackupPhoneActivity.this, null, noBackupData);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<FileNode> noBackupData = DataSourceManager.getInstance().getNoBackupData();
		// With a backup already running, or nothing left to back up, there is nothing to start
		// here, so the album list opens instead.
		if (BackupTransferManager.getInstance().isUploading() || noBackupData.size() == 0) {
			showTransferPhoneActivity();
			// Returning here keeps setContentView and the view lookups below from running after
			// the redirect.
			return;
		}
		setContentView(R.layout.activity_not_backup_phone);
		UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
		((TextView) findViewById(R.id.not_backup_title)).setText(Strings.getString(R.string.PhotoBackup_NotYetBackup_Title, this));
		// The total size in bytes is passed as a string to be formatted; the count text then shows
		// the label, the number of files in brackets and this size.
		String size = UtilTools.FormetFileSize("" + DataSourceManager.getInstance().getAllNoBackupDataSize());
		((TextView) findViewById(R.id.not_backup_count)).setText(Strings.getString(R.string.PhotoBackup_NotYetBackup_Count, this) + "(" + noBackupData.size() + ") " + size);
		ViewPager pager = (ViewPager) findViewById(R.id.not_backup_group_pager);
		// The adapter is handed mHandler, so its message 2 (a tap on a group) reaches the handler
		// above.
		pager.setAdapter(new ShowBackupDataPagerAdapter(DataSourceManager.getInstance().getGroupShowData(), this, mHandler));
		TextView start = (TextView) findViewById(R.id.not_backup_start);
		start.setText(Strings.getString(R.string.PhotoBackup_Start_Backup, this));
		TextView albums = (TextView) findViewById(R.id.not_backup_albums);
		albums.setText(Strings.getString(R.string.PhotoBackup_AddPhotoBackup_Title, this));
		start.setOnClickListener(this);
		albums.setOnClickListener(this);
		findViewById(R.id.not_backup_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.not_backup_start:
				startBackup();
				break;
			case R.id.not_backup_albums:
				showTransferPhoneActivity();
				break;
			// Any other id, which here is the back control, closes the screen.
			default:
				finish();
				break;
		}
	}

	/** All the pictures not yet backed up go into the default album; the album list shows the run. */
	private void startBackup() {
		DataSourceManager dataSourceManager = DataSourceManager.getInstance();
		FileNode defaultCamera = null;
		// If several albums carry the default name, the last one met in the map's iteration order
		// is used.
		for (FileNode cameraList : dataSourceManager.getCameraListDatas().keySet()) {
			if (cameraList.getFileName().equals(InitPhoneBackupActivity.DEFAULTCAMERA)) {
				defaultCamera = cameraList;
			}
		}
		// When no album matches, a folder node is built from the device path, with size 0 and the
		// current time, and put into the map with an empty file list, so the backup has a target
		// and the album list has an entry.
		if (defaultCamera == null) {
			// The scan could not list the albums of the disk.
			String path = UtilTools.getUTF8CodeInfoFromURL(InitPhoneBackupActivity.uploadDevicePhoneDirs);
			defaultCamera = GetCameraListData.newDeviceFileNode(path, 0, System.currentTimeMillis(), true);
			dataSourceManager.getCameraListDatas().put(defaultCamera, new ArrayList<FileNode>());
		}
		LogWD.writeMsg(this, 4, "startBackup() files = " + dataSourceManager.getNoBackupData().size());
		// The live not-backed-up list is passed, not a copy.
		BackupTransferManager.getInstance().addBackupTask(this, defaultCamera, dataSourceManager.getNoBackupData());
		showTransferPhoneActivity();
	}

	private void showTransferPhoneActivity() {
		startActivity(new Intent(this, TransferPhoneActivity.class));
		// Finishing here means going back from the album list does not return to this screen.
		finish();
	}
}
