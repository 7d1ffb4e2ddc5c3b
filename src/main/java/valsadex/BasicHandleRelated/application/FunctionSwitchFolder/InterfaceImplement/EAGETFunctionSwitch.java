/*
 * Supplies one vendor profile: getFSContent is invoked by FunctionSwitch.setValue when the tag
 * matches, and it assigns a fixed value to most FunctionSwitch statics in a single pass. It reads
 * nothing and returns nothing. The two chat links, the product-line text and TRANSFER_CURRENT_WAY
 * are not assigned here, so they keep their previous values.
 */
package valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;

public class EAGETFunctionSwitch implements FunctionSwitchInterface {

	@Override
	public void getFSContent() {
		FunctionSwitch.pp_function_switch = false;
		FunctionSwitch.qrcode_function_switch = false;
		FunctionSwitch.nfc_function_switch = false;
		FunctionSwitch.wps_function_switch = true;
		FunctionSwitch.chromecast_function_switch = false;
		FunctionSwitch.dlna_push_function_switch = true;
		FunctionSwitch.backup_function_switch = true;
		FunctionSwitch.video_function_switch = true;
		FunctionSwitch.connect_ssid_function_switch = false;
		FunctionSwitch.phone_port_land_switch = false;
		FunctionSwitch.dropbox_cloud_function_switch = false;
		FunctionSwitch.baidu_cloud_function_switch = false;
		FunctionSwitch.wifi_5g_setting_switch = false;
		FunctionSwitch.support_get_battery_status = false;
		FunctionSwitch.support_can_remove_usb = false;
		FunctionSwitch.support_can_set_dlnapath = false;
		FunctionSwitch.support_showorset_5gapinfo = false;
		FunctionSwitch.support_guest_user = false;
		FunctionSwitch.camera_upload_switch = true;
		FunctionSwitch.login_customDevice_switch = true;
		FunctionSwitch.new_remote_switch = true;
		FunctionSwitch.support_storage_sdk = false ;
		FunctionSwitch.auto_backup_switch = false;
		FunctionSwitch.lincese_check_switch = false;
		// Only the about-screen link and phone number are replaced; the chat links stay as
		// FunctionSwitch declared them.
		FunctionSwitch.phone_about_link_url = "http://www.vendor-site.example";
		FunctionSwitch.phone_about_tel = "4000000002";

		// Overrides the default provider authority with this profile's own value.
		FunctionSwitch.authorities = "com.eaget2.application.fileprovider";

	}

}
