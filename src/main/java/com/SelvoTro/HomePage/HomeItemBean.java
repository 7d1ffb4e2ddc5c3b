package com.SelvoTro.HomePage;

/**
 * One cell of the home page's function grid: its label, its icon (0 for none) and whether it can
 * be used.
 */
public class HomeItemBean {
	private int nameID;
	private int resourceID;
	private boolean enable;

	public int getNameID() {
		return nameID;
	}

	public void setNameID(int nameID) {
		this.nameID = nameID;
	}

	public int getResourceID() {
		return resourceID;
	}

	public void setResourceID(int resourceID) {
		this.resourceID = resourceID;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
