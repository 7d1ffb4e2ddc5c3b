/*
 * Lists contacts to restore, each row with a name, a phone number and a checkbox. The checkbox
 * state is written into the bean's check flag, so the selection lives in the UserBean objects,
 * which the caller's list shares even though the list itself is copied. Tapping anywhere on the
 * row toggles the checkbox, and that goes through the same listener.
 */
package com.SelvoTro.newContactBackup.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.SelvoTro.newContactBackup.entity.UserBean;

import java.util.ArrayList;
import java.util.List;

import pny.wd.activities.R;

public class RestoreAdapter extends RecyclerView.Adapter<RestoreAdapter.Holder> {

    private Context mContext;
    /**
     * Only the list container is copied; the beans are shared with the caller, so check flags set
     * here are visible through the caller's list.
     */
    private List<UserBean> mList = new ArrayList<>();

    public RestoreAdapter(Context context, List<UserBean> list) {
        this.mContext = context;
        mList.addAll(list);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.restore_list_item_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final UserBean bean = mList.get(position);
        holder.userNameTv.setText(bean.getUserName());
        // Cleared first, so a recycled row shows no number of the contact it held before.
        holder.phoneTv.setText("");
        // Only the first number in getPhoneNum is shown.
        if (bean.getPhoneNum() != null && bean.getPhoneNum().size() > 0) {
                holder.phoneTv.setText(bean.getPhoneNum().get(0));
        }
        // The listener is replaced before setChecked is called below. A recycled holder still
        // carries the listener bound to its previous bean, and calling setChecked first would
        // write this row's state into that other bean.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setCheck(isChecked);
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling fires the checkbox listener, which stores the new state in the bean.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        });

        // The new listener fires here too and writes the bean's own value back, which leaves the
        // bean unchanged. Only the unchecked branch sets both text views to the default typeface.
        if (bean.isCheck()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.userNameTv.setTypeface(Typeface.DEFAULT);
            holder.phoneTv.setTypeface(Typeface.DEFAULT);
            holder.checkBox.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView userNameTv;
        private TextView phoneTv;
        private CheckBox checkBox;
        private View itemLayout;

        Holder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            userNameTv = itemView.findViewById(R.id.nick_name);
            phoneTv = itemView.findViewById(R.id.phone_num);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }
}
