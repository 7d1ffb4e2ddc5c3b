package com.SelvoTro.sharepop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * A pop-up offering to share a file: its one item asks the screen to share it (SHARE_MUSIC, 51,
 * with the node). The music player builds it and shows none (see the oddities of its screen).
 */
public class SharePopWindowView extends PopupWindow {

	public SharePopWindowView(Context context, final Handler handler, int type, final FileNode node) {
		super(context);
		TextView share = new TextView(context);
		share.setPadding(32, 32, 32, 32);
		share.setText(Strings.getString(R.string.EditModel_ToolBtn_Title_Share, context));
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(IMusicPlayerActivity.SHARE_MUSIC, node).sendToTarget();
				dismiss();
			}
		});
		setContentView(share);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
	}
}
