/*
 * Shows a strip of file thumbnails, one item per FileNode in the list, where each item holds a
 * small and a big ImageView and the item at currentPosition shows the big one. Binding loads the
 * same picture into both views. loadMediaThumb picks the source: the local file, a saved local
 * thumbnail, or a URL built from the device IP and port read at construction. It loads through
 * Glide, or through Universal Image Loader for local types 4 and 5. Focus changes and clicks
 * report the view's position to the listeners, and focus also moves currentPosition. Remote Glide
 * loads record success or failure per position in isLoadSuccessMap.
 */
package com.SelvoTro.photoPreview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SelvoTro.BImageLoad.LocalCacheUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.LoadingLargeBitmap;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pny.wd.activities.R;

public class ThumbRecyclerViewAdapter extends RecyclerView.Adapter<ThumbViewHolder> implements View.OnClickListener {

    /**
     * Keyed by list position and set to false for every position in the constructor. Only remote
     * Glide loads change it later: true when the resource is ready, false on an exception.
     */
    public Map<Integer, Boolean> isLoadSuccessMap = new HashMap<Integer, Boolean>();

    private Context context;
    private List<FileNode> fileNodeList;
    private LayoutInflater inflater;
    private View view;
    /**
     * Index of the item drawn with the big view and big load size. Focus listeners and
     * setCurrentPosition change it; onBindViewHolder and loadMediaThumb read it.
     */
    private int currentPosition;
    private OnItemSelectListener mSelectListener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.mSelectListener = listener;
    }

    private OnThumbOnClickListener listener;

    /**
     * Read once in the constructor and used only to build thumbnail URLs for files that are not
     * local.
     */
    protected String mDeviceIp;
    protected int mDevicePort;


    public ThumbRecyclerViewAdapter(Context context, List<FileNode> list, int currentPosition) {
        this.context = context;
        this.fileNodeList = list;
        this.currentPosition = currentPosition;
        inflater = LayoutInflater.from(context);

        mDeviceIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
        mDevicePort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
        // Sizing the map from the list given here means positions added to the list later have no
        // entry until a remote load writes one.
        for (int i = 0; i < list.size(); i++) {
            isLoadSuccessMap.put(i, false);
        }
    }

    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter is the click listener of every item view, so onClick receives the itemView
        // whose tag holds its bound position.
        view = inflater.inflate(R.layout.item_pic_thumb, null);
        view.setOnClickListener(this);
        return new ThumbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ThumbViewHolder holder, final int position) {
        // onClick reads this tag; the tags on iv and iv_big feed the focus listeners, so all three
        // must be reset on every bind.
        holder.itemView.setTag(position);
        FileNode fileNode = fileNodeList.get(position);
        //给每一个ImageView设置tag ，点击缩略图获取当前位置
        holder.iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.iv.setTag(position);

        //大图
        holder.iv_big.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.iv_big.setTag(position);

        // Focus moves currentPosition to this item and reports it, but nothing is rebound here.
        // Items already on screen keep their big or small state until they are bound again.
        holder.iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentPosition = (int) holder.iv.getTag();
                    mSelectListener.onItemSelect(holder.iv,currentPosition);
                }
            }
        });

        holder.iv_big.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentPosition = (int) holder.iv_big.getTag();
                    mSelectListener.onItemSelect(holder.iv_big,currentPosition);
                }
            }
        });

        // Both views get a load at the same size, chosen by position == currentPosition. Swapping
        // visibility later therefore needs no new request.
        loadMediaThumb(fileNode, holder.iv, position);
        loadMediaThumb(fileNode, holder.iv_big, position);

        // INVISIBLE rather than GONE keeps both views in the layout, so the hidden one still holds
        // its space.
        if (currentPosition == position) {
            holder.iv_big.setVisibility(View.VISIBLE);
            holder.iv.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_big.setVisibility(View.INVISIBLE);
            holder.iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载缩略图
     *
     * @param fileNode    文件对象
     * @param mThumbImage 目标容器
     */
    private void loadMediaThumb(FileNode fileNode, ImageView mThumbImage, int position) {
        // For example, the item at currentPosition is sized from pic_show_thumb_width_big and
        // pic_show_thumb_height_big. Every other item uses pic_show_thumb_width and
        // pic_show_thumb_height, and the result is passed to Glide's override.
        int width, height;
        // getDimension already gives pixels.
        if (position == currentPosition) {
            width = (int) context.getResources().getDimension(R.dimen.pic_show_thumb_width_big);
            height = (int) context.getResources().getDimension(R.dimen.pic_show_thumb_height_big);
        }else {
            width = (int) context.getResources().getDimension(R.dimen.pic_show_thumb_width);
            height = (int) context.getResources().getDimension(R.dimen.pic_show_thumb_height);
        }

        // Stays empty for types that need no thumbnail, and then the view gets the type's icon.
        String filePath = "";
        if (AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())) {
            if (fileNode.isFileIsLocal()) {
                // For a local file, the device path goes through UtilTools.getUTF8CodeInfoFromURL,
                // and any "%20" left in it becomes a space.
                filePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath()).replace("%20", " ");
            } else {
                filePath = fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp, mDevicePort);
            }
        }

        // The type icon serves as the placeholder, the error image and the fallback when there is
        // no path.
        int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
        if (!filePath.equals("")) {
            if (fileNode.isFileIsLocal()) {
                //类型4和5直接加载原文件
                if (fileNode.getFileTypeMarked() == 4 || fileNode.getFileTypeMarked() == 5) {
                    ImageLoader.getInstance().displayImage(filePath, mThumbImage, WDApplication.getInstance().getOptions());
                } else {
                    // A thumbnail already saved locally takes precedence; if none exists, the
                    // local path computed above is loaded.
                    File thumbFile = new File(fileNode.acceptFileThumbLocalSavePath());
                    if (thumbFile.exists()) {
                        filePath = fileNode.acceptFileThumbLocalSavePath();
                        LogWD.writeMsg(this, 0x100, "下-->加载缩略图-->本地有缩略图+++++++++++++++++++直接加载本地缩略图 filePath=" + filePath);
                    } else {
                        LogWD.writeMsg(this, 0x100, "下-->加载缩略图-->本地无缩略图+++++++++++++++++++直接加载网络缩略图 filePath=" + filePath);
                    }
                    // With the application context, the request follows the application lifecycle,
                    // not that of the screen showing the strip.
                    Glide.with(WDApplication.getInstance().getApplicationContext())
                            .load(filePath)
                            .centerCrop()
                            .override(width, height)
                            .placeholder(id)
                            .error(id)
                            .into(mThumbImage);
                }
            } else {
                // Remote files use the same rule: a saved local thumbnail if it exists, otherwise
                // the device URL built from mDeviceIp and mDevicePort.
                File thumbFile = new File(fileNode.acceptFileThumbLocalSavePath());
                if (thumbFile.exists()) {
                    filePath = fileNode.acceptFileThumbLocalSavePath();
                    LogWD.writeMsg(this, 0x100, "下-->加载缩略图-->本地有缩略图+++++++++++++++++++直接加载本地缩略图 filePath=" + filePath);
                } else {
                    LogWD.writeMsg(this, 0x100, "下-->加载缩略图-->本地无缩略图+++++++++++++++++++直接加载网络缩略图 filePath=" + filePath);
                }
                // A final copy is needed because the anonymous listener logs the path it was asked
                // to load.
                final String fp = filePath;
                Glide.with(WDApplication.getInstance().getApplicationContext())
                        .load(filePath)
                        .centerCrop()
                        .override(width, height)
                        .placeholder(id)
                        .error(id)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // The position is the one captured at bind time. Returning false
                                // lets Glide still put the error icon into the view.
                                isLoadSuccessMap.put(position, false);
                                LogWD.writeMsg(this, 0x100, "下-->加载缩略图-->失败 filePath=" + fp);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Returning false leaves it to Glide to set the loaded drawable on
                                // the view.
                                isLoadSuccessMap.put(position, true);
                                LogWD.writeMsg(this, 0x100, "下-->加载缩略图-->成功 filePath=" + fp);
                                return false;
                            }
                        }).into(mThumbImage);
            }
        } else {
            // A recycled view drops the load and the picture of the file it showed before.
            Glide.clear(mThumbImage);
            mThumbImage.setImageResource(id);
        }
    }

    /**
     * Only stores the index. The big and small views switch when items are bound again, not when
     * this is called.
     */
    public void setCurrentPosition(int pos) {
        this.currentPosition = pos;
    }

    @Override
    public int getItemCount() {
        return fileNodeList.size();
    }

    @Override
    public void onClick(View v) {
        // The select listener is called only when a thumb click listener has been set.
        if (listener != null) {
            listener.onThumbClick(v, (int) v.getTag());
            mSelectListener.onItemSelect(v,(int) v.getTag());
        }
    }

    public void setOnThumbOnClickListener(OnThumbOnClickListener onThumbOnClickListener) {
        this.listener = onThumbOnClickListener;
    }


    public interface OnThumbOnClickListener {
        void onThumbClick(View v, int position);
    }

    public interface OnItemSelectListener {
        void onItemSelect(View v, int position);
    }

    /**
     * Loads both views again only when the small view's current drawable has the same constant
     * state as this file type's icon. An item still showing the placeholder or error icon
     * therefore gets another attempt, while an item already showing a picture is left alone.
     */
    public void loadThumb(ImageView imageView, ImageView imageView_big, FileNode fileNode, int position) {
        int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
        if (imageView != null && imageView.getDrawable() != null) {
            if (imageView.getDrawable().getCurrent().getConstantState().equals(context.getResources().getDrawable(id).getConstantState())) {
                loadMediaThumb(fileNode, imageView, position);
                loadMediaThumb(fileNode, imageView_big, position);
            }
        }
    }

    public Bitmap getBitmapFromFileNode(FileNode fileNode, int position) {
        Bitmap bitmap = null;
        // Tries the saved thumbnail first, then a file named after the node in
        // LocalCacheUtils.CACHE_PATH, and finally a bitmap of the type icon. An OutOfMemoryError
        // while decoding returns null at once.
        try {
            String filePath = fileNode.acceptFileThumbLocalSavePath();
            bitmap = LoadingLargeBitmap.decodeSampledBitmapFromFile(filePath);
            if (bitmap == null) {
                bitmap = LoadingLargeBitmap.decodeSampledBitmapFromFile(LocalCacheUtils.CACHE_PATH + File.separator + fileNode.getFileName());
                if (bitmap == null) {
                    int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
                    bitmap = AdapterType.getShowBitmap(WDApplication.getInstance(), id);
                }
            }
        } catch (OutOfMemoryError e) {
            return null;
        }
        // Scaling recycles the decoded bitmap when a new one is made and returns null if the input
        // was null or memory ran out.
        bitmap = scaleBitmap(bitmap, (int) context.getResources().getDimension(R.dimen.pic_show_thumb_width), (int) context.getResources().getDimension(R.dimen.pic_show_thumb_height));
        return bitmap;
    }

    /**
     * 按新宽高缩放位图，并回收原始位图
     *
     * @param origin :原始位图对象
     * @return :新位图对象
     */
    private Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        // Returns null when origin is null or already recycled. Width and height scale
        // independently, so the aspect ratio is not kept: a 400x300 origin at 200x200 gets factors
        // 0.5 and 0.667.
        Bitmap newBM = null;

        if (origin != null) {
            try {
                if (!origin.isRecycled()) {
                    int height = origin.getHeight();
                    int width = origin.getWidth();
                    float scaleWidth = ((float) newWidth) / width;
                    float scaleHeight = ((float) newHeight) / height;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    // The origin is recycled only after this copy returns, and not when the copy is
                    // the origin itself (already at the size); on OutOfMemoryError it is left as is.
                    newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
                    if (newBM != origin && !origin.isRecycled()) {
                        origin.recycle();
                    }
                }
            } catch (OutOfMemoryError e) {
                newBM = null;
            }
        }
        return newBM;

    }


}
