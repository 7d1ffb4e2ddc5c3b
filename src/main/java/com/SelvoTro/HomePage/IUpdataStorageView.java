package com.SelvoTro.HomePage;

/**
 * The storage pages' call back to the home page.
 */
public interface IUpdataStorageView {
	/** Moves to the next storage page. */
	void changeStorageItem();
}
