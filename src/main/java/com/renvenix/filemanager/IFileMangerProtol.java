package com.renvenix.filemanager;

import com.renvenix.bean.FileInfo;
import com.renvenix.bean.ProccessPointInfo;
import com.renvenix.bean.UsbDiskInfo;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;

import java.util.List;

/**
 * 文件管理接口层
 */
public interface IFileMangerProtol {

    /**
     * 初始化文件分类处理器
     */
    void initFileClassifyHandler();

    /**
     * 获取指定路径的文件列表
     * @param filePath
     * @return
     */
    List<FileInfo> getFileListForPath(String filePath);

    /**
     * 获取指定路径下搜索到的文件列表
     * @param searchHead
     * @param searchKey
     * @param beginIndex
     * @param pageCount
     * @param sortType
     * @param isRefresh
     * @return
     */
    List<FileInfo> getFileListForSearchPath(String searchHead, String searchKey, long beginIndex, long pageCount,
                                            int sortType, boolean isRefresh);

    /**
     * 获取制定分页的文件列表
     */
    List<FileInfo> getFileListForPath(String filePath, int beginIndex, int pageCount,
                                      int sortType, boolean isFileFilter);

    /**
     * 获取指定的分类分页列表
     * @param classifyType
     * @param beginIndex
     * @param pageCount
     * @param sortType
     * @param isRefresh
     * @return
     */
    List<FileInfo> getFileListForType(int classifyType, int beginIndex, int pageCount,
                                      int sortType, boolean isRefresh);

    /**
     * 获取文件夹列信息
     * @param filePath
     * @return
     */
    FileInfo getFileInfoForPath(String filePath);

    /**
     * 查询路径是否存在
     * @param filePath
     * @return
     */
    boolean isFileExistAtPath(String filePath);

    /**
     * 新建一个文件或文件夹
     * @param filePath
     * @param isDir
     * @param motifyTime
     * @return
     */
    int createFile(String filePath, boolean isDir, long motifyTime);

    /**
     * 删除文件或文件夹
     * @param filePath
     * @param isDir
     * @return
     */
    int deleteFile(String filePath, boolean isDir);

    /**
     * 重命名文件夹
     * @param oldPath
     * @param newPath
     * @return
     */
    int renameFile(String oldPath, String newPath);
    /**
     * 移动文件
     * @param oldPath
     * @param newPath
     * @return
     */
    int moveFile(String oldPath, String newPath);

    /**
     * 读取文件到本地
     * @param srcFilePath
     * @param desFilePath
     * @param optType
     * @param seek
     * @param fileSpeed
     */
    int readFileFromPath(String srcFilePath, String desFilePath, int optType,
                         long seek, ProccessPointInfo fileSpeed);
    /**
     * 写文件到远程
     * @param srcFilePath
     * @param desFilePath
     * @param optType
     * @param seek
     * @param fileSpeed
     */
    int writeFileFromPath(String srcFilePath, String desFilePath, int optType,
                          long seek, ProccessPointInfo fileSpeed);

    /**
     * 以指定的模式打开一个文件
     * @param filePath
     * @param model
     * @return
     */
    Object openFile(String filePath, int model);

    /**
     * 操作完成后关闭文件，
     * @param pFile
     * @return
     */
    int closeFile(Object pFile);

    /**
     * 移动文件的读/写指针
     * @param pFile
     * @param offset
     * @return
     */
    long seekFile(Object pFile, long offset);

    /**
     * 读取文件
     * @param pFile
     * @param readbuf
     * @param len->readbuf's length
     * @return
     */
    int readFile(Object pFile, byte[] readbuf, long len);

    /**
     * 写入文件
     * @param pFile
     * @param readbuf
     * @param len->writebuf's length
     * @return
     */
    int writeFile(Object pFile, byte[] readbuf, int len);

    /**
     * 刷新文件
     * @param pFile
     */
    void flush(String pFile);
    /**
     * 开始扫描所有分类的文件列表
     */
    void beginScanAllFileHandle();

    /**
     * 读取设备的 SN码
     * @return
     */
    String getDevicesSN();

    /**
     * 获取远程设备的磁盘信息
     * @param diskInfo
     * @param udiskId
     * @return
     */
    int getDiskInfo(UsbDiskInfo diskInfo, int udiskId);

    /**
     * 获取远程设备的磁盘文件信息
     * @return
     */
    int getDiskFileSystemType();

    /**
     * 取消所有分类的文件列表扫描
     */
    void stopScanAllFileHandle();

    /**
     * 格式化磁盘
     */
    int formatDiskInfo(int fsType, int quickly, String volume);

    /**
     * 获取设备的固件信息
     * @param deviceFirmInfo
     * @return
     */
    int getFirmwareInfo(AOADeviceFirmInfo deviceFirmInfo);

    /**
     * 开始更新设备固件
     * @return
     */
    int upgradeFirmwareStart();

    /**
     *更新完固件，命令设备重启
     * @return
     */
    int upgradeFirmwareEnd();

    /**
     * 检测设备的固件是不是有效
     * @param filePath
     * @param filePathLen
     * @return
     */
    int checkFirmwareIsValid(byte[] filePath, long filePathLen);

    /**
     * 更新设备固件数据
     * @param updateBuffer
     * @param updateBufferLen
     * @return
     */
    int updateDeviceFirmware(byte[] updateBuffer, long updateBufferLen);

    /**
     * 检测设备当前的固件版本
     * @param retobj 收到设备的固件版本
     * @return
     */
    int getDeviceFirmwareVersion(StringBuilder retobj);

    /**
     * Switches the device to power mode. The implementation in ValsadexFileManger does nothing.
     * The static helper in ValsadexFileDevices sends the command only when a storage command
     * handle exists.
     */
    void charge2Power();

    /**
     * Applies the power-mode sleep time. Like charge2Power, it is a no-op in ValsadexFileManger.
     * The static helper in ValsadexFileDevices issues the command only when a command handle
     * exists.
     */
    void charge2PowerSleepTime();

}
