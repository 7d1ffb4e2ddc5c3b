/*
 * Shows a list of contacts in a RecyclerView, with one row per UserBean giving its name and a
 * phone number. The constructor copies the caller's entries into the adapter's own list, so adding
 * to or removing from the caller's list later does not change what is shown. A null list fails in
 * the constructor.
 */
package com.SelvoTro.newContactBackup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SelvoTro.newContactBackup.entity.UserBean;

import java.util.ArrayList;
import java.util.List;

import pny.wd.activities.R;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Holder> {

    private Context mContext;
    /**
     * Holds the same UserBean objects as the caller's list; only the list container is separate.
     */
    private List<UserBean> mList = new ArrayList<>();

    public ContactAdapter(Context context, List<UserBean> list) {
        this.mContext = context;
        mList.addAll(list);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_list_item_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UserBean bean = mList.get(position);
        holder.userNameTv.setText(bean.getUserName());
        // Cleared first, so a recycled row shows no number of the contact it held before.
        holder.phoneTv.setText("");
        if (bean.getPhoneList() != null && bean.getPhoneList().size() > 0) {
            // Each non-null number overwrites the text, so the last non-null one is shown; for
            // numbers [a, null, b] the row shows b.
            for (UserBean.PhoneInfo phoneInfo : bean.getPhoneList()) {
                if (phoneInfo.number != null)holder.phoneTv.setText(phoneInfo.number);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView userNameTv;
        private TextView phoneTv;

        Holder(View itemView) {
            super(itemView);
            userNameTv = itemView.findViewById(R.id.nick_name);
            phoneTv = itemView.findViewById(R.id.phone_num);
        }
    }
}
