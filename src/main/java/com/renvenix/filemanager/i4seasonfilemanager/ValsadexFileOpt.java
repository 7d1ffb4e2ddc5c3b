/*
 * Bridges a file browser to a storage device reached through a shared native command handle, and
 * to a local media database. The listing methods fetch VSFileInfoBean entries from the device and
 * convert each one into a FileInfo; some of them page and sort on the device side. The transfer
 * methods copy a file between local disk and the device through a ".temp" name and report progress
 * into a ProccessPointInfo, which the caller also uses to cancel. The temp file is renamed to the
 * final name only after a full copy. Search results come from the DLNAManager database and are
 * paged in memory, and the last query's parameters are kept in fields for comparison with the next
 * call.
 */
package com.renvenix.filemanager.i4seasonfilemanager;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.renvenix.bean.ProccessPointInfo;
import com.renvenix.filemanager.localfilemanager.LocalFileOpt;
import com.renvenix.filesclassify.DLNAFileDBInfo;
import com.renvenix.filesclassify.DLNAManager;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import com.renvenix.utils.Constants;
import com.renvenix.utils.FileUtil;
import com.renvenix.utils.UtilTools;
import com.jni.StorageDeviceCommand;
import com.jni.UStorageDeviceModule;
import com.jnibean.FTATimeInfoBean;
import com.jnibean.VSFileInfoBean;
import com.jnibean.VSFileInfoObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no device connection of its own: each device method reads
 * UStorageDeviceModule.getInstance().gStorageCommandHandle when it is called, so a handle replaced
 * between calls is picked up by the next call.
 */
public class ValsadexFileOpt {

    /**
     * This field and the next four record the parameters of the last search that was fetched. Only
     * saveFileListValue writes them, and filePath and searchKey stay null until the first save.
     */
    private String searchKey;

    private String filePath;

    private int dlnaType;

    private int sortType;

    private int sourceType;

    /**
     * isNeedGetAllFileInfo checks its size first; while it is empty, every search call goes back
     * to the database.
     */
    private ArrayList<FileInfo> mFileArray;

    /**
     * Singleton that answers the database-backed queries: the type listing and the search.
     */
    private DLNAManager mDLNAManager;

    // 传输过程中使用的临时文件后缀
    private String TEMP = ".temp";

    /**
     * Starts with the "None" file kind and "None" source, so the first recorded query always
     * differs from these defaults.
     */
    public ValsadexFileOpt(){
        dlnaType = Constants.FileClassifiesType.FileTypeWithNone.getFileType();
        sourceType = LocalFileOpt.SourceType.SourceTypeWithNone.getSourceType();
        mFileArray = new ArrayList<FileInfo>();
        mDLNAManager = DLNAManager.getInstance();
    }

    /**
     * 获取某一个路径下的文件列表 该方法不带排序
     *
     * @param filePath
     * @return
     */
    public List<FileInfo> getFileListForPath(String filePath){


        // The device result code is not checked here, and every returned entry is kept,
        // $RECYCLE.BIN included, unlike the paged overload. An empty path returns an empty list
        // without touching the device.
        ArrayList<VSFileInfoBean> fileLists = new ArrayList<VSFileInfoBean>();
        List<FileInfo> fileArray = new ArrayList<FileInfo>();
        if("".equals(filePath)){
            fileArray = new ArrayList<FileInfo>();
        }else{
            StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
            gStorageCommandHandle.vsAcceptFileList(filePath,fileLists);
            for (VSFileInfoBean node : fileLists) {
                FileInfo fileInfo = new FileInfo();
                UtilTools.changeVSFileInfoBean(fileInfo,node);
                fileArray.add(fileInfo);
            }
        }

        return fileArray;
    }

    /**
     * 获取某一个路径下的文件列表，pageCount 不为 -1 时分页并排序
     *
     * @param filePath
     * @return
     */
    public List<FileInfo> getFileListForPath(String filePath,int beginIndex,int pageCount,int sortType,boolean isRefresh){


        // A non-zero device code, an empty path or a null handle all give an empty list, never
        // null.
        ArrayList<VSFileInfoBean> fileLists = new ArrayList<VSFileInfoBean>();
        List<FileInfo> fileArray = new ArrayList<FileInfo>();
        if("".equals(filePath)){
            fileArray = new ArrayList<FileInfo>();
        }else{
            StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
            LogWD.writeMsg(this,1, "开始获取文件文件列表--- filePath: " + filePath);
            int errCode = 0;
            // The app's sort constant is mapped to the device's own sort code. It is used only
            // when paging is requested.
            int sortSdkType = UtilTools.getSortType(sortType);
            // A pageCount of -1 lists the whole folder without sorting, so beginIndex and the sort
            // code go unused. Any other value passes beginIndex, pageCount and the mapped sort
            // code to vsSortFileList.
            if(pageCount == -1){
                if(gStorageCommandHandle == null) return fileArray;
                errCode = gStorageCommandHandle.vsAcceptFileList(filePath,fileLists);
            }else{
                if(gStorageCommandHandle == null) return fileArray;
                errCode = gStorageCommandHandle.vsSortFileList(filePath,beginIndex,pageCount,sortSdkType,fileLists);
            }
            LogWD.writeMsg(this,1, "开始获取文件文件列表，结束--- errCode: " + errCode + ";size: "+fileLists.size());

            // Entries are converted only when the call returned 0. Entries with a null name and
            // the "$RECYCLE.BIN" folder are dropped, so a page can hold fewer items than
            // pageCount.
            if(errCode == 0){
                for (VSFileInfoBean node : fileLists) {
                    FileInfo fileInfo = new FileInfo();
                    UtilTools.changeVSFileInfoBean(fileInfo,node);
                    if( fileInfo.getFileName() != null&& !fileInfo.getFileName().equals("$RECYCLE.BIN")){
                        fileArray.add(fileInfo);
                    }
                }
            }
        }

        return fileArray;
    }


    /**
     * 获取搜索结果的文件列表，按页返回
     * @param searchKey
     * @param filePath
     * @param beginIndex
     * @param pageCount
     * @param sortType
     * @return
     */
    public List<FileInfo> getFileListForSearchPath(String filePath, String searchKey, long beginIndex, long pageCount, int sortType, boolean isRefresh){
        List<FileInfo> fileArray = null;
        // This call also records the new parameters when it reports a change. It is passed the
        // sourceType and dlnaType fields themselves, so for this path only the other arguments can
        // differ from the stored ones.
        boolean isNeed = isNeedGetAllFileInfo(beginIndex,pageCount,sourceType,sortType,filePath,dlnaType,searchKey,isRefresh);
        if(isNeed){
            fileArray = getFileListForSearch(searchKey,filePath,sortType);
        }
        // Paging happens in memory on the full search result; for example, beginIndex 20 and
        // pageCount 10 over 25 results gives items 20 to 24.
        return getFileListForPageBeginIndex(beginIndex, pageCount, fileArray);
    }

    /**
     * 获取某一个类型下，文件列表
     *
     * @param classifyType
     * @param beginIndex
     * @param pageCount
     * @param sortType
     * @return
     */
    public List<FileInfo> getFileListForType(int classifyType, long beginIndex, long pageCount, int sortType,boolean isRefresh){


        ArrayList<VSFileInfoBean> fileLists = new ArrayList<VSFileInfoBean>();
        List<FileInfo> dataList = new ArrayList<FileInfo>();
        // The classify type and the sort type are both mapped to device codes through UtilTools.
        // beginIndex and pageCount are cast to int for the native call.
        int sortSdkType = UtilTools.getSortType(sortType);
        int fileType = UtilTools.getFileType(classifyType);
        StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        int errCode = gStorageCommandHandle.vsTypeFileList(fileType, (int) beginIndex, (int) pageCount, sortSdkType, fileLists);

        // Uses the same filter as the paged folder listing: results are kept only on code 0, and
        // null names and "$RECYCLE.BIN" are dropped.
        if(errCode == 0){
            for (VSFileInfoBean node : fileLists) {
                FileInfo fileInfo = new FileInfo();
                UtilTools.changeVSFileInfoBean(fileInfo,node);
                if( fileInfo.getFileName() != null&& !fileInfo.getFileName().equals("$RECYCLE.BIN")){
                    dataList.add(fileInfo);
                }
            }
        }
        return dataList;
    }


    //根据路径获取文件文件信息
    public FileInfo getFileInfoForPath(String filePath){
        // Exactly one trailing slash is removed before the lookup, so "/a/b/" is queried as
        // "/a/b".
        String path = filePath;
        if(filePath.endsWith("/")){
            path = filePath.substring(0,filePath.length() - 1);
        }
        StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        int errCode = 0;
        VSFileInfoBean vsFileInfoBean = new VSFileInfoBean();
        FileInfo fileInfo = new FileInfo();
        errCode = gStorageCommandHandle.vsAcceptFileInfo(path,vsFileInfoBean);
        // On a non-zero code the blank FileInfo made above is returned, so callers always get an
        // object, never null.
        if (errCode == 0){
            UtilTools.changeVSFileInfoBean(fileInfo,vsFileInfoBean);
        }
        return fileInfo;
    }


    /**
     * 从局域网中读取文件，下载会用到
     * @param srcFilePath
     * @param desFilePath
     * @param optType
     * @param seek
     * @param fileSpeed
     * @return
     */
    public int readFileFromPath(String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed){

        // Stays -1 when there is no command handle, so a missing device reads as a failure.
        int ret = -1;

        StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if(gStorageCommandHandle == null) return ret;

        LogWD.writeMsg(this,8, "srcFilePath-----"+srcFilePath+"-------desFilePath"+desFilePath);
        // Filled in by vsOpenFile and then used by the seek, read and close calls. The open result
        // is returned straight away when it is non-zero.
        VSFileInfoObject pf = new VSFileInfoObject();
        if(!FileUtil.pathIsEmpty(srcFilePath)){
            ret = gStorageCommandHandle.vsOpenFile(srcFilePath,1,pf);
            LogWD.writeMsg(this,8, "文件打开-----："+ret);
            if(ret != 0){
                return ret;
            }
        }

        VSFileInfoBean vsFileInfoBean = new VSFileInfoBean();
        // The remote size is reported to fileSpeed before any byte is copied, so a listener has
        // the total from the start. The return code of this lookup is not used.
        gStorageCommandHandle.vsAcceptFileInfo(srcFilePath,vsFileInfoBean);
        long fileSize = vsFileInfoBean.getmFileSize();
        fileSpeed.setFileSize(fileSize);
        LogWD.writeMsg(this,8, "文件大小-----"+fileSize);
        // Counts only the bytes copied in this call. It starts at 0 even when seek is above 0, so
        // progress for a resumed download measures this call's bytes against the whole file size.
        long curSize = 0;
        try{
            // The download goes to desFilePath plus ".temp", and missing parent folders are
            // created first. The final name appears only through the rename below.
            File file = new File(desFilePath+TEMP);
            if(!file.exists()){
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // A resumed download (seek above 0) appends to the part already in the .temp file.
            FileOutputStream fileStream = new FileOutputStream(file, seek > 0);
            BufferedOutputStream bufStream = new BufferedOutputStream(fileStream);

            // Positions the device file at seek to line up with the appended local part. On
            // failure the handle and the stream are closed and the device code is returned, and
            // the .temp file stays.
            ret = gStorageCommandHandle.vsSeekFile(pf,seek);
            LogWD.writeMsg(this,8, "文件偏移-----："+ret);
            if(ret != 0){
                gStorageCommandHandle.vsCloseFile(pf);
                bufStream.close();
                return ret;
            }

            // One buffer is reused for every chunk, and only the readLean bytes actually filled
            // are written.
            int len = 262144;
            byte[] buf = new byte[len];
            int readLean = 0;
            do{
                readLean = gStorageCommandHandle.vsReadFile(pf,buf,len);
                // A read result of 0 (end of file) or below (a read failure) ends the loop.
                if(readLean <= 0) break;
                LogWD.writeMsg(this,8, "文件读-----："+readLean);
                bufStream.write(buf,0,readLean);

                curSize += readLean;
                fileSpeed.setCurSize(curSize);
                int process = UtilTools.getProcess(curSize,fileSize);
                fileSpeed.setProcess(process);
                // Cancellation is checked after each chunk is written, so at most one more chunk
                // lands after the flag is set.
                if(fileSpeed.getIsCancel()){
                    break;
                }
            }while (true);
            // A cancel returns 0 and leaves the partial .temp file in place. Because of the append
            // mode above, a later call with a positive seek can continue it.
            if(fileSpeed.getIsCancel() == true){
                ret = gStorageCommandHandle.vsCloseFile(pf);
                LogWD.writeMsg(this,8, "文件关闭-----："+ret);
                bufStream.close();
                return 0;
            }
            // A read failure keeps the .temp file and is not renamed.
            if(readLean < 0){
                gStorageCommandHandle.vsCloseFile(pf);
                bufStream.close();
                return -1;
            }

            File targetFile  = new File(desFilePath);
            // An existing target is deleted first because File.renameTo can fail when the
            // destination already exists on some platforms.
            if(targetFile.exists())
            {
                targetFile.delete();
            }

            boolean renameTo = file.renameTo(targetFile);

            ret = gStorageCommandHandle.vsCloseFile(pf);
            LogWD.writeMsg(this,8, "文件关闭-----："+ret);
            bufStream.close();
            // A failed rename is a failure, whatever vsCloseFile returned.
            if(renameTo){
                fileSpeed.setProcess(100);
                ret = 0;
            }else{
                ret = -1;
            }

        }catch (Exception e) {
            // Any exception reports -1, and the .temp file is left where it is.
            ret = -1;
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 向局域网中写入文件，上传会用到
     * @param srcFilePath   本地将要被上传的文件
     * @param desFilePath   将要被拷贝的位置
     * @param optType       操作类型
     * @param seek          被上传文件的偏移量
     * @param fileSpeed     文件传输中的动态信息
     * @return
     */
    public int writeFileFromPath(String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed){

        // Returned as-is when there is no handle or the local source file does not exist.
        int ret = -1;

        StorageDeviceCommand gStorageCommandHandle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if(gStorageCommandHandle == null) return ret;

        File file = new File(srcFilePath);
        LogWD.writeMsg(this,8, "文件是否存在");
        if(file.exists()){
            // The local length is the total used for progress.
            long fileSize = file.length();
            fileSpeed.setFileSize(fileSize);
            long curSize = 0;
            try{
                FileInputStream fileStream = new FileInputStream(file);
                BufferedInputStream bufStream = new BufferedInputStream(fileStream);

                VSFileInfoBean vsFile = new VSFileInfoBean();
                LogWD.writeMsg(this,8, "获取文件信息 ");
                // Looks for a leftover temp entry on the device; a null name in the returned bean
                // is treated as "no entry".
                int err = gStorageCommandHandle.vsAcceptFileInfo(desFilePath+TEMP,vsFile);
                LogWD.writeMsg(this,8, "获取文件信息 errCode: "+err);
                // A leftover .temp entry from an earlier attempt is removed first, using the file
                // or directory delete call to match its type; a resumed upload (seek above 0)
                // keeps it and writes on after its first seek bytes.
                boolean isResume = seek > 0 && vsFile.getmFileName() != null;
                if(vsFile.getmFileName() == null){
                    LogWD.writeMsg(this,8, "获取文件信息 文件不存在: ");
                }else if(!isResume){
                    LogWD.writeMsg(this,8, "获取文件信息 文件存在: ");
                    boolean isFile = vsFile.ismIsFile();
                    if (isFile) {
                        gStorageCommandHandle.vsDeleteFile(desFilePath+TEMP);
                    } else {
                        gStorageCommandHandle.vsDeleteDir(desFilePath+TEMP);
                    }
                }


                FTATimeInfoBean ftaTimeInfoBean = new FTATimeInfoBean();
                // File.lastModified is in milliseconds and is divided down to whole seconds, for
                // example 5250 becomes 5. Both the create time and the modify time take the local
                // modify time.
                ftaTimeInfoBean.setmModifyTime(file.lastModified() / 1000);
                ftaTimeInfoBean.setmCreateTime(file.lastModified() / 1000);
                // A resumed upload skips creation and reuses the existing .temp entry; otherwise a
                // failed create returns its code.
                ret = isResume ? 0 : gStorageCommandHandle.vsCreateFile(desFilePath+TEMP,ftaTimeInfoBean);
                LogWD.writeMsg(this,8, "创建文件 errCode: "+ret);
                if(ret != 0){
                    bufStream.close();
                    return ret;
                }

                VSFileInfoObject pf = new VSFileInfoObject();
                // Opened with mode 2, unlike the mode 1 used by the download path. A non-zero
                // result is returned after the local stream is closed.
                ret = gStorageCommandHandle.vsOpenFile(desFilePath+TEMP,2,pf);
                if(ret != 0){
                    bufStream.close();
                    return ret;
                }
                LogWD.writeMsg(this,8, "打开文件 ret: "+ret);
                ret = gStorageCommandHandle.vsSeekFile(pf,seek);
                if(ret != 0){
                    gStorageCommandHandle.vsCloseFile(pf);
                    bufStream.close();
                    return ret;
                }
                // The local file is read from the same offset as the device file is written.
                bufStream.skip(seek);

                int len = 262144;
                byte[] buf = new byte[len];
                int readLean = 0;
                do{
                    readLean = bufStream.read(buf,0,len);
                    if(readLean == -1){
                        break;
                    }
                    // The return of vsWriteFile is taken as the byte count written. A -1 ends the
                    // loop and leaves ret at -1 for the check below.
                    ret = gStorageCommandHandle.vsWriteFile(pf,buf,readLean);
                    if(ret == -1){
                        LogWD.writeMsg(this,8, "写出错 ret: "+ret);
                        break;
                    }
                    curSize += ret;
                    fileSpeed.setCurSize(curSize);
                    int process = UtilTools.getProcess(curSize,fileSize);
                    fileSpeed.setProcess(process);
                    // Checked after each chunk, so one more chunk may be written after the flag is
                    // set.
                    if(fileSpeed.getIsCancel()){
                        break;
                    }
                }while (true);
                LogWD.writeMsg(this,8, "上传文件结束 ret: "+ret);
                bufStream.close();
                gStorageCommandHandle.vsCloseFile(pf);
                // A cancelled upload returns 0 and leaves the .temp entry on the device, where a
                // resumed call with a positive seek can write on after it.
                if(fileSpeed.getIsCancel() == true){
                    return 0;
                }

                if(ret == -1){
                    ret = -1;
                }else{
                    // Any file already at the destination is deleted before the rename. Only a
                    // rename result of 0 sets progress to 100 and ret to 0.
                    boolean fileExistAtPath = UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(desFilePath);
                    if(fileExistAtPath){
                        gStorageCommandHandle.vsDeleteFile(desFilePath);
                    }
                    int renameFile = gStorageCommandHandle.vsRenameFile(desFilePath+TEMP,desFilePath);
                    if(renameFile == 0){
                        fileSpeed.setProcess(100);
                        ret = 0;
                    }
                }

            }catch (Exception e) {
                // Any exception, whether from the local stream or a device call, reports -1.
                ret = -1;
                e.printStackTrace();
            }

            LogWD.writeMsg(this,8, "返回 ret: "+ret);
        }

        return ret;
    }

    /**
     * 获取所有的文件信息
     * @param fileType
     * @param sortType
     * @return
     */
    private List<FileInfo> getAllFileListForType(int fileType, int sortType) {

        // Reads the list from the DLNAManager database rather than the device, already in the
        // requested sort order, and converts it entry by entry.
        List<DLNAFileDBInfo> dataList = mDLNAManager.getDlnaFileList(fileType,sortType);
        return changeDBFileInfoToISFileInfo(dataList);
    }

    /**
     * 将数据库文件信息转换成局域网下的文件文件信息
     * @param fileDBInfos
     * @return
     */
    private List<FileInfo> changeDBFileInfoToISFileInfo(List<DLNAFileDBInfo> fileDBInfos) {
        // Keeps the database order, and each FileInfo is filled from its DLNAFileDBInfo by
        // FileInfo itself.
        ArrayList<FileInfo> dataList = new ArrayList<FileInfo>();
        for (int i = 0; i < fileDBInfos.size(); i++) {
            DLNAFileDBInfo fileDBInfo = fileDBInfos.get(i);
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFileInfoValueForDBFileInfo(fileDBInfo);
            dataList.add(fileInfo);
        }
        return dataList;
    }

    /**
     * 用于分页的显示
     * @param beginIndex
     * @param pageCount
     * @param dataList
     * @return
     */
    private List<FileInfo> getFileListForPageBeginIndex(long beginIndex, long pageCount, List<FileInfo> dataList) {
        List<FileInfo> pageArray = new ArrayList<FileInfo>();
        // A pageCount of -1 returns the list passed in unchanged, with no copy.
        if (pageCount != -1) {
            // A negative start is clamped to 0.
            if(beginIndex <= 0){
                beginIndex = 0;
            }
            // For example, 25 items with beginIndex 30 gives -5, so the page is empty instead of
            // an out-of-range subList.
            long size = dataList.size() - beginIndex;
            if(size < 1){
                return pageArray;
            }
            // The end is the smaller of what remains and pageCount: 25 items from index 20 with
            // pageCount 10 gives subList(20, 25). subList returns a view backed by dataList, so
            // changes to one show in the other.
            pageArray = dataList.subList((int) beginIndex, (int) beginIndex + (int) (size <= pageCount ? size : pageCount));
            return pageArray;
        }else{
            return dataList;
        }
    }

    /**
     * 搜索文件
     * @param searchKey
     * @param filePath
     * @param sortType
     * @return
     */
    private List<FileInfo> getFileListForSearch(String searchKey, String filePath, int sortType) {

        // Matching runs in the DLNAManager database query, scoped by filePath and ordered by
        // sortType.
        List<DLNAFileDBInfo> fileDBInfos = mDLNAManager.getSearchFileList(searchKey,filePath,sortType);
        return changeDBFileInfoToISFileInfo(fileDBInfos);
    }

    /**
     * 记录当前参数，
     * 用于判断上一次获取文件列表和本次获取文件列表是否不一致 如果数据是一致就不需要重新 获取文件列表信息
     * @param beginIndex
     * @param count
     * @param sourceType
     * @param sortType
     * @return
     */
    private boolean isNeedGetAllFileInfo(long beginIndex, long count, int sourceType, int sortType, String filePath, int dlnaType, String searchKey,boolean isRefresh){
        // The checks run in order, and the first one that matches forces a refetch. An empty
        // cache, a refresh request and a request for the first page (beginIndex 0) come before any
        // comparison with the stored parameters.
        boolean isNeed = false;
        if(mFileArray.size() == 0){
            isNeed = true;
        }else if(isRefresh){
            isNeed = true;
        }else if(beginIndex == 0){
            isNeed = true;
        }else if(this.sourceType != sourceType){
            isNeed = true;
        }else if(this.sortType == sortType){
            isNeed = true;
        }else if(this.sourceType == sourceType && !this.filePath.equals(filePath)){
            isNeed = true;
        }else if(this.sourceType == sourceType && this.dlnaType != dlnaType){
            isNeed = true;
        }else if(this.sourceType == sourceType && !this.searchKey.equals(searchKey)){
            isNeed = true;
        }

        // Parameters are saved only when a refetch happens, so the stored values always describe
        // the query behind the last fetch.
        if(isNeed){
            saveFileListValue(sourceType,sortType,filePath,dlnaType,searchKey);
        }
        return isNeed;
    }

    /**
     * Writes all five recorded query fields together so they never describe different queries.
     */
    private void saveFileListValue(int sourceType, int sortType, String filePath, int dlnaType, String searchKey){
        this.sourceType = sourceType;
        this.sortType = sortType;
        this.filePath = filePath;
        this.dlnaType = dlnaType;
        this.searchKey = searchKey;
    }




}
