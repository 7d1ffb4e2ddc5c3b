package valsadex.BasicHandleRelated.setting.bean;

/**
 * One row of a settings list: its title, an info text on the right, and an on/off switch when
 * it has one. A row that can't be selected is not clickable itself; only its switch acts.
 */
public class WSBean {
	private String mWSTitle;
	private String mWSInfo;
	private boolean hasOnOff;
	private boolean canNotSelect;
	private boolean isOn;

	public String getWSTitle() {
		return mWSTitle;
	}

	public void setWSTitle(String title) {
		mWSTitle = title;
	}

	public String getWSInfo() {
		return mWSInfo;
	}

	public void setWSInfo(String info) {
		mWSInfo = info;
	}

	public boolean isHasOnOff() {
		return hasOnOff;
	}

	public void setHasOnOff(boolean hasOnOff) {
		this.hasOnOff = hasOnOff;
	}

	public boolean isCanNotSelect() {
		return canNotSelect;
	}

	public void setCanNotSelect(boolean canNotSelect) {
		this.canNotSelect = canNotSelect;
	}

	public boolean isOn() {
		return isOn;
	}

	public void setOn(boolean on) {
		isOn = on;
	}
}
