package com.SelvoTro.newphonebackup.database;

import android.content.Context;

import com.SelvoTro.newphonebackup.bean.PhoneBackupInfo;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One shared facade over PhoneBackupOpt. initDao must run before any other method; until then
 * mPhoneBackupOpt is null and every call throws NullPointerException.
 */
public class PhoneBackupSqlManager {

	private PhoneBackupOpt mPhoneBackupOpt;
	private static PhoneBackupSqlManager instance;
	private static Lock mLock = new ReentrantLock();

	private PhoneBackupSqlManager() {

	}

	/**
	 * Lazy singleton; the second check under the lock keeps two racing threads from each creating
	 * an instance.
	 */
	public static PhoneBackupSqlManager getInstance() {
		if (instance == null) {
			mLock.lock();
			if (instance == null) {
				instance = new PhoneBackupSqlManager();
			}
			mLock.unlock();
		}
		return instance;
	}

	/**
	 * Calling this again replaces the current dao with one bound to the new context.
	 */
	public void initDao(Context context) {
		mPhoneBackupOpt = new PhoneBackupOpt(context);
	}

	/**
	 * 添加备份记录
	 * 
	 * @param phoneBackupInfo
	 *            备份信息
	 * 
	 * @return boolean
	 */
	public boolean addHasBackupList(PhoneBackupInfo phoneBackupInfo) {
		return mPhoneBackupOpt.addHasBackupList(phoneBackupInfo);
	}

	/**
	 * 更改相册列表
	 * 
	 * @param phoneBackupInfo
	 *            备份信息
	 * 
	 * @return boolean
	 */
	public boolean updataCameraList(PhoneBackupInfo phoneBackupInfo) {
		return mPhoneBackupOpt.updataCameraList(phoneBackupInfo);
	}

	/**
	 * 删除备份记录
	 * 
	 * @param sn
	 *            sn
	 * @param size
	 *            文件大小
	 * @param name
	 *            文件名
	 * @param time
	 *            创建时间
	 * @return boolean
	 */
	public boolean deleteBackupRecord(String sn, String name, long size, long time) {
		return mPhoneBackupOpt.deleteBackupRecord(sn, name, size, time);
	}

	/**
	 * 获取备份记录
	 * 
	 * @param sn
	 *            sn
	 * @param size
	 *            文件大小
	 * @param name
	 *            文件名
	 * @param time
	 *            创建时间
	 * @return PhoneBackupInfo，不存在时为null
	 */
	public PhoneBackupInfo getPhoneBackupInfo(String sn, String name, long size, long time) {
		return mPhoneBackupOpt.getPhoneBackupInfo(sn, name, size, time);
	}

	/**
	 * 获取备份是否存在
	 * 
	 * @param sn
	 *            sn
	 * @param size
	 *            文件大小
	 * @param name
	 *            文件名
	 * @param time
	 *            创建时间
	 * @return boolean
	 */
	public boolean isHasBackup(String sn, String name, long size, long time) {
		// True when at least one row matches all four keys; duplicates still count as one.
		PhoneBackupInfo phoneBackupInfo = mPhoneBackupOpt.getPhoneBackupInfo(sn, name, size, time);
		return phoneBackupInfo!=null?true:false;
	}

	/**
	 * 获取所有备份
	 * 
	 * @return List<PhoneBackupInfo>
	 */
	public List<PhoneBackupInfo> getAllHasBackupList() {
		return mPhoneBackupOpt.getAllHasBackupList();
	}
}
