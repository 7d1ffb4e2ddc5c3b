package com.SelvoTro.HomePage.FirmUpgrade;

/**
 * A firmware offered by the firmware server: its file name and its dotted version.
 */
public class FwVersionUpdataInfo {
	private String fwname;
	private String fwver;
	private String fwurl;

	public FwVersionUpdataInfo(String fwname, String fwver, String fwurl) {
		this.fwname = fwname;
		this.fwver = fwver;
		this.fwurl = fwurl;
	}

	public String getFwname() {
		return fwname;
	}

	public String getFwver() {
		return fwver;
	}

	public String getFwurl() {
		return fwurl;
	}
}
