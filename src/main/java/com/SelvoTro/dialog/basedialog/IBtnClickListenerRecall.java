package com.SelvoTro.dialog.basedialog;

/**
 * The buttons of a CenterDialog.
 */
public interface IBtnClickListenerRecall {
	void okBtnClickListener();

	void cancelBtnClickListener();
}
