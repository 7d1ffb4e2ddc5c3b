/*
 * Shows the files held in DataSourceManager's temp slots as a grid. The title is the album's name,
 * or the not-yet-backed-up title when no album is held, followed by the file count. The caller
 * must set both temp values before starting this screen, because they are read only once, in
 * onCreate.
 */
package com.SelvoTro.newphonebackup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.SelvoTro.newphonebackup.adapter.ShowBackupDataAdapter;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.List;

import pny.wd.activities.R;

/**
 * The pictures of one album of the disk, or with no album those not yet backed up, as
 * DataSourceManager holds them (setTempFileNode, setTempFileNodes).
 */
public class BackupPhoneCameraListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backup_phone_camera_list);
		UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
		// A null album means the not-backed-up view; NotBackupPhoneActivity opens the screen this
		// way.
		FileNode cameraList = DataSourceManager.getInstance().getTempFileNode();
		List<FileNode> fileNodes = DataSourceManager.getInstance().getTempFileNodes();
		// A missing list shows as an empty grid with the count (0) instead of failing.
		if (fileNodes == null) {
			fileNodes = new ArrayList<FileNode>();
		}
		// An album named "Camera" holding 12 files gives the title "Camera(12)".
		String title = cameraList == null ? Strings.getString(R.string.PhotoBackup_NotYetBackup_Title, this) : cameraList.getFileName();
		((TextView) findViewById(R.id.camera_list_title)).setText(title + "(" + fileNodes.size() + ")");
		((GridView) findViewById(R.id.camera_list_grid)).setAdapter(new ShowBackupDataAdapter(this, fileNodes));
		findViewById(R.id.camera_list_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back control only closes this screen; the temp slots are left as they are.
				finish();
			}
		});
	}
}
