/*
 * Shows groups of file nodes as pages of a view pager, one page per map entry, with up to three
 * thumbnails per page loaded by Glide from each node's file path. Each page looks its list up in
 * the map by page position, so the keys are expected to run from 0 to size minus one. A tap
 * anywhere on a page only sends message 2 to the handler given at construction. The three
 * image-view fields are rebound on every page built, so they always refer to the page built last.
 */
package com.SelvoTro.newphonebackup.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.HashMap;
import java.util.List;

import pny.wd.activities.R;

/**
 * 每个viewpager的适配器
 */

public class ShowBackupDataPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private ImageView mShowPhotoOne;
    private ImageView mShowPhotoTwo;
    private ImageView mShowPhotoThree;

    /**
     * Maps a page index to the file nodes shown on that page; setShowData can replace it later.
     */
    private HashMap<Integer, List<FileNode>> groupShowData;
    private Context mContext;
    private Handler handler;

    public ShowBackupDataPagerAdapter(HashMap<Integer, List<FileNode>> data, Context ctx, Handler handler) {
        this.groupShowData = data;
        this.mContext = ctx;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // One page per map entry, so an empty map gives an empty pager.
        return groupShowData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the inflated view itself, so identity is
        // the test.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        System.gc();
        System.gc();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.backup_group_show_item, null);
        mShowPhotoOne = (ImageView) view.findViewById(R.id.show_photo_one);
        mShowPhotoTwo = (ImageView) view.findViewById(R.id.show_photo_two);
        mShowPhotoThree = (ImageView) view.findViewById(R.id.show_photo_three);
        // Entries from index 2 onward all go to the third view; with five entries, the fifth is
        // the last load issued to it.
        List<FileNode> list = groupShowData.get(position);
        FileNode f;
        for (int i = 0; i < list.size(); i++) {
            f = list.get(i);
            if (i == 0) {
                setThumb(f, mShowPhotoOne);
            } else if (i == 1) {
                setThumb(f, mShowPhotoTwo);
            } else {
                setThumb(f, mShowPhotoThree);
            }
        }
        // Slots with no entry are cleared; an empty list clears nothing and leaves the inflated
        // layout as it is.
        if (list.size() == 1) {
            mShowPhotoTwo.setImageBitmap(null);
            mShowPhotoThree.setImageBitmap(null);
        } else if (list.size() == 2) {
            mShowPhotoThree.setImageBitmap(null);
        }
        // The adapter is the click listener for every page, so a tap carries no page position to
        // the handler.
        view.setOnClickListener(this);
        container.addView(view);
        return view;
    }

    /**
     * 根据fileNode加载图片并给ImageView
     */
    private void setThumb(FileNode f, ImageView imageView) {
        // The cache is bypassed on each load, and the same default image shows while loading and
        // when loading fails.
        Glide.with(mContext)
                .load(f.getFilePath())
                .placeholder(R.drawable.ic_explorerview_imagehumb)
                .error(R.drawable.ic_explorerview_imagehumb)
                .skipMemoryCache(true)
                .into(imageView);
        System.gc();
        System.gc();
    }

    @Override
    public void onClick(View v) {
        handler.sendEmptyMessage(2);
    }

    /**
     * The pager only picks up the new map once notifyDataSetChanged is called on this adapter.
     */
    public void setShowData(HashMap<Integer, List<FileNode>> showData) {
        this.groupShowData = showData;
    }

}
