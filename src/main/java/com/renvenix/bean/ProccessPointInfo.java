package com.renvenix.bean;

/**
 * Progress and cancel flag of one transfer: written by the transfer thread, read by the one that
 * shows the progress.
 */
public class ProccessPointInfo {
	private volatile long fileSize;
	private volatile long curSize;
	private volatile int process;
	private volatile boolean isCancel;

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setCurSize(long curSize) {
		this.curSize = curSize;
	}

	public int getProcess() {
		return process;
	}

	public void setProcess(int process) {
		this.process = process;
	}

	public boolean getIsCancel() {
		return isCancel;
	}

	public void setIsCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}
}
