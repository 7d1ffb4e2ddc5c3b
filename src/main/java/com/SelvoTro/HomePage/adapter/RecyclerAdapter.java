/*
 * Fills a RecyclerView with square cells, each showing an item's translated label and icon. Taps
 * are passed on as the item's position to the listener given to setOnItemClickListener. The cell
 * size is a third of the screen width, read once in the constructor; updateDatas swaps the list
 * and rebinds every cell.
 */
package com.SelvoTro.HomePage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.HomePage.HomeItemBean;
import com.SelvoTro.Language.Strings;

import java.util.ArrayList;
import java.util.List;

import pny.wd.activities.R;

public class RecyclerAdapter extends RecyclerView.Adapter<LinearHolder> implements View.OnClickListener {
    private ArrayList<HomeItemBean> mList;
    private Context mContext;
    private int itemWidthAndHeight = -1;
    private View view;

    public RecyclerAdapter(Context context,ArrayList<HomeItemBean> datas) {
        mContext = context;
        mList = datas;
        // Example: a screen 1080 pixels wide gives 360-pixel cells, so three cells span the width.
        itemWidthAndHeight = getScreenWidth(context)/3;
    }

    public void updateDatas(ArrayList<HomeItemBean> datas) {
        mList = datas;
        notifyDataSetChanged();
    }

    private int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }


    public static interface RecyclerViewItemClickListener {
        void onItemClick(View view, int data);
    }

    private RecyclerViewItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public LinearHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout root's own size, so the square LayoutParams
        // set below decide the cell size.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item, null);
        RecyclerView.LayoutParams layoutParams;
        if (itemWidthAndHeight != -1){
            layoutParams = new RecyclerView.LayoutParams(itemWidthAndHeight,itemWidthAndHeight);
        }else {
            // Fallback of 120 by 120 pixels, used only while the size is still -1.
            layoutParams = new RecyclerView.LayoutParams(120,120);
        }
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(this);
        return new LinearHolder(view);
    }

    @Override
    public void onBindViewHolder(LinearHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(LinearHolder holder, int position) {
        // A name ID of 0 is not a valid resource, so the label is blanked. Both branches set text
        // because recycled holders keep the previous item's text.
        int nameID = mList.get(position).getNameID();
        if (nameID != 0){
            holder.recycler_item_tv.setText(Strings.getString(mList.get(position).getNameID(), mContext));
        }else{
            holder.recycler_item_tv.setText("");
        }
        holder.recycler_item_iv_ic.setImageResource(mList.get(position).getResourceID());
        // A tap on a disabled item view does not fire its click listener, so disabled items never
        // reach onItemClick that way.
        if (mList.get(position).isEnable()) {
            holder.recycler_item_iv_ic.setEnabled(true);
            holder.itemView.setEnabled(true);
        }else {
            holder.recycler_item_iv_ic.setEnabled(false);
            holder.itemView.setEnabled(false);
        }
        // The position at bind time is stored as an Integer tag and read back by onClick.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped while no listener is set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view,(Integer)view.getTag());
        }
    }
}
