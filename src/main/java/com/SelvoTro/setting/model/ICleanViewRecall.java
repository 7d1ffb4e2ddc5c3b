package com.SelvoTro.setting.model;

/**
 * Answers of CleanCacheHandler, on its worker thread.
 */
public interface ICleanViewRecall {
	void getFileSizeSuccess(String fileSizeStr);

	void deleteFileSizeSuccess();

	/** 3: the cache could not be cleaned. */
	void handlerStatus(int status);
}
