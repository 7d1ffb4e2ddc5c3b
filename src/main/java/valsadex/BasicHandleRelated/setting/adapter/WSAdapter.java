/*
 * Binds WSBean rows to recycled row views. Whether a row can be clicked comes from its bean. Only
 * a user's tap on a row's switch writes back to the bean and reaches the handler.
 */
package valsadex.BasicHandleRelated.setting.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.setting.bean.WSBean;

/**
 * The rows of a settings list: title, info text, arrow, and a switch for rows that have one.
 * Each row view carries its GridHolder as tag. When a switch is tapped and a handler was given,
 * the row's bean takes the new state and is sent to the handler as message 1001
 * (WSMainCV.SEND_SETUSERNAME).
 */
public class WSAdapter extends BaseAdapter {
	private static final int SWITCH_CHANGED = 1001;
	private final Context mContext;
	private final ArrayList<WSBean> mBeans;
	private final Handler mHandler;

	public WSAdapter(Context context, ArrayList<WSBean> beans, Handler handler) {
		mContext = context;
		mBeans = beans;
		mHandler = handler;
	}

	@Override
	public int getCount() {
		return mBeans.size();
	}

	@Override
	public WSBean getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows flagged canNotSelect are disabled as list items, so only their switch reacts.
		return !mBeans.get(position).isCanNotSelect();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		// A recycled view already carries its GridHolder tag, so the findViewById lookups run once
		// per inflated view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ws_list_item, parent, false);
			holder = new GridHolder();
			holder.itemTv = (TextView) convertView.findViewById(R.id.tv_wsItem_title);
			holder.infoTv = (TextView) convertView.findViewById(R.id.tv_wsItem_info);
			holder.onOffBtn = (CompoundButton) convertView.findViewById(R.id.sw_wsItem_onOff);
			holder.itemIv = (ImageView) convertView.findViewById(R.id.iv_wsItem_arrow);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		final WSBean bean = mBeans.get(position);
		holder.itemTv.setText(bean.getWSTitle());
		// A null info shows as empty text, so a recycled view never keeps the previous row's info.
		holder.infoTv.setText(bean.getWSInfo() == null ? "" : bean.getWSInfo());
		// The switch and the arrow are exclusive: a row with an on/off shows the switch, and any
		// other row shows the arrow.
		holder.onOffBtn.setVisibility(bean.isHasOnOff() ? View.VISIBLE : View.GONE);
		holder.itemIv.setVisibility(bean.isHasOnOff() ? View.GONE : View.VISIBLE);
		// setChecked does not call the click listener, so binding a row never sends a message.
		holder.onOffBtn.setChecked(bean.isOn());
		// The listener is replaced on every bind so that a recycled switch updates this position's
		// bean, not the bean the view showed before.
		holder.onOffBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bean.setOn(((CompoundButton) v).isChecked());
				if (mHandler != null) {
					mHandler.sendMessage(Message.obtain(mHandler, SWITCH_CHANGED, bean));
				}
			}
		});
		return convertView;
	}

	public class GridHolder {
		private TextView itemTv;
		private TextView infoTv;
		private CompoundButton onOffBtn;
		private ImageView itemIv;

		public TextView getItemTv() {
			return itemTv;
		}

		public ImageView getItemIv() {
			return itemIv;
		}
	}
}
