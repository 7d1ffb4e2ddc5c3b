/*
 * Shows the contacts of the last downloaded backup and writes the ticked ones back to the phone.
 * onCreate copies BackupContactActivity.readVCardUserBean into mBackupList, which RestoreAdapter
 * shows and ticks. The restore button opens a ContactBackupDialog that posts its answer to
 * mHandler. On OK, restoreContacts inserts the ticked beans on a new thread, which posts
 * RESTORE_FINISH to the same handler. That handler was created on the main thread, so the result
 * is handled there: it unticks every bean, refreshes the list, re-enables the button and shows a
 * toast.
 */
package com.SelvoTro.newContactBackup.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newContactBackup.adapter.RestoreAdapter;
import com.SelvoTro.newContactBackup.entity.UserBean;
import com.SelvoTro.newContactBackup.util.ContactHelper;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.themecolor.view.ColorTextView;

import java.util.ArrayList;
import java.util.List;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.backup.contacts.ContactBackupDialog;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The restore screen: lists the contacts of the backup that BackupContactActivity downloaded last,
 * and after a confirmation adds the ticked ones to the phone's contacts.
 */
public class RestoreContactActivity extends Activity implements View.OnClickListener {
	/** What ContactBackupDialog posts for OK (ok control 1) and for Cancel. */
	private static final int DIALOG_OK_RESTORE = 20;
	private static final int DIALOG_CANCEL = 23;
	/** The restore is done; obj is a Boolean, true if every ticked contact was written. */
	private static final int RESTORE_FINISH = 1;

	private RecyclerView mRecyclerView;
	private TextView mEmpty;
	private ColorTextView mRestoreBtn;
	private RestoreAdapter mAdapter;
	/**
	 * A list of its own, but the beans are shared with readVCardUserBean, so tick flags set here
	 * stay on those beans.
	 */
	private List<UserBean> mBackupList = new ArrayList<UserBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restore_layout);
		UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
		((TextView) findViewById(R.id.tv_tittle_restore)).setText(Strings.getString(R.string.ContactsRecoverVC_title, this));
		ColorImageView back = (ColorImageView) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		mRecyclerView = (RecyclerView) findViewById(R.id.restore_recycler_view);
		mEmpty = (TextView) findViewById(R.id.tv_empty);
		mEmpty.setText(Strings.getString(R.string.ContactsRecoverVC_Msg_noBackup, this));
		mRestoreBtn = (ColorTextView) findViewById(R.id.restore_btn);
		mRestoreBtn.setText(Strings.getString(R.string.ContactsRecoverVC_restore, this));
		mRestoreBtn.setOnClickListener(this);

		// With no backup downloaded the list stays empty, so the empty text shows and the button
		// stays disabled.
		if (BackupContactActivity.readVCardUserBean != null) {
			mBackupList.addAll(BackupContactActivity.readVCardUserBean);
		}
		LogWD.writeMsg(this, 0x8000, "onCreate() backed-up contacts = " + mBackupList.size());
		mAdapter = new RestoreAdapter(this, mBackupList);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);
		mEmpty.setVisibility(mBackupList.size() > 0 ? View.INVISIBLE : View.VISIBLE);
		mRestoreBtn.setEnabled(mBackupList.size() > 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.restore_btn:
				// The ticked list is built again on each press. With nothing ticked, a toast shows
				// and no dialog opens.
				if (getCheckedList().size() > 0) {
					new ContactBackupDialog(this, mHandler, R.string.ContactsRecoverVC_Msg_restoreConfirm, 1).dialogShow();
				} else {
					Toast.makeText(this, Strings.getString(R.string.ContactsRecoverVC_Msg_noneSelected, this), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/** The ticked contacts, read back from the beans that RestoreAdapter ticks. */
	private List<UserBean> getCheckedList() {
		List<UserBean> checked = new ArrayList<UserBean>();
		for (UserBean bean : mBackupList) {
			if (bean.isCheck()) {
				checked.add(bean);
			}
		}
		return checked;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DIALOG_OK_RESTORE:
					restoreContacts();
					break;
				case DIALOG_CANCEL:
					LogWD.writeMsg(this, 0x8000, "restore cancelled");
					break;
				case RESTORE_FINISH:
					// Unboxes the Boolean that restoreContacts posted in obj.
					boolean isRestoreSucc = (boolean) msg.obj;
					// Every bean is unticked whether the restore succeeded or not, so another
					// restore needs a fresh selection.
					for (UserBean bean : mBackupList) {
						bean.setCheck(false);
					}
					mAdapter.notifyDataSetChanged();
					// Undoes the disabling done in restoreContacts.
					mRestoreBtn.setEnabled(true);
					Toast.makeText(RestoreContactActivity.this, Strings.getString(isRestoreSucc ? R.string.ContactsRecoverVC_restoresuccess
							: R.string.ContactsRecoverVC_restorefailed, RestoreContactActivity.this), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	private void restoreContacts() {
		// The ticked list is taken on the main thread before the worker starts, so ticks changed
		// later do not alter what the worker writes.
		final List<UserBean> checked = getCheckedList();
		LogWD.writeMsg(this, 0x8000, "restoreContacts() " + checked.size());
		// Blocks a second restore until RESTORE_FINISH re-enables the button.
		mRestoreBtn.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each contact is written on its own. For example, with three ticked and one
				// failing, the other two are still added, but the result is false and the failure
				// toast shows.
				boolean isRestoreSucc = ContactHelper.insertContacts(RestoreContactActivity.this, checked);
				mHandler.sendMessage(mHandler.obtainMessage(RESTORE_FINISH, isRestoreSucc));
			}
		}).start();
	}
}
