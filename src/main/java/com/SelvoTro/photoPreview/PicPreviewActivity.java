/*
 * Full-screen photo viewer. A ViewPager shows one picture per FileNode loaded from the media
 * database, and a horizontal thumbnail strip mirrors the current page. A
 * PicturePlayerParserHandle, built with mHandler and given this activity as delegate, reports back
 * through refreshPictureShowForFileNode and refreshThumbShowForFileNode. Each page change goes
 * through changeShowPagerByPosition, which decodes the local original on a worker thread under
 * lock and hands it to the pager adapter; CheckLoadPicThread repeats this every 3 s while the
 * current page lacks its original. Deleting runs as a message chain on mDeleteHandle, and the
 * slideshow reposts one runnable every 4 s while it holds a wake lock.
 */
package com.SelvoTro.photoPreview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.PhotoPlayer.dialog.DelPhotoDialog;
import com.SelvoTro.photoPreview.adapter.ChangeSpeedScroller;
import com.SelvoTro.photoPreview.adapter.CustomRecycleView;
import com.SelvoTro.photoPreview.adapter.PictureViewPagerAdapter;
import com.SelvoTro.photoPreview.adapter.ScrollSpeedLinearLayoutManager;
import com.SelvoTro.photoPreview.adapter.SpaceItemDecoration;
import com.SelvoTro.photoPreview.adapter.ThumbRecyclerViewAdapter;
import com.SelvoTro.photoPreview.adapter.ThumbViewHolder;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.LoadingLargeBitmap;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOpt;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.MediaDataOpt;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.PhotoPlayer.datahandler.PicturePlayerParserHandle;
import valsadex.UILogicHandleRelated.PhotoPlayer.idataupdateface.IPictureHandleNotifyDelegate;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import pny.wd.activities.R;

public class PicPreviewActivity extends Activity implements View.OnClickListener, IPictureHandleNotifyDelegate {
    /**
     * Message codes for mHandler; handleMessage lists the codes it acts on, and anything else is
     * ignored there.
     */
    public static final int RESTART_PICTURE = 1114;
    public static final int RESTART_PICTURE_PLAYER_PARSER = 1115;
    public static final int FILE_NOT_EXIST = 1116;
    public static final int DISMISS_PROGRESS = 1117;
    public static final int SHOW_CURRENT_PAGER_ORGINAL_PIC = 1118;

    /**
     * Serialises resetBitmap, which can run on several worker threads at once because every page
     * change starts a new thread, so only one decode writes bitmap and sBmp at a time.
     */
    private Lock lock = new ReentrantLock();
    private View v_top, v_bottom;
    private ProgressBar progressBar;
    private DelPhotoDialog mDelPhotoDialog;

    private ImageView iv_back, iv_download, iv_delete, iv_play_repeat, iv_play, iv_share; // 底部工具栏图标
    /**
     * Toggled by the play icon; playPhoto reads it to decide between starting and stopping the
     * slideshow.
     */
    boolean isPlay = false;
    /**
     * Only advanced in play mode 1 and reset to 0 by stopAutoPic.
     */
    private int playPhotoCount = 0; // 用来计数如果是“放映一遍”模式，到nums的时候就停止放映了

    // Top---------------------------------------------
    private TextView tv_picName;

    // Medium------------------------------------------
    private CheckLoadPicThread checkLoadPicThread;
    /**
     * Loop condition of CheckLoadPicThread; onDestroy clears it, so the loop ends after its
     * current 3 s sleep.
     */
    private boolean isChecking = true;
    private CustomRecycleView mRecyclerView; // 缩略图选择栏
    private ThumbRecyclerViewAdapter thumbRecyclerViewAdapter;
    /**
     * Kept as a field so refreshCustomRecycleView can look up a thumbnail view by adapter
     * position.
     */
    private ScrollSpeedLinearLayoutManager linearLayoutManager;
    private ViewPager mViewPager;
    private PictureViewPagerAdapter adapter;

    /**
     * Starts true, and setTopBottomShow flips it before applying it, so the first tap hides the
     * bars.
     */
    private boolean isShowTopBottomLayout = true;
    /**
     * 0 loops the slideshow and 1 stops it after one pass; initData replaces this default with the
     * saved value.
     */
    private int photo_playmode = 0; // 播放模式，默认是循环放映

    /**
     * The same list object is passed to both adapters and to the parser handle, and
     * startUpdateViewAfterDeleteSucess removes entries from it in place.
     */
    private List<FileNode> mArrayPlayFile; // 图片文件列表
    /**
     * Index from the intent, used only while starting up; afterwards the current page is always
     * read from mViewPager.getCurrentItem().
     */
    private int mCurScreen; // 当前页面

    // 物理锁
    private PowerManager pManager;
    /**
     * Created on first use in acquireWakeLock and set back to null by releaseWakeLock, so the next
     * slideshow builds a fresh one.
     */
    private PowerManager.WakeLock mWakeLock;

    // Handler
    private Handler mPlayPhotoHandler, mainHandler;
    /**
     * Started in initData, stopped and restarted around each delete, and stopped again in
     * onDestroy.
     */
    private PicturePlayerParserHandle picturePlayerParserHandle;
    /**
     * Registered with the device opt object in initData and removed in onDestroy; it turns delete
     * results into mDeleteHandle messages.
     */
    private DataSourceOptHandleObserver observer;

    // 下载文件图片浮动窗口
    private DownloadFileProgressPop downloadFileProgressPop;

    /**
     * What the adapter receives for the current page; the strong reference in bitmap keeps the
     * decoded image from being collected while it is shown.
     */
    private SoftReference<Bitmap> sBmp;
    private Bitmap bitmap = null;
    // 文件是否存在中断
    public boolean isFileIsBreak = false;

    // 缩略图栏可见区域中间的位置
    private int thumbCenterPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent navigation bar the layout extends beneath it, which is why initView
        // adds the bar height to the bottom toolbar margin.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 将标题栏隐藏
        setContentView(R.layout.activity_pic_preview);
        UtilTools.setStatusBarColor(this, R.color.light_black);

        // The order matters: initData creates the adapters that initEvent attaches listeners to,
        // and initData reads the views that initView finds.
        initView();
        initData();
        initEvent();

        // The check thread polls the adapter, so it is started only once initData has created it.
        checkLoadPicThread = new CheckLoadPicThread();
        new Thread(checkLoadPicThread).start();

        // Right after setContentView the strip may have no laid-out children, in which case this
        // loop does nothing; setThumbToCenterByPosition repeats the work 200 ms later.
        setThumbVisible(mCurScreen);
        thumbRecyclerViewAdapter.setCurrentPosition(mCurScreen);
        setThumbToCenterByPosition(mCurScreen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session time is counted between this call and the matching onPause call.
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        v_top = findViewById(R.id.rl_top);
        v_bottom = findViewById(R.id.rl_bottom);

        iv_back = (ImageView) findViewById(R.id.icon_back);
        iv_download = (ImageView) findViewById(R.id.icon_download);
        iv_delete = (ImageView) findViewById(R.id.icon_delete);
        iv_play_repeat = (ImageView) findViewById(R.id.icon_player_order);
        iv_play = (ImageView) findViewById(R.id.icon_player);
        iv_share = (ImageView) findViewById(R.id.icon_share);

        tv_picName = (TextView) findViewById(R.id.tv_pic_name);
        tv_picName.setSelected(true); // 设置跑马灯属性

        mRecyclerView = (CustomRecycleView) findViewById(R.id.rv_img_thumb);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps two pages on each side of the current one alive, so the neighbours' pictures stay
        // loaded while swiping.
        mViewPager.setOffscreenPageLimit(2);

        // 适配状态栏、为虚拟按键留出位置
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v_top.getLayoutParams();
        // The top bar is pushed down by the status bar height so it is not drawn beneath the
        // status bar.
        layoutParams.topMargin = UtilTools.getStatusBarHeight(this);
        v_top.setLayoutParams(layoutParams);

        // The bottom margin is added only on devices that report a navigation bar; otherwise the
        // layout value stays.
        if (UtilTools.checkDeviceHasNavigationBar(this)) {
            RelativeLayout.LayoutParams layoutParamsBottom = (RelativeLayout.LayoutParams) v_bottom.getLayoutParams();
            layoutParamsBottom.bottomMargin = UtilTools.getNavigationBarHeight(this);
            v_bottom.setLayoutParams(layoutParamsBottom);
        }

        // The delete icon is hidden whenever the user record has deletion turned off, so
        // readyDeletePhotoTip cannot be reached.
        if (RegistDeviceUserInfoInStance.getInstance().isDeleteHide()) {
            iv_delete.setVisibility(View.GONE);
        } else {
            iv_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can be called from any thread, since the visibility change is posted to the UI thread;
     * resetBitmap calls it from a worker thread.
     */
    private void showProgressBar(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    private void initEvent() {
        // A tap on the pager toggles the toolbars through onClick.
        mViewPager.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        iv_play_repeat.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_download.setOnClickListener(this);

        // Fires for swipes, for slideshow steps and for thumbnail clicks alike, so every page
        // change funnels into changeShowPagerByPosition.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogWD.writeMsg(this, 256, "onPageSelected+++++++ position=" + position + "---isCurrentPage =" + adapter.getCurrentPageIndex());
                changeShowPagerByPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A tap on the photo re-centres the strip on that page and toggles the toolbars.
        adapter.setOnPhotoViewClickListener(new PictureViewPagerAdapter.onPhotoViewClickListener() {
            @Override
            public void onPhotoViewClick(int position) {
                // 滚动缩略图到中间
                mRecyclerView.smoothToCenter(position);
                setTopBottomShow();
            }
        });

        // The spinner is shown only while the current page holds the default picture; any
        // thumbnail or full load hides it again.
        adapter.setOnLoadPictureStateChangeListener(new PictureViewPagerAdapter.OnLoadPictureStateChangeListener() {
            @Override
            public void onLoadThumb(int position, boolean isCurrentPage) {
                showProgressBar(false);
            }

            @Override
            public void onLoadPicFinish(int position, boolean isCurrentPage) {
                showProgressBar(false);
            }

            @Override
            public void onLoadDefaultPicture(int position, boolean isCurrentPage) {
                // Neighbour pages also load defaults, so this check keeps their loads from showing
                // the spinner.
                if (position == mViewPager.getCurrentItem()) {
                    showProgressBar(true);
                }
            }
        });

        thumbRecyclerViewAdapter.setOnItemSelectListener(new ThumbRecyclerViewAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(View view, int position) {
                mRecyclerView.smoothToCenter(position);
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 计算Recycle可见的第一条position和最后一条position，并取得这两个数的中间值
                int firstPosition = l.findFirstVisibleItemPosition();
                int lastPosition = l.findLastVisibleItemPosition();
                // Integer midpoint of the visible range: with positions 3 to 8 visible this gives
                // 5, and with 3 to 9 it gives 6.
                thumbCenterPosition = (firstPosition + lastPosition) / 2;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recycleView, int newState) {
                super.onScrollStateChanged(recycleView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 停止
                        LogWD.writeMsg(this, 32768, "停止 RecyclerView+++OnScrollListener++++ p=" + thumbCenterPosition);
                        // Only once the strip comes to rest is the centre index passed to the
                        // parser through alterPictureHandleValue, the same call used elsewhere for
                        // the current page.
                        picturePlayerParserHandle.alterPictureHandleValue(thumbCenterPosition);
                        break;
                }
            }
        });
    }

    private void initData() {
        // Must come first, because everything below reads mArrayPlayFile and mCurScreen.
        receiveIntentData();

        mainHandler = new Handler();
        // Restores the mode saved by setPlayMode under "playmode", which is 0 when nothing was
        // saved.
        photo_playmode = getPlayMode();
        iv_play.setSelected(false);

        // Kept for acquireWakeLock, which builds the wake lock from it.
        pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Shows the saved mode; setPlayMode would switch it.
        iv_play_repeat.setImageResource(photo_playmode == 0 ? R.drawable.draw_player_repeat_all_bt_white : R.drawable.draw_player_order_bt_white);
        mPlayPhotoHandler = new Handler();

        adapter = new PictureViewPagerAdapter(this, mArrayPlayFile, mViewPager);
        mViewPager.setAdapter(adapter);
        // No page listener is attached yet at this point, so this selects the page silently; the
        // explicit changeShowPagerByPosition call at the end of initData does the loading.
        mViewPager.setCurrentItem(mCurScreen);
        // The faster scroller is installed after the adapter and start page are set.
        initScrollerSpeedViewPager();

        // 初始化缩略图RecycleView
        linearLayoutManager = new ScrollSpeedLinearLayoutManager(this);
        // Slows the strip's smooth scrolling so the centring animations stay visible.
        linearLayoutManager.setSpeedSlow();
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1));

        // 初始化缩略图
        initThumbRecyclerView();

        // 第一次打开文件顶部showName
        tv_picName.setText(UtilTools.getUTF8CodeInfoFromURL(mArrayPlayFile.get(mCurScreen).getFileName()));
        // Jumps the strip to the start page without animation; the delayed centring then
        // fine-tunes it.
        mRecyclerView.scrollToPosition(mCurScreen);
        picturePlayerParserHandle = new PicturePlayerParserHandle(mHandler);
        // The parser starts from the opening index and calls back into this activity as its
        // delegate.
        picturePlayerParserHandle.beginFileArrayPictureHandleProcess(mArrayPlayFile, mCurScreen, this);
        observer = new DataSourceOptHandleObserver();

        // Without an opt object no observer is registered, and deleteCurrPicture then fails at
        // once instead.
        if (RegistDeviceUserInfoInStance.getInstance().getOpt() != null) {
            RegistDeviceUserInfoInStance.getInstance().getOpt().addFileListDataSourceHandleObserver(observer);
        }
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);

        // Loads the opening page, since selecting the page earlier in this method fired no
        // listener.
        changeShowPagerByPosition(mCurScreen);
    }

    private void changeShowPagerByPosition(final int position) {
        // The pager and thumbnail caches are set up before the original is requested.
        adapter.setCachePagerThumb(); // 设置缓存原图、缩略图
        if (adapter.isCurrentViewLoadDefaultPic()) {
            showProgressBar(true);
        } else {
            showProgressBar(false);
        }

        // The title follows the selected position, passed through the same UTF-8 helper used for
        // every shown name.
        tv_picName.setText(UtilTools.getUTF8CodeInfoFromURL(mArrayPlayFile.get(position).getFileName()));
        mRecyclerView.smoothScrollToPosition(position);
        setThumbToCenterByPosition(position);
        // 延时后在子线程中加载原图
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        resetBitmap(position);
                    }
                }).start();
            }
        }, 100);
    }

    private void resetBitmap(int position) {
        // Worker-side loader: it decodes the local original of position and hands it to the
        // adapter, or else asks the parser for it or reports a broken file.
        LogWD.writeMsg(this, 256, "resetBitmap+++++加载原图 position" + position);

        // The old bitmap is let go before decoding, but not recycled: the page still shows it
        // until the new one is set.
        lock.lock();
        bitmap = null;
        sBmp = null;
        // Posted before a delete shortened the list: there is no file of position any more.
        if (position >= mArrayPlayFile.size()) {
            lock.unlock();
            return;
        }

        // Path where the original is stored locally once it has been fetched.
        String localPicPathStr = mArrayPlayFile.get(position).acceptFileLocalSavePath();
        File localPic = new File(localPicPathStr);
        try {
            if (localPic.exists()) {
                LogWD.writeMsg(this, 256, "resetBitmap+++++加载原图 position" + position + "---文件存在");
                // Decoded through LoadingLargeBitmap with the bounds 2048 and 1536.
                bitmap = LoadingLargeBitmap.decodeSampledBitmapFromFile(localPicPathStr, 2048, 1536);
                sBmp = new SoftReference<Bitmap>(bitmap);
            } else {
                LogWD.writeMsg(this, 256, "resetBitmap+++++加载原图 position" + position + "---文件不存在");
                bitmap = null;
            }
        } catch (OutOfMemoryError e) {
            releaseBitmap();
        } catch (Exception e) {
            LogWD.writeMsg(e);
        }

        // The adapter receives the soft reference for whatever page is current now; isFileIsBreak
        // is cleared so CheckLoadPicThread may retry later.
        if (bitmap != null) {
            showProgressBar(false);
            adapter.setCurrentViewOriginalPic(mViewPager.getCurrentItem(), sBmp);
            LogWD.writeMsg(this, 256, "resetBitmap+++++加载原图 position" + position + "---不为空");
            isFileIsBreak = false;
        } else {
            LogWD.writeMsg(this, 256, "resetBitmap+++++加载原图 position" + position + "---为空");

            // The file exists but gave no bitmap: the user gets the file-missing toast, and
            // isFileIsBreak stops CheckLoadPicThread from retrying this page.
            if (localPic.exists()) {
                mHandler.sendEmptyMessage(FILE_NOT_EXIST);
                isFileIsBreak = true;
            } else {
                // No local file yet, so the parser is pointed at the current page instead; its
                // later callbacks arrive through refreshPictureShowForFileNode.
                isFileIsBreak = false;
                picturePlayerParserHandle.alterPictureHandleValue(mViewPager.getCurrentItem());
                LogWD.writeMsg(this, 256, "resetBitmap+++++加载原图 position" + position + "---发送作图命令");
            }
        }

        lock.unlock();
    }

    /**
     * Runs on the main thread for SHOW_CURRENT_PAGER_ORGINAL_PIC and reuses the last decoded
     * bitmap; if there is none, it asks the parser and still hands the adapter sBmp, which is then
     * null.
     */
    private void setCurrentPagerOrginalPic() {
        if (bitmap != null) {
            showProgressBar(false);
        } else {
            picturePlayerParserHandle.alterPictureHandleValue(mViewPager.getCurrentItem());
        }
        adapter.setCurrentViewOriginalPic(mViewPager.getCurrentItem(), sBmp);
    }


    public void initThumbRecyclerView() {
        thumbRecyclerViewAdapter = new ThumbRecyclerViewAdapter(this, mArrayPlayFile, mCurScreen);
        mRecyclerView.setAdapter(thumbRecyclerViewAdapter);

        // The snap helper makes a fling settle with one thumbnail in the middle, and that centre
        // position is then sent to the parser when scrolling goes idle.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(mRecyclerView);

        // A thumbnail click selects its page; setCurrentItem then fires onPageSelected, which runs
        // changeShowPagerByPosition when the page actually changes.
        thumbRecyclerViewAdapter.setOnThumbOnClickListener(new ThumbRecyclerViewAdapter.OnThumbOnClickListener() {
            @Override
            public void onThumbClick(View view, int position) {
                thumbRecyclerViewAdapter.setCurrentPosition(position);
                mViewPager.setCurrentItem(position);
                picturePlayerParserHandle.alterPictureHandleValue(position);
            }
        });
    }

    // 初始化viewpager滑动速度
    private void initScrollerSpeedViewPager() {
        try {
            // 通过反射获取ViewPager的属性mScroller
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            // 将其属性设置为true，因为mSroller是一个私有属性
            mScroller.setAccessible(true);
            // 定义一个ViewPager滑动速度控制器ChangeSpeedScroller继承Scroller
            ChangeSpeedScroller scroller = new ChangeSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator());
            // Each page turn animates over 300 ms with the accelerating interpolator passed above.
            scroller.setDuration(300);
            // 将mScroller设置为新的scroller
            mScroller.set(mViewPager, scroller);
        } catch (Exception e) {
            // If the private field is missing or cannot be set, the failure is logged and the
            // pager keeps its own scroller.
            LogWD.writeMsg(e);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets CheckLoadPicThread leave its loop after its current sleep.
        isChecking = false;
        if (picturePlayerParserHandle != null) {
            picturePlayerParserHandle.stopFileArrayPictureHandleProcess();
        }
        if (RegistDeviceUserInfoInStance.getInstance().getOpt() != null) {
            RegistDeviceUserInfoInStance.getInstance().getOpt().removeFileListDataSourceHandleObserver(observer);
        }

        // Drops a pending slideshow step before the wake lock and bitmap are released.
        mPlayPhotoHandler.removeCallbacks(runnable);
        releaseWakeLock();
        // Recycles the decoded original and drops both references to it.
        releaseBitmap();
        System.gc();
    }

    // ===setThumbToCenterByPosition========================================================
    public void setThumbToCenterByPosition(final int position) {
        // 延时0.2秒
        mHandler.postDelayed(new Runnable() {
            // Runs 200 ms later on the main thread, once the strip has laid out and scrolled: it
            // marks the position selected, enlarges its cell and centres it.
            @Override
            public void run() {
                thumbRecyclerViewAdapter.setCurrentPosition(position);
                setThumbVisible(position);
                mRecyclerView.smoothToCenter(position);

                // If this position's thumbnail has not loaded yet, the whole strip is rebound so
                // its cells are bound again.
                if (!thumbRecyclerViewAdapter.isLoadSuccessMap.get(position)) {
                    LogWD.writeMsg(this, 256, "下-->加载缩略图-->当前没有加载成功 position=" + position);
                    thumbRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        }, 200);
    }

    public void setThumbVisible(int pos) {
        // Only the cells currently attached are visited; cells scrolled off are set up again when
        // they are bound.
        int count = mRecyclerView.getChildCount();
        LogWD.writeMsg(this, 256, "setThumbVisible+++++++ RecyclerView.getChildCount()=" + count);
        for (int i = 0; i < count; i++) {
            View view = mRecyclerView.getChildAt(i);
            ThumbViewHolder linearHolder = (ThumbViewHolder) mRecyclerView.getChildViewHolder(view);
            // Each cell's small image carries its adapter position as an Integer tag, which is how
            // the selected cell is matched; the matched cell shows the same drawable in its large
            // image.
            if (((Integer) linearHolder.iv.getTag()).intValue() == pos) {
                linearHolder.iv_big.setImageDrawable(linearHolder.iv.getDrawable()); // 大图显示当前缩略图
                linearHolder.iv_big.setVisibility(View.VISIBLE);
                linearHolder.iv.setVisibility(View.INVISIBLE);
            } else {
                linearHolder.iv_big.setVisibility(View.INVISIBLE);
                linearHolder.iv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void restartPicturePlayerParser() {
        // Reached through RESTART_PICTURE_PLAYER_PARSER, which refreshCustomRecycleView sends when
        // loading a thumbnail throws.
        if (picturePlayerParserHandle != null && mViewPager != null) {
            picturePlayerParserHandle.alterPictureHandleValue(mViewPager.getCurrentItem());
        }
    }

    // 定时检测当前页是否已加载原图
    public class CheckLoadPicThread implements Runnable {
        @Override
        public void run() {
            // Polls every 3 s while the activity lives.
            while (isChecking) {
                if (mViewPager != null && mArrayPlayFile != null && mArrayPlayFile.size() > 0 && adapter != null) {
                    if (!adapter.isCurrentViewLoadOriginalPic() && picturePlayerParserHandle != null) {
                        LogWD.writeMsg(this, 256, "CheckLoadPicThread+++++++当前不是原图 Type=" + adapter.getCurrentViewLoadStatus() + " adapter-position" + adapter.getCurrentPageIndex() + "---viewpager position=" + mViewPager.getCurrentItem());

                        // The file exists but the last decode failed, so nothing is retried; this
                        // only logs.
                        if (new File(mArrayPlayFile.get(mViewPager.getCurrentItem()).acceptFileLocalSavePath()).exists() && isFileIsBreak) {
                            LogWD.writeMsg(this, 256, "CheckLoadPicThread+++++原图不存在");
                        } else {
                            // Reloading is done on the UI thread through
                            // changeShowPagerByPosition; when no local file exists, the thread
                            // leaves the page to the parser.
                            if (new File(mArrayPlayFile.get(mViewPager.getCurrentItem()).acceptFileLocalSavePath()).exists()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogWD.writeMsg(this, 256, "CheckLoadPicThread+++++++检测当前不是原图 加载原图");
                                        changeShowPagerByPosition(mViewPager.getCurrentItem());
                                    }
                                });
                            }
                        }
                    }
                }

                // Whenever the current page no longer shows the default picture, the spinner is
                // hidden through mHandler.
                if (!adapter.isCurrentViewLoadDefaultPic()) {
                    mHandler.sendEmptyMessage(DISMISS_PROGRESS);
                }

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Removes the current file after the server confirmed the delete, then shows a neighbour or an
     * empty viewer.
     */
    private void startUpdateViewAfterDeleteSucess() {
        LogWD.writeMsg(PicPreviewActivity.this, 256, "startUpdateViewAfterDeleteSucess+++++++getCurrentItem=" + mViewPager.getCurrentItem() + "---q size=" + mArrayPlayFile.size());
        int currScreen = mViewPager.getCurrentItem();
        int readyShowScreen = currScreen;

        if (mArrayPlayFile.size() > 1) {
            // Deleting the last item steps back one place: with 5 files at index 4, index 3 is
            // shown. Otherwise the index stays, and the next file moves into it: deleting index 2
            // of 5 shows the former index 3.
            if (mArrayPlayFile.size() - 1 == currScreen) {
                readyShowScreen = currScreen - 1;
            }

            mArrayPlayFile.remove(currScreen);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

            LogWD.writeMsg(PicPreviewActivity.this, 256, "startUpdateViewAfterDeleteSucess+++++++getCurrentItem=" + mViewPager.getCurrentItem() + "---h size=" + mArrayPlayFile.size());

            thumbRecyclerViewAdapter.notifyDataSetChanged();

            // Setting the adapter again makes the pager rebuild its pages from the shortened list
            // before the page is selected.
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(readyShowScreen);

            tv_picName.setText(UtilTools.getUTF8CodeInfoFromURL(mArrayPlayFile.get(readyShowScreen).getFileName()));
        } else {
            // Last remaining picture: the list becomes empty, the shown original is cleared, the
            // toolbar actions are disabled, the parser is stopped and the title is blanked.
            mArrayPlayFile.remove(currScreen);
            adapter.notifyDataSetChanged();
            mViewPager.setAdapter(adapter);

            adapter.setCurrentViewOriginalPic(currScreen, null);
            thumbRecyclerViewAdapter.notifyDataSetChanged();

            iv_delete.setEnabled(false);
            iv_play.setEnabled(false);
            iv_share.setEnabled(false);
            iv_play_repeat.setEnabled(false);

            picturePlayerParserHandle.stopFileArrayPictureHandleProcess();
            tv_picName.setText("");
        }
    }

    /**
     * The no-argument Handler binds to the thread that creates it, and the activity is built on
     * the main thread, so worker threads use this handler to get back to the UI.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESTART_PICTURE_PLAYER_PARSER:
                    restartPicturePlayerParser();
                    break;
                case FILE_NOT_EXIST:
                    // Sent by resetBitmap when a local file exists but cannot be decoded.
                    WDApplication.getInstance().showToast(Strings.getString(R.string.PhotoPlayer_MSG_FileNoExist, PicPreviewActivity.this), Toast.LENGTH_SHORT);
                    showProgressBar(false);
                    break;
                case DISMISS_PROGRESS:
                    showProgressBar(false);
                    break;
                case SHOW_CURRENT_PAGER_ORGINAL_PIC:
                    setCurrentPagerOrginalPic();
                    break;
            }
        }
    };

    // ===delete fuction begin=======================================================
    private static final int HANDLER_DELETE_PHOTO_FAILED = 406;
    /**
     * No code in this class sends START, and being public it can be sent by DelPhotoDialog, which
     * receives mDeleteHandle; FAILED and SUCCESS are sent from within this class.
     */
    public static final int HANDLER_DELETE_PHOTO_START = 419;
    private static final int HANDLER_DELETE_PHOTO_SUCESS = 420;

    private void readyDeletePhotoTip() {
        // The slideshow is stopped first so the page cannot change while the dialog is open.
        stopAutoPic();

        mDelPhotoDialog = null;
        mDelPhotoDialog = new DelPhotoDialog(this);
        mDelPhotoDialog.setmHandler(mDeleteHandle);
        mDelPhotoDialog.dialogShow();
    }

    // 处理删除流程的消息
    @SuppressLint("HandlerLeak")
    private Handler mDeleteHandle = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_DELETE_PHOTO_FAILED:
                    deletePhotoFailed();
                    // The list is unchanged: the parser goes on with it.
                    picturePlayerParserHandle.beginFileArrayPictureHandleProcess(mArrayPlayFile, mViewPager.getCurrentItem(), PicPreviewActivity.this);
                    break;
                case HANDLER_DELETE_PHOTO_START:

                    // The parser is stopped here and restarted when the result comes: in the
                    // success branch with the shortened list, in the failed one with the same.
                    picturePlayerParserHandle.stopFileArrayPictureHandleProcess();
                    deleteCurrPicture();
                    break;
                case HANDLER_DELETE_PHOTO_SUCESS:
                    // The list and views are updated first, so the broadcast, the toast and the
                    // parser restart below all see the shortened list and the new current index.
                    startUpdateViewAfterDeleteSucess();
                    if (deleteFile != null) {
                        // Other screens are told which node was removed.
                        sendTabbarShowChangeBoradcastNotify(deleteFile);
                    }

                    // 第一个弹出消息框
                    deletePhotoSuccess();

                    //第二个:删完之后更新pictureParse数据源
                    picturePlayerParserHandle.beginFileArrayPictureHandleProcess(mArrayPlayFile, mViewPager.getCurrentItem(), PicPreviewActivity.this);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Node last sent for deletion, kept so the success branch can broadcast it.
     */
    private FileNode deleteFile = null;

    private void deleteCurrPicture() {
        if (mArrayPlayFile == null || mArrayPlayFile.size() == 0) {
            return;
        }

        // Deletes whatever page is current when the START message arrives, which is why
        // readyDeletePhotoTip stops the slideshow first.
        deleteFile = mArrayPlayFile.get(mViewPager.getCurrentItem());
        if (deleteFile != null) {

            if (RegistDeviceUserInfoInStance.getInstance().getOpt() != null) {
                // The result comes back asynchronously through
                // DataSourceOptHandleObserver.callback as a FAILED or SUCCESS message.
                RegistDeviceUserInfoInStance.getInstance().getOpt().getWebDavCommandHandle().deleteData(deleteFile);
            } else {
                // No result will come without an opt object: it fails here, which restarts the parser.
                mDeleteHandle.sendEmptyMessage(HANDLER_DELETE_PHOTO_FAILED);
            }
        }
    }

    /**
     * Broadcasts the removed node under the action "delete.picture.broadcast", with an extra of
     * the same name plus ".value" holding the FileNode.
     */
    public void sendTabbarShowChangeBoradcastNotify(FileNode fileNode) {
        Intent deleteIntent = new Intent();
        deleteIntent.putExtra("delete.picture.broadcast.value", fileNode);
        deleteIntent.setAction("delete.picture.broadcast");
        sendBroadcast(deleteIntent);
    }

    private void deletePhotoFailed() {
        WDApplication.getInstance().showToast(Strings.getString(R.string.Explorer_MSG_Delete_Fail, this), Toast.LENGTH_SHORT);
    }

    private void deletePhotoSuccess() {
        // 提示删除成功，并刷新当前图片
        WDApplication.getInstance().showToast(Strings.getString(R.string.PhotoPlayer_MSG_Delete_Success, this), Toast.LENGTH_SHORT);
        // Points the parser at the page that replaced the deleted one.
        picturePlayerParserHandle.alterPictureHandleValue(mViewPager.getCurrentItem());
    }

    // ==delete fuction end==================================================================

    // ===receive data======================================================================
    private void receiveIntentData() {
        mArrayPlayFile = new ArrayList<FileNode>();
        Bundle bundle = getIntent().getExtras();
        // The empty list made above is replaced at once by every photo node from the "mediaphoto"
        // table.
        mArrayPlayFile = new MediaDataOpt("mediaphoto").queryMediaFileNode();
        // The intent must carry extras; "currentindex" falls back to 0 when absent.
        mCurScreen = bundle.getInt("currentindex");
        // Seeded so the strip's centre position matches the opening page before any scroll.
        thumbCenterPosition = mCurScreen;
    }

    // 获取唤醒锁，保持屏幕常亮
    private void acquireWakeLock() {
        if (mWakeLock == null) {
            // Keeps the screen bright while the slideshow plays; ON_AFTER_RELEASE lets it stay on
            // a little after release before the normal timeout resumes.
            mWakeLock = pManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
        }
        mWakeLock.acquire();
    }

    // 释放唤醒锁
    private void releaseWakeLock() {
        // Released only while held, and the reference is dropped so the next acquire builds a new
        // lock.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    // 停止自动放映
    private void stopAutoPic() {
        // Resets every piece of slideshow state; it is called before delete and share and after a
        // single pass finishes.
        releaseWakeLock();
        playPhotoCount = 0;
        isPlay = false;
        if (iv_play.isSelected()) {
            iv_play.setSelected(false);
        }
        if (mPlayPhotoHandler != null && runnable != null) {
            mPlayPhotoHandler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewpager:
                // 显示/隐藏顶部和底部工具栏
                setTopBottomShow();
                break;
            case R.id.icon_back:
                finish();
                break;
            case R.id.icon_delete:
                readyDeletePhotoTip();
                break;
            case R.id.icon_player_order:
                // 播放次序
                setPlayMode();
                break;
            case R.id.icon_player:
                // 自动播放图片
                isPlay = !isPlay;
                iv_play.setSelected(isPlay);
                playPhoto();
                break;
            case R.id.icon_share:
                // 分享
                sharePhoto();
                break;
        }
    }

    // ===BottomTools=======================================================================
    // 分享图片
    private void sharePhoto() {
        // Sharing stops the slideshow so the shared file is the one on screen.
        stopAutoPic();
        if (mArrayPlayFile == null || mArrayPlayFile.size() == 0) {
            return;
        }

        FileNode fileNode = mArrayPlayFile.get(mViewPager.getCurrentItem());
        // Local files are shared straight away as a file Uri; remote ones are downloaded in a
        // popup first, and iDownloadFileProgress shares them when the download finishes.
        if (fileNode.isFileIsLocal()) {
            String path = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFilePath());
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, Strings.getString(R.string.EditModel_Share_Title, PicPreviewActivity.this));
            intent.putExtra(Intent.EXTRA_TEXT, Strings.getString(R.string.EditModel_Share_Extre, PicPreviewActivity.this));
            // The chooser is started with a new-task flag, as in the download success path.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, Strings.getString(R.string.EditModel_ToolBtn_Title_Share, PicPreviewActivity.this)));

            // Analytics event for a share.
            Map<String, String> map = new HashMap<>();
            map.put("分享图片", "分享图片");
            UMengEventUtil.onPictureModulEvent(this, map);
        } else {
            // The remote node is kept in tempFileNode while its download popup is open.
            tempFileNode = fileNode;
            downloadFileProgressPop = new DownloadFileProgressPop(mViewPager, iDownloadFileProgress, fileNode);
            downloadFileProgressPop.Open_Menu_PopWin();
        }


    }

    // 循环放映任务
    Runnable runnable = new Runnable() {
        // Slideshow step, rescheduled every 4 s. It only advances when the current page shows its
        // original; otherwise it points the parser at the page and waits another round.
        @Override
        public void run() {
            if (mArrayPlayFile == null || mArrayPlayFile.size() == 0) {
                return;
            }
            if (photo_playmode == 0) {
                // 是否切换至下一张图片
                // 当前图片结束后切换下一张图片
                if (adapter.isCurrentViewLoadOriginalPic()) {
                    int position = mViewPager.getCurrentItem();
                    // Wraps after the last page: with 5 files, index 4 goes to 0.
                    if (position >= mArrayPlayFile.size() - 1)
                        position = 0;
                    else
                        position++;
                    mViewPager.setCurrentItem(position);
                } else {
                    picturePlayerParserHandle.alterPictureHandleValue(mViewPager.getCurrentItem());
                }
                mPlayPhotoHandler.postDelayed(runnable, 4000);
            } else if (photo_playmode == 1) {
                // 当前图片结束后切换下一张图片
                if (adapter.isCurrentViewLoadOriginalPic()) {
                    int position = mViewPager.getCurrentItem();
                    if (position >= mArrayPlayFile.size() - 1)
                        position = 0;
                    else
                        position++;
                    mViewPager.setCurrentItem(position);
                    // Only real advances are counted. With 3 files starting at index 1, the pages
                    // go 2, 0, 1, and the count reaches 3 on the start picture, so the slideshow
                    // stops there.
                    playPhotoCount++;
                } else {
                    picturePlayerParserHandle.alterPictureHandleValue(mViewPager.getCurrentItem());
                }

                // Comparing against the current size keeps the end correct even if files were
                // removed mid-play.
                if (playPhotoCount >= mArrayPlayFile.size()) { // 已经放映一遍后停止放映
                    // 设置自动播放按钮为停止图片
                    stopAutoPic();
                } else {
                    mPlayPhotoHandler.postDelayed(runnable, 4000);
                }
            }
        }
    };

    // 自动放映图片
    public void playPhoto() {
        if (isPlay) {
            acquireWakeLock();
            // The first step comes 4 s after pressing play, so the opening picture is shown for a
            // full interval.
            mPlayPhotoHandler.postDelayed(runnable, 4000);
            Map<String, String> map = new HashMap<String, String>();
            map.put("自动播放图片", "开始自动播放");
            UMengEventUtil.onPictureModulEvent(PicPreviewActivity.this, map);
        } else {
            releaseWakeLock();
            mPlayPhotoHandler.removeCallbacks(runnable);
            Map<String, String> map = new HashMap<String, String>();
            map.put("自动播放图片", "停止自动播放");
            UMengEventUtil.onPictureModulEvent(PicPreviewActivity.this, map);
        }
    }

    // 切换播放模式
    public void setPlayMode() {
        // Flips between the two modes, updates the icon and saves the choice, so the next viewer
        // starts in this mode.
        if (photo_playmode == 0) {
            photo_playmode = 1;
            iv_play_repeat.setImageResource(R.drawable.draw_player_order_bt_white);
        } else {
            photo_playmode = 0;
            iv_play_repeat.setImageResource(R.drawable.draw_player_repeat_all_bt_white);
        }
        savePlayMode(photo_playmode);
    }

    private int getPlayMode() {
        // 获取一个应用程序独享的SharedPreferences对应的文件，如果文件不存在会被创建
        SharedPreferences sp = getSharedPreferences("user_data", MODE_PRIVATE);
        // Reads from the app-private "user_data" preferences, defaulting to mode 0.
        return sp.getInt("playmode", 0);
    }

    private void savePlayMode(int mode) {
        SharedPreferences sp = getSharedPreferences("user_data", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("playmode", mode);
        // commit writes synchronously, so the mode is stored before the method returns.
        editor.commit();
    }

    /**
     * Only the toolbars and the status bar colour change; the pager is set visible in both
     * branches.
     */
    public void setTopBottomShow() {
        isShowTopBottomLayout = !isShowTopBottomLayout;
        if (isShowTopBottomLayout) {
            v_top.setVisibility(View.VISIBLE);
            v_bottom.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            // 显示状态栏
            UtilTools.setStatusBarColor(this, R.color.light_black);
        } else {
            v_top.setVisibility(View.INVISIBLE);
            v_bottom.setVisibility(View.INVISIBLE);
            mViewPager.setVisibility(View.VISIBLE);

            // 隐藏状态栏
            UtilTools.setStatusBarColor(this, android.R.color.transparent);
        }
    }

    /**
     * Does nothing when no bitmap is held; otherwise it recycles the bitmap if that has not
     * happened yet and drops both references.
     */
    private void releaseBitmap() {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
            sBmp = null;

            System.gc();
            System.gc();
        }
    }

    // IPictureHandleNotifyDelegate===============================================================================================
    // 更新viewpagerUI
    public void refreshViewPager(final int index) {
        // 以下 if 里面 --> 如果本地文件服务有原图，则显示本地原图
        if (index == mViewPager.getCurrentItem()) {
            // For the current page, a local original takes priority; a thumbnail is loaded only
            // when neither the original nor any other picture is shown yet.
            if (!adapter.isCurrentViewLoadOriginalPic()) {
                if (new File(mArrayPlayFile.get(index).acceptFileLocalSavePath()).exists()) {
                    LogWD.writeMsg(PicPreviewActivity.this, 256, "refreshViewPager-refreshPictureShowForFileNode+++++++当前加载的是否是原图=" + adapter.isCurrentViewLoadOriginalPic() + " 当前位置=" + mViewPager.getCurrentItem() + "---idx=" + index + " 本地原图文件存在 loadType = " + adapter.getLoadTypeByIndex(index));

                    // 在显示原图之前先设置该图(pager & thumb)的缓存
                    adapter.setCachePagerThumb();

                    // This delay runs on mHandler, so here resetBitmap runs on the main thread,
                    // unlike the worker thread started by changeShowPagerByPosition.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetBitmap(index);
                        }
                    }, 100);
                } else {
                    LogWD.writeMsg(PicPreviewActivity.this, 256, "refreshViewPager-refreshPictureShowForFileNode+++++++当前加载的是否是原图=" + adapter.isCurrentViewLoadOriginalPic() + " 当前位置=" + mViewPager.getCurrentItem() + "---idx=" + index + " 本地原图文件不存在 loadType = " + adapter.getLoadTypeByIndex(index));

                    LogWD.writeMsg(PicPreviewActivity.this, 256, "refreshViewPager---->111getLoadTypeByIndex type = " + adapter.getLoadTypeByIndex(index));
                    // 在原图没被加载过的时候才加载缩略图
                    if (adapter.getLoadTypeByIndex(index) == PictureViewPagerAdapter.LoadType.LOAD_DEFAULT) {
                        LogWD.writeMsg(PicPreviewActivity.this, 256, "refreshViewPager---->加载缩略图");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Created inside runOnUiThread, so this Handler is bound to the
                                // main looper, and the thumbnail loads 100 ms later on the UI
                                // thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.loadThumbWithPosition(index);
                                    }
                                }, 100);
                            }
                        });

                    } else {
                        LogWD.writeMsg(PicPreviewActivity.this, 256, "refreshViewPager---->222getLoadTypeByIndex type = " + adapter.getLoadTypeByIndex(index));
                    }
                }
            }
        } else {
            // Pages other than the current one only ever get their thumbnail, and only while they
            // still show the default picture.
            if (adapter.getLoadTypeByIndex(index) == PictureViewPagerAdapter.LoadType.LOAD_DEFAULT) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.loadThumbWithPosition(index);
                            }
                        }, 100);
                    }
                });
            }
        }
    }

    //更新customRecycleViewUI
    public void refreshCustomRecycleView(final int index) {
        try {
            // Cells whose thumbnail already loaded are skipped, and findViewByPosition returns
            // null for a cell off screen, so only visible, unloaded cells are reloaded.
            if (!thumbRecyclerViewAdapter.isLoadSuccessMap.get(index)) {
                View view = linearLayoutManager.findViewByPosition(index);
                if (view != null) {
                    final ImageView imageView = (ImageView) view.findViewById(R.id.iv_pic_thumb);
                    final ImageView imageView_big = (ImageView) view.findViewById(R.id.iv_pic_thumb_big);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The position is read from the list again on the UI thread when the
                            // load runs.
                            thumbRecyclerViewAdapter.loadThumb(imageView, imageView_big, mArrayPlayFile.get(index), index);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a missing map entry or a stale index, makes mHandler point
            // the parser at the current page again.
            mHandler.sendEmptyMessage(RESTART_PICTURE_PLAYER_PARSER);
        }
    }

    @Override
    public void refreshPictureShowForFileNode(int idx, boolean bSuccess) {
        LogWD.writeMsg(this, 256, "refreshPictureShowForFileNode+++++++当前加载的是否是原图=" + adapter.isCurrentViewLoadOriginalPic() + " 当前位置=" + mViewPager.getCurrentItem() + "---idx=" + idx + "---bSuccess=" + bSuccess + "-当前加载的是否是原图=" + adapter.isCurrentViewLoadOriginalPic());

        // After the last picture is deleted the list is empty, so late parser callbacks are
        // dropped.
        if (mArrayPlayFile.size() == 0) {
            return;
        }

        refreshViewPager(idx);
        refreshCustomRecycleView(idx);

    }

    @Override
    public void refreshThumbShowForFileNode(int idx) {
        LogWD.writeMsg(PicPreviewActivity.this, 256, "refreshThumbShowForFileNode+++++++getCurrentItem=" + mViewPager.getCurrentItem() + "---idx=" + idx);
        if (mArrayPlayFile.size() == 0) {
            return;
        }

        // Thumbnail callbacks take the same path as full-picture ones; refreshViewPager decides
        // per page what to load.
        refreshViewPager(idx);
        refreshCustomRecycleView(idx);
    }

    /**
     * Completes a share for remote files: on success the popup closes and the downloaded path is
     * shared; on failure the popup only closes.
     */
    IDownloadFileProgress iDownloadFileProgress = new IDownloadFileProgress() {

        @Override
        public void downloadFileSuccess(String path) {
            // 下载文件结束，关闭弹窗并直接分享
            downloadFileProgressPop.Close_Menu_PopWin();

            Uri uri = Uri.fromFile(new File(path));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, Strings.getString(R.string.EditModel_Share_Title, PicPreviewActivity.this));
            intent.putExtra(Intent.EXTRA_TEXT, Strings.getString(R.string.EditModel_Share_Extre, PicPreviewActivity.this));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, Strings.getString(R.string.EditModel_ToolBtn_Title_Share, PicPreviewActivity.this)));
        }

        @Override
        public void downloadFileFailed() {
            downloadFileProgressPop.Close_Menu_PopWin();
        }
    };
    private FileNode tempFileNode;

    /**
     * Bridges the data source results to the delete flow; posting to mDeleteHandle moves the
     * handling onto the main thread, whichever thread calls back.
     */
    class DataSourceOptHandleObserver extends FileListDataSourceOptHandleObserver {

        @Override
        public void callback(int result) {
            switch (result) {
                case FileListDataSourceOpt.RESULT_DELETE_FAIL:
                    mDeleteHandle.sendEmptyMessage(HANDLER_DELETE_PHOTO_FAILED);
                    break;
                case FileListDataSourceOpt.RESULT_DELETE_SUCCESS:
                    mDeleteHandle.sendEmptyMessage(HANDLER_DELETE_PHOTO_SUCESS);
                    break;
            }
        }

        @Override
        public void didFinishedAddTop25File(FileNode node, Boolean isSuccess) {

        }

        @Override
        public void didFinishedDelTop25File(FileNode node, Boolean isSuccess) {

        }

        @Override
        public void didFinishedAddFavoriteFile(FileNode node, Boolean isSuccess) {

        }

        @Override
        public void didFinishedDelFavoriteFile(FileNode node, Boolean isSuccess) {

        }

        /**
         * Results 0 and 1 are only logged, and any other value is ignored.
         */
        @Override
        public void finishAcceptDataHandle(int result) {
            switch (result) {
                case 0:
                    LogWD.writeMsg(this, 256, "finishAcceptDataHandle+++++++RESULT_SUCCESS");
                    break;
                case 1:
                    LogWD.writeMsg(this, 256, "finishAcceptDataHandle+++++++RESULT_FAIL");
                    break;
            }
        }
    }
}
