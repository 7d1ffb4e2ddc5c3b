/*
 * Shows one zoomable PhotoView per FileNode in a ViewPager and records, per page position, whether
 * that page holds the placeholder, a thumbnail or the full original. instantiateItem builds a view
 * tagged with its position and starts a Glide thumbnail load. The Glide listeners write the
 * outcome into loadTypeMap and, for the page the pager is showing, report it to
 * OnLoadPictureStateChangeListener on the main thread through showLoadImgInfo. setPrimaryItem
 * remembers the shown view; setCurrentPic and setCurrentViewOriginalPic then put the original
 * image into it, while the other load methods refresh neighbouring pages. Those methods find a
 * page by scanning the pager's children and matching their integer tags.
 */
package com.SelvoTro.photoPreview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SelvoTro.photoPreview.photoView.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each page view is created fresh for its position and dropped in destroyItem. The adapter keeps
 * no view cache apart from mCurrentView, so the pager's current children are the set of live
 * pages.
 */
public class PictureViewPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private final Context mContext;
    private List<FileNode> mFileNodeList;
    /**
     * The same reach of two pages appears as a literal in the range check of
     * setThumbToPhotoViewByIndex.
     */
    public static final int SCREEN_PAGE_LIMIT = 2;
    private onPhotoViewClickListener listener;
    private ViewPager viewPager;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread calls
     * the public methods.
     */
    private Handler mHandler;//设置Handler

    /**
     * 每个页面的加载状态(LoadType): 默认占位图 / 缩略图 / 原图, 初始值为 LOAD_DEFAULT
     */
    private Map<Integer, Integer> loadTypeMap = new HashMap<>();

    /**
     * Values stored in loadTypeMap.
     */
    public static interface LoadType {
        /**
         * LOAD_DEFAULT is also written back when a page is destroyed or its thumbnail load fails,
         * so a recreated page starts from the placeholder again.
         */
        int LOAD_DEFAULT = 0;
        int LOAD_THUMB = 1;
        int LOAD_ORIGINAL = 2;
    }

    /**
     * Returns the live map held by the adapter, so a caller's writes change the state the
     * isCurrentView checks read.
     */
    public Map<Integer, Integer> getLoadTypeMap() {
        return loadTypeMap;
    }

    /**
     * The key is viewPager.getCurrentItem(); the constructor seeds a key for every index of the
     * list it was given, and the boxed value is unboxed for the comparison.
     */
    public boolean isCurrentViewLoadDefaultPic() {
        return loadTypeMap.get(getCurrentPageIndex()) == LoadType.LOAD_DEFAULT;
    }

    /**
     * The stored Integer is unboxed on return.
     */
    public int getLoadTypeByIndex(int index) {
        return loadTypeMap.get(index);

    }

    public boolean isCurrentViewLoadThumbPic() {
        return loadTypeMap.get(getCurrentPageIndex()) == LoadType.LOAD_THUMB;
    }

    /**
     * Compares the pager's current page state with LOAD_ORIGINAL, returning false if there is no
     * map.
     */
    public synchronized boolean isCurrentViewLoadOriginalPic() {
        if (loadTypeMap != null) {
            return loadTypeMap.get(getCurrentPageIndex()) == LoadType.LOAD_ORIGINAL;
        }
        return false;
    }

    /**
     * Keyed by the pager's current item, not by the tag of mCurrentView.
     */
    public void setCurrentViewLoadStatus(int type) {
        loadTypeMap.put(getCurrentPageIndex(), type);

    }

    public int getCurrentViewLoadStatus() {
        return loadTypeMap.get(getCurrentPageIndex());

    }

    /**
     * Receives state changes only through showLoadImgInfo, and therefore only on the main thread.
     */
    private OnLoadPictureStateChangeListener loadPictureStateChangeListener;

    /**
     * Runs on the main thread and leaves the page the pager is showing untouched. A plain
     * BitmapDrawable has its bitmap recycled; a TransitionDrawable is only detached from the view.
     */
    private void recycleBitmapFromPhotoView(final PhotoView photoView) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (photoView != null) {
                    // The tag is the page position set in instantiateItem; the cast unboxes it.
                    int tag = (int) photoView.getTag();
                    // The visible page is skipped so its bitmap is never recycled while on screen.
                    if (tag != getCurrentPageIndex()) {
                        Drawable drawable = photoView.getDrawable();
                        if (drawable instanceof BitmapDrawable) {
                            BitmapDrawable bd = (BitmapDrawable) drawable;
                            if (bd != null) {
                                Bitmap bitmap = bd.getBitmap();
                                if (bitmap != null) {
                                    if (!bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    System.gc();
                                }
                            }
                        }
                        // A TransitionDrawable wraps more than one drawable, so the view's
                        // reference is dropped instead of recycling a single bitmap.
                        if (drawable instanceof TransitionDrawable) {
                            photoView.setImageBitmap(null);
                            System.gc();
                        }
                    }
                }
            }
        });
    }

    // 加载缩略图
    public void loadThumbWithGlide(final PhotoView photoView, final FileNode fileNode, final int position) {
        // The resource id picked for the file type serves as both placeholder and error image.
        int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
        // Only the shown page reports to the listener; this tells it the placeholder is up while
        // the thumbnail loads.
        if (getCurrentPageIndex() == position) {
            showLoadImgInfo(LoadType.LOAD_DEFAULT, position, true);
        }
        String filePath = "";


        // Local files use the device path with URL encoding decoded and any remaining "%20" turned
        // into spaces; remote files use a thumbnail URL built from the device IP and port.
        if (AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())) {
            if (fileNode.isFileIsLocal()) {
                filePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath()).replace("%20", " ");
            } else {
                filePath = fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp, mDevicePort);
            }
        }

        // A thumbnail file already saved on disk overrides either source above, even for file
        // types that isNeedLoadThumb rejects.
        File pathFile = new File(fileNode.acceptFileThumbLocalSavePath());
        if (pathFile.exists()) {
            filePath = fileNode.acceptFileThumbLocalSavePath();
            LogWD.writeMsg(this, 256, "上-->加载缩略图-->本地有缩略图+++++++++++++++++++直接加载本地缩略图 filePath=" + filePath);
        } else {
            LogWD.writeMsg(this, 256, "上-->加载缩略图-->本地无缩略图+++++++++++++++++++直接加载网络缩略图 filePath=" + filePath);
        }

        // Glide带的缓存功能
        final String fp = filePath;
        // The request is bound to the application context, so Glide does not tie it to the hosting
        // activity's lifecycle.
        Glide.with(WDApplication.getInstance().getApplicationContext())
                .load(filePath)
                .placeholder(id)
                .error(id)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Failure puts the page back to LOAD_DEFAULT. Returning false lets Glide
                        // show the error drawable itself.
                        loadTypeMap.put(position, LoadType.LOAD_DEFAULT);
                        if (getCurrentPageIndex() == position) {
                            showLoadImgInfo(LoadType.LOAD_DEFAULT, position, true);
                        }
                        LogWD.writeMsg(this, 256, "上-->加载缩略图-->失败 filePath=" + fp);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Success marks the page LOAD_THUMB. Returning false lets Glide set the
                        // drawable into the PhotoView.
                        loadTypeMap.put(position, LoadType.LOAD_THUMB);
                        if (getCurrentPageIndex() == position) {
                            showLoadImgInfo(LoadType.LOAD_THUMB, position, true);
                        }
                        LogWD.writeMsg(this, 256, "上-->加载缩略图-->成功 filePath=" + fp);
                        return false;
                    }
                })
                .into(photoView);

    }

    /**
     * Mirrors the position last passed to setPrimaryItem. The load methods use getCurrentPageIndex
     * instead, and this value appears only in a log line.
     */
    private int currentPosition;

    /**
     * @param activity   上下文
     * @param fileList   资源数组
     * @param viewPager  viewPager 控件
     */
    public PictureViewPagerAdapter(Context activity, List<FileNode> fileList, ViewPager viewPager) {
        // fileList must be non-null here because its size is read below, even though getCount
        // tolerates a null list.
        this.mContext = activity;
        inflater = LayoutInflater.from(mContext);
        mFileNodeList = fileList;
        this.viewPager = viewPager;
        //主线程Handler
        mHandler = new Handler(Looper.getMainLooper());
        inflater = LayoutInflater.from(mContext);

        // Seeds LOAD_DEFAULT for each index of the list at construction; for three files the map
        // becomes {0:0, 1:0, 2:0}. Later positions get entries only when a load callback or
        // destroyItem writes them.
        loadTypeMap = new HashMap<>();
        for (int i = 0; i < fileList.size(); i++) {
            loadTypeMap.put(i, LoadType.LOAD_DEFAULT);
        }
        // Device IP and port are read once, so remote thumbnail URLs use these values for the
        // adapter's lifetime.
        mDeviceIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
        mDevicePort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
    }

    protected String mDeviceIp;
    protected int mDevicePort;

    @Override
    public int getCount() {
        return mFileNodeList == null ? 0 : mFileNodeList.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final PhotoView photoView = new PhotoView(mContext);
        photoView.enable();
        photoView.disableRotate();
        // FIT_CENTER shows the whole image inside the page before any zoom.
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The tag is how the scanning methods map a pager child back to its list position.
        photoView.setTag(position);
        // 加载图片

        loadThumbWithGlide(photoView, mFileNodeList.get(position), position);

        container.addView(photoView);
        // The listener is read at click time, so one set after the page was built is still
        // reached; the position is fixed when the page is created.
        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onPhotoViewClick(position);
            }
        });

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Reset after removal so a page rebuilt for this position is not mistaken for one already
        // holding a thumbnail or original.
        loadTypeMap.put(position, LoadType.LOAD_DEFAULT);

        System.gc();
    }

    /**
     * Posted to the main thread because Glide callbacks and other callers may run elsewhere. Each
     * LoadType maps to one listener method; any other type value dispatches nothing. Every call in
     * this class passes true for isCurrentPager.
     */
    public void showLoadImgInfo(final int type, final int position, final boolean isCurrentPager) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadPictureStateChangeListener != null) {
                    switch (type) {
                        case LoadType.LOAD_DEFAULT:
                            loadPictureStateChangeListener.onLoadDefaultPicture(position, isCurrentPager);
                            break;
                        case LoadType.LOAD_THUMB:
                            loadPictureStateChangeListener.onLoadThumb(position, isCurrentPager);
                            break;
                        case LoadType.LOAD_ORIGINAL:
                            loadPictureStateChangeListener.onLoadPicFinish(position, isCurrentPager);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 设置当前页面,当viewpager的当前页面翻动时，将该页面的赋值给成员变量
     */
    @Override
    public void setPrimaryItem(ViewGroup container, final int position, Object object) {
        LogWD.writeMsg(PictureViewPagerAdapter.this, 256, "setPrimaryItem+++++++++++++++++++position=" + position);
        // The object is the PhotoView returned by instantiateItem, which the cast relies on;
        // setCurrentPic loads the original into it.
        mCurrentView = (PhotoView) object;
        currentPosition = position;
    }

    private PhotoView mCurrentView;

    public PhotoView getCurrentView() {
        return mCurrentView;
    }

    /**
     * 1.缓存的页面都设置为缩略图,用于左右翻页浏览
     * 2.当前页面加载本地原图
     */
    public void setCurrentPic() {
        //1.缓存的页面都设置为缩略图,用于左右翻页浏览
        setCachePagerThumb();

        //2.当前页面加载原图
        if (mCurrentView != null) {
            // setCachePagerThumb posts first, and this runnable follows on the same main-thread
            // queue. The thumbnail refresh therefore runs first, and the original's into() on the
            // same view replaces any thumbnail request Glide still has for it. No listener is
            // attached, so loadTypeMap is not set to LOAD_ORIGINAL here.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //设置为原图
                    String filePath = mFileNodeList.get(getCurrentPageIndex()).acceptFileLocalSavePath();
                    int id = AdapterType.getPicID(mFileNodeList.get(getCurrentPageIndex()).getFileTypeMarked());
                    Glide.with(WDApplication.getInstance().getApplicationContext())
                            .load(filePath)
                            .placeholder(id)
                            .error(id)
                            .into(mCurrentView);
                }
            });

        }
    }

    /**
     * 当前页面显示原图
     */
    public void setCurrentViewOriginalPic(final int pos, final SoftReference<Bitmap> sBmp) {
        // Acts only when the page tagged pos is also the pager's current item, and stops at the
        // first match. Through photoView.post the bitmap is applied once the view is on the UI
        // thread.
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewPager.getChildAt(i);
            if (view instanceof PhotoView) {
                PhotoView photoView = (PhotoView) view;
                final int pTag = (int) photoView.getTag();
                if (pTag == pos && pos == viewPager.getCurrentItem()) {
                    photoView.post(new Runnable() {
                        @Override
                        public void run() {
                            LogWD.writeMsg(this, 256, "refreshPictureShowForFileNode+++++++setCurrentBitmap tag=" + (int) mCurrentView.getTag());
                            // The SoftReference may be cleared, or its bitmap recycled, before the
                            // post runs; then the view keeps its image and the state stays
                            // unchanged.
                            if (sBmp != null && sBmp.get() != null && !sBmp.get().isRecycled()) {
                                photoView.setImageBitmap(sBmp.get());
                                loadTypeMap.put(pos, LoadType.LOAD_ORIGINAL);
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * 为ViewPager中已缓存但尚未显示缩略图的页面加载缩略图
     */
    public void setCachePagerThumb() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                int count = viewPager.getChildCount();
                for (int i = 0; i < count; i++) {
                    //1.获取当前子View
                    View view = viewPager.getChildAt(i);
                    if (view instanceof PhotoView) {
                        int position = (int) viewPager.getChildAt(i).getTag();
                        // Pages already at LOAD_THUMB are left alone; any other state, including
                        // LOAD_ORIGINAL, gets a thumbnail reload. For cached pages 3, 4 and 5
                        // where only 4 holds the original, just page 4 is reloaded.
                        if (loadTypeMap.get(position) == LoadType.LOAD_THUMB) {
                            //加载缩略图成功
                            LogWD.writeMsg(this, 256, "abcdefg setCachePagerThumb 当前加载的是缩略图 position=" + position + "-loadType = " + loadTypeMap.get(position));
                        } else {
                            LogWD.writeMsg(this, 256, "abcdefg setCachePagerThumb 当前加载的不是缩略图 position=" + position + "-loadType = " + loadTypeMap.get(position));
                            // A tag past the end of the list ends the whole scan, so later
                            // children are also skipped.
                            if (position >= mFileNodeList.size()) {
                                break;
                            }
                            PhotoView photoView = (PhotoView) viewPager.getChildAt(i);
                            String filePath = "";
                            FileNode fileNode = mFileNodeList.get(position);
                            if (AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())) {
                                if (fileNode.isFileIsLocal()) {
                                    filePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath()).replace("%20", " ");
                                } else {
                                    filePath = fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp, mDevicePort);
                                }
                            }
                            int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
                            LogWD.writeMsg(this, 256, "setCachePagerThumb 设置++++++++++++i=" + i
                                    + " tag=" + (int) photoView.getTag() + " Count=" + count + " 是否是当前页面=[view-" + (mCurrentView == photoView) + ",position-" + (position == getCurrentPageIndex()) + "] 当前位置=" + getCurrentPageIndex());
                            //本地已有缩略图文件时直接加载本地缩略图
                            if (new File(fileNode.acceptFileThumbLocalSavePath()).exists()) {
                                filePath = fileNode.acceptFileThumbLocalSavePath();
                                LogWD.writeMsg(this, 256, "setCachePagerThumb 上-->加载缩略图-->本地有缩略图+++++++++++++++++++直接加载本地缩略图 filePath=" + filePath);
                            } else {
                                LogWD.writeMsg(this, 256, "setCachePagerThumb 上-->加载缩略图-->本地无缩略图+++++++++++++++++++直接加载网络缩略图 filePath=" + filePath);
                            }

                            // Glide带的缓存功能
                            final String fp = filePath;
                            Glide.with(WDApplication.getInstance().getApplicationContext())
                                    .load(filePath)
                                    .placeholder(id)
                                    .error(id)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            // Same bookkeeping as the loadThumbWithGlide listener:
                                            // state reset, and the listener told only if this is
                                            // the shown page.
                                            loadTypeMap.put(position, LoadType.LOAD_DEFAULT);
                                            if (getCurrentPageIndex() == position) {
                                                showLoadImgInfo(LoadType.LOAD_DEFAULT, position, true);
                                            }
                                            LogWD.writeMsg(this, 256, "setCachePagerThumb 上-->加载缩略图-->失败 filePath=" + fp);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            loadTypeMap.put(position, LoadType.LOAD_THUMB);
                                            if (getCurrentPageIndex() == position) {
                                                showLoadImgInfo(LoadType.LOAD_THUMB, position, true);
                                            }
                                            LogWD.writeMsg(this, 256, "setCachePagerThumb 上-->加载缩略图-->成功 filePath=" + fp);
                                            return false;
                                        }
                                    })
                                    .into(photoView);
                        }

                    }
                }
            }
        });
    }

    /**
     * The first loop only logs each child's tag against the current page, casting every child to
     * PhotoView.
     */
    public void setThumbToPhotoViewByIndex(final int index) {

        for (int i = 0; i < viewPager.getChildCount(); i++) {
            PhotoView photoView = (PhotoView) viewPager.getChildAt(i);
            int currentIndex = getCurrentPageIndex();
            int photoViewTag = (int) photoView.getTag();
            LogWD.writeMsg(PictureViewPagerAdapter.this, 256, "遍历子view++当前页面currentPageIndex = " + currentIndex + "----缩略图index=" + index + " view Tag=" + photoViewTag + " 是否是当前页面=" + (photoViewTag == currentIndex));
        }

        // Captured before posting, so the range check uses the page shown at call time even if the
        // pager has moved by the time the runnable runs.
        final int currentIndex = getCurrentPageIndex();
        // The current page is never given a thumbnail here, so its original image stays in place.
        if (index == currentIndex) {
            LogWD.writeMsg(PictureViewPagerAdapter.this, 256, "setThumbToPhotoViewByIndex++是当前页面不设置缩略图currentPageIndex = " + currentIndex + "----缩略图index=" + index);
            return;
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //只处理当前页前后两页范围内的页面
                    if (index >= currentIndex - 2 && index <= currentIndex + 2) {
                        for (int i = 0; i < viewPager.getChildCount(); i++) {
                            View view = viewPager.getChildAt(i);
                            if (view instanceof PhotoView) {
                                PhotoView photoView = (PhotoView) view;
                                int pTag = (int) photoView.getTag();
                                if (pTag == index) {
                                    if (index >= mFileNodeList.size()) {
                                        break;
                                    }

                                    int id = AdapterType.getPicID(mFileNodeList.get(index).getFileTypeMarked());
                                    // Only the saved local thumbnail file is loaded, with no
                                    // placeholder, so the view keeps its image until the load
                                    // ends. The result changes loadTypeMap without notifying the
                                    // state listener.
                                    String filePath = mFileNodeList.get(index).acceptFileThumbLocalSavePath();
                                    LogWD.writeMsg(this, 256, "dd+++++++++++++设置++++++currentPosition=" + currentPosition + "----缩略图index=" + index);
                                    Glide.with(WDApplication.getInstance().getApplicationContext())
                                            .load(filePath)
                                            .listener(new RequestListener<String, GlideDrawable>() {
                                                @Override
                                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                    loadTypeMap.put(index, LoadType.LOAD_DEFAULT);
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                    loadTypeMap.put(index, LoadType.LOAD_THUMB);
                                                    return false;
                                                }
                                            })
                                            .error(id)
                                            .into(photoView);

                                }
                            }
                        }
                    }

                }
            });

        }


    }

    /**
     * Loads the thumbnail of index, by the rules of loadThumbWithGlide, into its page if the pager
     * holds it; unlike setThumbToPhotoViewByIndex this includes the current page.
     */
    public void loadThumbWithPosition(int index) {
        // Out-of-range indexes return at once; an index whose page the pager does not currently
        // hold finds no child and loads nothing.
        if (index < 0 || index >= mFileNodeList.size()) {
            return;
        }
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View view = viewPager.getChildAt(i);
            if (view instanceof PhotoView && (int) view.getTag() == index) {
                loadThumbWithGlide((PhotoView) view, mFileNodeList.get(index), index);
                break;
            }
        }
    }

    /**
     * 获取当前页面的索引 getCurrentItem
     */
    public int getCurrentPageIndex() {
        // Yields -1 without a pager, a value no page tag matches because tags are list positions.
        return viewPager != null ? viewPager.getCurrentItem() : -1;
    }

    /**
     * Passing null turns clicks into no-ops, since onClick checks the listener first.
     */
    public void setOnPhotoViewClickListener(onPhotoViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Passing null stops state reports, since showLoadImgInfo checks the listener inside its
     * posted runnable.
     */
    public void setOnLoadPictureStateChangeListener(OnLoadPictureStateChangeListener loadPictureStateChangeListener) {
        this.loadPictureStateChangeListener = loadPictureStateChangeListener;
    }


    /**
     * Callbacks arrive on the main thread through showLoadImgInfo, one method per LoadType value.
     */
    public interface OnLoadPictureStateChangeListener {
        void onLoadDefaultPicture(int position, boolean isCurrentPager);      //显示 默认占位图

        void onLoadThumb(int position, boolean isCurrentPager);                //显示 缩略图

        void onLoadPicFinish(int position, boolean isCurrentPager);           //显示 原图已经加载完毕了
    }

    /**
     * Receives the page position captured when that page view was created.
     */
    public interface onPhotoViewClickListener {
        void onPhotoViewClick(int position);

    }
}
