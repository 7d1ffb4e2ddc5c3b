/*
 * Holds the small and the big thumbnail view of one item, found once from its layout, so that
 * binding can reach both without new lookups.
 */
package com.SelvoTro.photoPreview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import pny.wd.activities.R;

public class ThumbViewHolder extends RecyclerView.ViewHolder {

    public ImageView iv;
    public ImageView iv_big;

    public ThumbViewHolder(View itemView) {
        super(itemView);

        iv = (ImageView) itemView.findViewById(R.id.iv_pic_thumb);
        iv_big = (ImageView) itemView.findViewById(R.id.iv_pic_thumb_big);
    }
}
