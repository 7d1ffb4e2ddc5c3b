/*
 * Holds app-wide feature flags, links and settings as mutable static fields with per-field
 * defaults, and setValue overwrites them with one vendor profile. setValue compares the fixed
 * vendor tag against a chain of exact names. On a match it builds that FunctionSwitchInterface
 * implementation and calls its getFSContent, which writes straight into these statics. Code that
 * reads the fields before setValue runs sees the defaults declared below. Any field that a profile
 * does not assign keeps its default afterwards.
 */
package valsadex.BasicHandleRelated.application.FunctionSwitchFolder;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.AIGOFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.ASUSFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.EAGETFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.EMTECFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.FILEHUB_PLUSFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.FunctionSwitchInterface;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.INTENSOFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.INTENSOFunctionSwitchPro;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.IOVSTFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.MACALLYFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.MEDIONFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.PNYFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.PRIENTONFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.ROITSFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.TRIPMATEFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.VERBATIMFunctionSwitch;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.InterfaceImplement.ZHONGLIANFunctionSwitch;

public class FunctionSwitch {
	/**
	 * Compile-time constant that picks the branch in setValue; matching uses case-sensitive
	 * equals, so a tag that differs only in letter case selects no profile at all.
	 */
	public final static String App_Vendor_Info = "PNY";	//app厂商差异化标识

	/**
	 * These are defaults only: the matching profile's getFSContent reassigns the fields in place,
	 * so what readers see depends on whether and when setValue has run.
	 */
	public static boolean pp_function_switch = false;
	//pp功能是否开启
	public static boolean qrcode_function_switch = false;
	//二维码功能是否开启
	public static boolean nfc_function_switch = true;
	//是否支持nfc
	public static boolean wps_function_switch = false;
	//是否支持wps
	public static boolean chromecast_function_switch = false;
	//是否支持chromecast
	public static boolean dlna_push_function_switch = false;
	//是否支持dlna push
	public static boolean backup_function_switch = true;
	//是否支持手机数据备份
	public static boolean video_function_switch = true;
	//是否支持视频
	public static boolean connect_ssid_function_switch = false;
	//子设备界面连接时的相关提示
	public static boolean dropbox_cloud_function_switch = false;
	//是否需要用dropbox来登录云盘
	public static boolean baidu_cloud_function_switch = false;	//是否需要用百度来登录云盘
	public static boolean phone_port_land_switch = false;		//手机横竖屏显示开关
	public static boolean wifi_5g_setting_switch = false;		//是否支持5G Wi-Fi设置

	public static boolean support_get_battery_status = false;	//是否可获取次设备电池状态
	public static boolean support_can_remove_usb = false;		//是否支持断开次设备usb连接
	/**
	 * The link, chat links and number below are reassigned only by profiles that write them; a
	 * profile that sets just the link and the number leaves both chat links at these defaults.
	 */
	public static String phone_about_link_url = "http://www.google.com";		//手机版关于界面-点击相关链接
	public static String phone_about_qq1_url = "mqqwpa://im/chat?chat_type=wpa&uin=10000001";	//手机版关于界面-点击相关链接
	public static String phone_about_qq2_url = "mqqwpa://im/chat?chat_type=wpa&uin=10000002";		//手机版关于界面-点击相关链接
	public static String phone_about_tel =	"4000000001";	//手机版关于界面- 联系方式
	public static String phone_prodouct_line_info = "";	//手机版线产品选择界面-产品线说明
	public static boolean support_can_set_dlnapath = true;//支持设置dlna路径
	public static boolean support_showorset_5gapinfo = true;//支持5g设置
	public static boolean support_guest_user = true;//支持访客
	public static boolean camera_upload_switch = true;//资源界面菜单是否支持相机上传/True：显示相机上传，False:显示音乐
	public static boolean login_customDevice_switch = false;//是否能直接登录自定义设备
	public static boolean new_remote_switch = true; //控制远程访问界面新老版本切换
	public static boolean support_storage_sdk = true;	//是否支持storage sdk
	public static boolean auto_backup_switch = false;	//是否开启自动备份
	public static boolean lincese_check_switch = false;	//许可证检测
	/**
	 * A profile may replace this with its own authority string.
	 */
	public static String authorities = "com.ustorage.application.fileprovider" ;

	/**
	 * Two codes for the transfer mode; TRANSFER_CURRENT_WAY holds one of them, starts at
	 * TRANSFER_NO_HTTP and, being non-final, can be switched at run time.
	 */
	public  static final int TRANSFER_HTTP = 1;
	public  static final int TRANSFER_NO_HTTP = 2;
	public  static  int TRANSFER_CURRENT_WAY = TRANSFER_NO_HTTP;
	/**
	 * Runs at most one profile per call: each branch creates a fresh implementation and calls
	 * getFSContent once. If the tag matches none of the names, nothing is written and all defaults
	 * stay. Since the tag is constant, calling it again rewrites the same fields with the same
	 * values.
	 */
	public static void setValue() {
		// equals is called on the constant tag, which is never null, so no null check is needed
		// before comparing.
		if(App_Vendor_Info.equals("EMTEC")) {
			FunctionSwitchInterface emtecFunctionSwitch = new EMTECFunctionSwitch();
			emtecFunctionSwitch.getFSContent();
		}else if(App_Vendor_Info.equals("Macally")) {
			FunctionSwitchInterface macallyFunctionSwitch = new MACALLYFunctionSwitch();
			macallyFunctionSwitch.getFSContent();
		}else if(App_Vendor_Info.equals("ASUS")) {
			FunctionSwitchInterface asusUSwitch = new ASUSFunctionSwitch();
			asusUSwitch.getFSContent();
		}else if(App_Vendor_Info.equals("zhonglian")) {
			FunctionSwitchInterface zhonglianFunctionSwitch = new ZHONGLIANFunctionSwitch();
			zhonglianFunctionSwitch.getFSContent();
		}else if(App_Vendor_Info.equals("RAVPOWER")) {
			FunctionSwitchInterface filehub_plusFunctionSwitch = new FILEHUB_PLUSFunctionSwitch();
			filehub_plusFunctionSwitch.getFSContent();
		}else if(App_Vendor_Info.equals("HooToo")) {
			FunctionSwitchInterface tripmateFunctionSwitch = new TRIPMATEFunctionSwitch();
			tripmateFunctionSwitch.getFSContent();
		}else if(App_Vendor_Info.equals("INTENSO-GMBH")) {
			FunctionSwitchInterface intensoProFunctionSwitch = new INTENSOFunctionSwitchPro();
			intensoProFunctionSwitch.getFSContent();
		}else if(App_Vendor_Info.equals("INTENSO")) {
			FunctionSwitchInterface intensoFunctionSwitch = new INTENSOFunctionSwitch();
			intensoFunctionSwitch.getFSContent();
		}else if(App_Vendor_Info.equals("AIGO")) {
			FunctionSwitchInterface aigoFunctionSwitch = new AIGOFunctionSwitch();
			aigoFunctionSwitch.getFSContent();
		}else if(App_Vendor_Info.equals("MEDION")) {
			FunctionSwitchInterface medionFunctionSwitch = new MEDIONFunctionSwitch();
			medionFunctionSwitch.getFSContent();
		}else if(App_Vendor_Info.equals("Sview")) {
			FunctionSwitchInterface roitsSwitch = new ROITSFunctionSwitch();
			roitsSwitch.getFSContent();
		}else if(App_Vendor_Info.equals("VERBATIM")) {
			FunctionSwitchInterface verbatimFunctionSwitch = new VERBATIMFunctionSwitch();
			verbatimFunctionSwitch.getFSContent();
		}
		else if(App_Vendor_Info.equals("IOVST")) {
			FunctionSwitchInterface iovstFunctionSwitch = new IOVSTFunctionSwitch();
			iovstFunctionSwitch.getFSContent();
		}
		else if(App_Vendor_Info.equals("Princeton")) {
			FunctionSwitchInterface prientonFunctionSwitch = new PRIENTONFunctionSwitch();
			prientonFunctionSwitch.getFSContent();
		}else if(App_Vendor_Info.equals("PNY")) {
			FunctionSwitchInterface pnyFunctionSwitch = new PNYFunctionSwitch();
			pnyFunctionSwitch.getFSContent();
		}else if(App_Vendor_Info.equals("EAGET")) {
			FunctionSwitchInterface eagetFunctionSwitch = new EAGETFunctionSwitch();
			eagetFunctionSwitch.getFSContent();
		}
	}
	
}
