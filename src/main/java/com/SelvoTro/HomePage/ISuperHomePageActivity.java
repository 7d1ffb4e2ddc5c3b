package com.SelvoTro.HomePage;

import android.content.Intent;

/**
 * What a home page does: its views, the device session, the music icon and its broadcasts.
 */
public interface ISuperHomePageActivity {
	void initChildViewControlValue();

	void bandingClickListener();

	void autoRegisterDevice();

	void initTelephonyManager();

	void initUpdataApk();

	void autoClearCache();

	void stopClearCache();

	void languageChange();

	void deviceStatusChange(Intent intent);

	void unRegisterBoadcastReceiverHandle();

	void registerBoadcastReceiverHandle();

	void registerNotificationClickReciver();

	void musicPlayerIsOpen();

	/** 1 = no player, 2 = playing, 3 = paused. */
	void refreshMusicStatusView(int status);
}
