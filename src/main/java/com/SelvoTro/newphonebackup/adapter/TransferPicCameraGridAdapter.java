/*
 * Lists photo albums in a grid, with albums as the keys of a map from album node to its file
 * nodes. setFileNodes copies the keys into the display list cameras, putting first the album with
 * a fixed name and the album the shared BackupTransferManager is uploading. getView fills each
 * recycled row with the name and a thumbnail. It shows the upload state read from the manager and
 * wires delete, rename and cancel buttons to dialogs that receive the handler and the row
 * position. The public helpers take a row view, read or toggle its state through the ViewHolder
 * tag, and so work only on views made by getView.
 */
package com.SelvoTro.newphonebackup.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.BImageLoad.ImageLoad;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.dialog.CancelBackupDialog;
import com.SelvoTro.newphonebackup.dialog.DeleteCameraListDialog;
import com.SelvoTro.newphonebackup.dialog.RenameCameraListDialog;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.SelvoTro.newphonebackup.view.MCircleSeekBar;
import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import pny.wd.activities.R;

/**
 * 相册列表的网格适配器
 */

public class TransferPicCameraGridAdapter extends BaseAdapter {

    /**
     * Display order of the albums; getCount, getItem and getView index this list, not the map.
     */
    private LinkedList<FileNode> cameras = new LinkedList<FileNode>();
    private HashMap<FileNode, List<FileNode>> cameraListDatas;
    private Context mContext;
    private Handler mHandler;

    /**
     * Read once from the registered device info at construction, so a later change of device is
     * not reflected here.
     */
    protected String mDeviceIp;
    protected int mDevicePort;


    public TransferPicCameraGridAdapter(Context context, HashMap<FileNode, List<FileNode>> list, Handler handler) {
        this.mContext = context;
        this.cameraListDatas = list;
        this.mHandler = handler;
        setFileNodes();
        mDeviceIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
        mDevicePort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();

    }

    /**
     * Both special albums use addFirst, so whichever is met later in the map's iteration ends up
     * at index 0. If the fixed-name album is visited first and the uploading album second, the
     * uploading album comes first and the fixed one second. Every other album is appended in
     * iteration order.
     */
    private void setFileNodes() {
        LogWD.writeMsg(this, 4, "setFileNodes()");
        Set<FileNode> fileNodes = cameraListDatas.keySet();
        FileNode uploadAlbum = BackupTransferManager.getInstance().getUploadAlbum();
        boolean isUpload = BackupTransferManager.getInstance().isUploading();
        for (FileNode fileNode : fileNodes) {
            // This name is compared as a literal, here and in upDataItemView, so the check depends
            // on the node's exact file name.
            if ("\u9ed8\u8ba4\u76f8\u518c".equals(fileNode.getFileName())) {
                cameras.addFirst(fileNode);
            } else {
                // The uploading album is matched by file name, not by identity. The upload album is
                // checked for null first.
                if (uploadAlbum != null && uploadAlbum.getFileName().equals(fileNode.getFileName()) && isUpload) {
                    cameras.addFirst(fileNode);
                } else {
                    cameras.addLast(fileNode);
                }
            }
        }
    }

    @Override
    public int getCount() {
        LogWD.writeMsg(this, 4, "getCount()");
        int count = 0;
        // A null or empty map yields a count of 0; otherwise the rows are the albums of cameras.
        if (cameraListDatas != null && cameraListDatas.size() != 0) {
            count = cameras.size();
        }
        LogWD.writeMsg(this, 4, "getCount() count = " + count);
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Throws for a position outside cameras, since LinkedList.get checks its range.
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.pic_camera_gridlist_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The count comes from cameras, so every row has its album here.
        if (position < cameras.size()) {
            final FileNode fileNode = cameras.get(position);
            // Looked up with the album node as the key, so the node must still be a key in
            // cameraListDatas.
            final List<FileNode> fileNodes = cameraListDatas.get(fileNode);
            viewHolder.name.setText(fileNode.getFileName());
            viewHolder.size.setVisibility(View.GONE);

            //对缩略图的进度条管理
            viewHolder.circle.setRingMode(false);
            // Views are recycled, so the ring's mode, drag, bar and progress are reset on every
            // bind before the upload check may show it again.
            viewHolder.circle.setCanMove(false);
            viewHolder.circle.setShowProgressBar(false);
            viewHolder.circle.setProgress(0);

            // A thumbnail is loaded only when the first entry is a device-side file. Empty or
            // local lists show the default picture, not what the recycled view showed.
            if (fileNodes.size() != 0 && !fileNodes.get(0).isFileIsLocal()) {
                //这种情况fileNodes 列表中的fileNode是设备上的文件
                FileNode tempFileNode = fileNodes.get(0);

                //通过ImageLoad加载缩略图
                ImageLoad.displayImage(viewHolder.pic, tempFileNode, R.drawable.ic_backup_default);
            } else {
                viewHolder.pic.setImageResource(R.drawable.ic_backup_default);
            }
            // Cancel and the progress bar start hidden on each bind; the status checks below show
            // them again only for the album being uploaded.
            viewHolder.cancel.setVisibility(View.GONE);
            viewHolder.process.setVisibility(View.GONE);

            //判断是否已经添加到上传列表
            isExistUploadTask(viewHolder, fileNode);

            //判断是否是正在上传的item
            isBackup2ShowItem(viewHolder, fileNode);

            //删除某个相册
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, so after removeFileNode
                    // shifts the list the dialog gets the old index until the row is bound again.
                    deleteCameraList(fileNode, position);
                }
            });
            //修改某个相册的名称
            viewHolder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    renameCameraName(fileNode, position, fileNodes);
                }
            });

            //取消相册的上传
            viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel dialog gets only the context and style, not this album or the
                    // handler.
                    CancelBackupDialog cancelBackupDialog = new CancelBackupDialog(mContext, R.style.wdDialog);
                    cancelBackupDialog.show();
                    cancelBackupDialog.setCanceledOnTouchOutside(false);
                }
            });

            //提示相册正在上传或已添加到上传列表
            viewHolder.copying.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is visible both for an album waiting in the queue and for the one
                    // uploading, and either gives this same toast.
                    Toast.makeText(mContext, Strings.getString(R.string.PhotoBackup_Backuping_Hold, mContext), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return convertView;
    }

    private void deleteCameraList(FileNode fileNode, int postion) {
        LogWD.writeMsg(this, 4, "deleteCameraList()");
        DeleteCameraListDialog deleteCameraListDialog = new DeleteCameraListDialog(mContext, R.style.wdDialog, fileNode, mHandler, postion);
        deleteCameraListDialog.show();
        deleteCameraListDialog.setCanceledOnTouchOutside(false);
    }

    private void renameCameraName(FileNode fileNode, int postion, List<FileNode> fileNodes) {
        LogWD.writeMsg(this, 4, "renameCameraName()");
        RenameCameraListDialog renameCameraListDialog = new RenameCameraListDialog(mContext, R.style.wdDialog, fileNode, mHandler, postion, fileNodes);
        renameCameraListDialog.show();
        renameCameraListDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Caches the row's child views and is stored as the row's tag; every public helper below reads
     * it back from a view's tag.
     */
    private class ViewHolder {
        ImageView pic;
        TextView name;
        TextView size;
        TextView copying;
        ImageView usbIcon;
        ImageView delete;
        ImageView cancel;
        ImageView edit;
        ProgressBar process;
        MCircleSeekBar circle;

        public ViewHolder(View view) {
            pic = (ImageView) view.findViewById(R.id.camera_item_image);
            name = (TextView) view.findViewById(R.id.pic_camera_list_name);
            size = (TextView) view.findViewById(R.id.pic_camera_list_size);
            copying = (TextView) view.findViewById(R.id.camera_item_bg);
            usbIcon = (ImageView) view.findViewById(R.id.pic_camera_usb_icon);
            delete = (ImageView) view.findViewById(R.id.delete_cameralist);
            cancel = (ImageView) view.findViewById(R.id.upload_cancel);
            edit = (ImageView) view.findViewById(R.id.camera_list_edit);
            process = (ProgressBar) view.findViewById(R.id.upload_process);
            circle = (MCircleSeekBar) view.findViewById(R.id.upload_process_cricle);
        }
    }

    /**
     * 判断是否添加到上传列表
     */
    private void isExistUploadTask(ViewHolder viewHolder, FileNode fileNode) {
        LogWD.writeMsg(this, 4, "isExistUploadTask()");
        // Asks the shared transfer manager whether this album node is already queued for upload.
        boolean exist2Task = BackupTransferManager.getInstance().isExist2Task(fileNode);
        LogWD.writeMsg(this, 4, "isExistUploadTask() exist2Task = " + exist2Task);
        if (exist2Task) {
            viewHolder.copying.setText(Strings.getString(R.string.PhotoBackup_Waiting_Camera_List, mContext));
            viewHolder.copying.setVisibility(View.VISIBLE);
        } else {
            // Hides the upload controls for albums not in the queue, so a recycled row keeps no
            // status from its previous album.
            viewHolder.cancel.setVisibility(View.GONE);
            viewHolder.process.setVisibility(View.GONE);
            viewHolder.copying.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否是正在上传的item
     */
    private void isBackup2ShowItem(ViewHolder viewHolder, FileNode fileNode) {
        LogWD.writeMsg(this, 4, "isBackup2ShowItem()");
        // The album being uploaded is matched by file name, as in setFileNodes.
        boolean isUploading = BackupTransferManager.getInstance().isUploading();
        if (isUploading) {
            FileNode uploadAlbum = BackupTransferManager.getInstance().getUploadAlbum();
            if (uploadAlbum.getFileName().equals(fileNode.getFileName())) {
                FileNode f = BackupTransferManager.getInstance().getCurrUploadFile();
                // With no current file, the row keeps what getView and isExistUploadTask already
                // set.
                if (f != null) {
                    //显示当前正在上传的图片
                    String path = f.getFilePath();
                    try {
                        // Shows the file being uploaded in place of the album thumbnail; the gray
                        // color shows while it loads.
                        Glide.with(mContext)
                                .load(path)
                                .placeholder(R.color.appgray)
                                .skipMemoryCache(true)
                                .into(viewHolder.pic);
                    } catch (Exception e) {
                        //捕获图片加载异常
                        LogWD.writeMsg(e);
                    }

                    viewHolder.cancel.setVisibility(View.VISIBLE);
                    viewHolder.process.setVisibility(View.VISIBLE);
                    viewHolder.copying.setText(Strings.getString(R.string.PhotoBackup_Uploading_Camera_List, mContext));
                    viewHolder.copying.setVisibility(View.VISIBLE);

                    //显示当前上传进度比
                    int all = BackupTransferManager.getInstance().getAllNum();
                    int errorNum = BackupTransferManager.getInstance().getErrNum();
                    int succNum = BackupTransferManager.getInstance().getSuccNum();
                    // Done counts failed files as well as uploaded ones: 3 errors and 5 successes
                    // out of 10 give "8/10" and a bar at 80.
                    viewHolder.size.setText((errorNum + succNum) + "/" + all);
                    viewHolder.size.setVisibility(View.VISIBLE);

                    int process = getProcess(errorNum + succNum, all);

                    viewHolder.process.setProgress(process);

                    viewHolder.circle.setVisibility(View.VISIBLE);
                    // The ring's progress is set by the transfer manager, not from the counts
                    // computed here.
                    BackupTransferManager.getInstance().updataProcess(mContext, viewHolder.circle);
                }

            }
        } else {
            // This runs after isExistUploadTask in getView, so while nothing is uploading it also
            // hides the waiting label set just before.
            viewHolder.cancel.setVisibility(View.GONE);
            viewHolder.process.setVisibility(View.GONE);
            viewHolder.copying.setVisibility(View.GONE);
            viewHolder.circle.setVisibility(View.GONE);
        }
    }

    /**
     * 获取上传进度百分率
     *
     * @param culUpload 已处理的数量
     * @param allUpload 总数量
     */
    private int getProcess(int culUpload, int allUpload) {
        // Rounds the ratio to two decimals with DecimalFormat (a dot in any locale, as
        // parseDouble reads it), then rounds it to an int percentage. For example, 2 of 3 gives
        // 0.6666667, which formats as "0.67" and becomes 67.
        LogWD.writeMsg(this, 4, "getProcess() culNum = " + culUpload + " allNum = " + allUpload);
        float num = (float) culUpload / allUpload;
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String a = df.format(num);
        double pro = Double.parseDouble(a);
        int processResult = (int) Math.round(100.0 * pro);
        return processResult;
    }

    /**
     * 切换编辑和删除按钮的显示
     */

    public void upDataItemView(View view) {
        LogWD.writeMsg(this, 4, "upDataItemView()");
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The album with the fixed name never shows its edit and delete buttons.
        if (!"\u9ed8\u8ba4\u76f8\u518c".equals(viewHolder.name.getText().toString())) {
            // Visibility of edit decides the toggle for both buttons; delete is always set to
            // match it.
            int visibility = viewHolder.edit.getVisibility();
            if (visibility == View.VISIBLE) {
                viewHolder.edit.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.GONE);
            } else {
                viewHolder.edit.setVisibility(View.VISIBLE);
                viewHolder.delete.setVisibility(View.VISIBLE);
                setAnimator(view);
            }
        }
    }

    private void setAnimator(View view) {
        LogWD.writeMsg(this, 4, "setAnimator()");
        // Wobbles the row by under one degree either way; 80 ms per cycle and 5 repeats make 6
        // cycles, about 480 ms in all.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0, 0.8f, 0, -0.8f, 0);
        animator.setDuration(80);
        animator.setRepeatCount(5);
        animator.start();
    }

    /**
     * 判断删除和修改的按钮是否显示
     */
    public boolean isVisibility(View view) {
        LogWD.writeMsg(this, 4, "isVisibility()");
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        int visibility = viewHolder.edit.getVisibility();
        boolean result = visibility == View.VISIBLE ? true : false;
        if (result) {
            viewHolder.edit.setVisibility(View.GONE);
            viewHolder.delete.setVisibility(View.GONE);
        }
        return result;
    }

    /**
     * 判断是否正在上传
     */
    public boolean isUploading(View view) {
        LogWD.writeMsg(this, 4, "isUploading()");
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Relies on the status label, which is visible both while this album is queued and while
        // it uploads.
        int visibility = viewHolder.copying.getVisibility();
        return visibility == View.VISIBLE;
    }

    /**
     * 获取cameraName
     */
    public String getCameraName(View view) {
        LogWD.writeMsg(this, 4, "getCameraName()");
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Comes from the shown text, so it is the name as of the row's last bind.
        String cameraName = viewHolder.name.getText().toString();
        return cameraName;
    }

    /**
     * 从cameras中移除fileNode
     */
    public void removeFileNode(FileNode fileNode) {
        LogWD.writeMsg(this, 4, "removeFileNode()");
        // Only the display list changes, and getCount with it; cameraListDatas keeps the key.
        cameras.remove(fileNode);
    }

    /**
     * Rebuilds cameras from the new map with the same ordering; the grid redraws only once
     * notifyDataSetChanged is called.
     */
    public void setCameraList(HashMap<FileNode, List<FileNode>> cameraList) {
        LogWD.writeMsg(this, 4, "setCameraList() listSize = " + cameraList.size());
        this.cameraListDatas = cameraList;
        cameras.clear();
        setFileNodes();
    }
}
