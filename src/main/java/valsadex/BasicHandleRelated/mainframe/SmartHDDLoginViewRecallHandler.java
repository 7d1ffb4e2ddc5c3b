/*
 * Receives device-registration callbacks and turns each into a LogWD entry plus an action on the
 * MainFrameHandleInstance singleton, such as opening a check dialog, forwarding a connection
 * status or broadcasting an online or offline change. Which dialog appears, if any, depends on
 * whether a last-login record exists and on the type of the singleton's current context. The same
 * event therefore does nothing when that context is already the matching screen. The no-WiFi,
 * no-device and multi-device events share one routing method.
 */
package valsadex.BasicHandleRelated.mainframe;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.dialog.devicecheck.DeviceCheckDialogActivity;
import com.SelvoTro.dialog.devicecheck.WiFiCheckDialogActivity;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userregister.IRecallRegistHandle;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

public class SmartHDDLoginViewRecallHandler implements IRecallRegistHandle {
    @Override
    public void noWifiNotify() {
        LogWD.writeMsg(this, 2, "noWifiNotify()");
        showGuideOrLoginView();
    }

    @Override
    public void noDeviceNotify() {
        LogWD.writeMsg(this, 2, "noDeviceNotify()");
        showGuideOrLoginView();
    }

    @Override
    public void multiDeviceNotify() {
        LogWD.writeMsg(this, 2, "multiDeviceNotify()");
        showGuideOrLoginView();
    }

    @Override
    public void needPwdNotify(String devID) {
        LogWD.writeMsg(this, 2, "needPwdNotify() devID = " + devID);
        // Without a last-login record this event is ignored entirely. With one, the device-check
        // dialog opens only from HomePageSmartHDDActivity, and status 7 is pushed either way so an
        // open device-check screen receives it.
        if (MainFrameHandleInstance.getInstance().getDeviceRegHandle().isHaveLastLoginRecode()) {
            if (!(MainFrameHandleInstance.getInstance().getCurrentContext() instanceof DeviceCheckDialogActivity)) {
                if (MainFrameHandleInstance.getInstance().getCurrentContext() instanceof HomePageSmartHDDActivity) {
                    MainFrameHandleInstance.getInstance().showDeviceCheckDialog(
                            MainFrameHandleInstance.getInstance().getCurrentContext());
                }
            }
            updataConnectStatus(7);
        }
    }

    @Override
    public void registerSuccessNotify(String devID, int isMatch) {
        LogWD.writeMsg(this, 2, "registerSuccessNotify() devID = " + devID + " isMatch = " + isMatch);
        MainFrameHandleInstance.getInstance().registSuccessHandler();
    }

    @Override
    public void registerFailNotify(String devID, int regStatus, RecErrorInfo errInfo) {
        Long errorCode = errInfo.getErrCode();
        LogWD.writeMsg(this, 2, "registerFailNotify() devID = " + devID + " regStatus = " + regStatus + " errorCode = " + errorCode);
        // The boxed code is unboxed here, so errInfo and its error code must be non-null or a
        // NullPointerException is thrown. Code 20104030 is passed on unchanged as the status, and
        // every other failure becomes status 7.
        if (errorCode.longValue() == 20104030) {
            updataConnectStatus(20104030);
        } else {
            updataConnectStatus(7);
        }
    }

    @Override
    public void deviceOnlineHandle() {
        LogWD.writeMsg(this, 2, "deviceOnlineHandle()");
        MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(1);
    }

    @Override
    public void deviceOfflineHandle() {
        LogWD.writeMsg(this, 2, "deviceOfflineHandle()");
        // The offline broadcast (2) goes out before the device is unregistered; the online event
        // uses 1.
        MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
        MainFrameHandleInstance.getInstance().unregisterDevice();
    }

    @Override
    public void updataConnectStatus(int status) {
        LogWD.writeMsg(this, 2, "updataConnectStatus() status = " + status);
        // Both checks run independently. Status 30 with the device-check screen in front both
        // updates that screen and opens the remote tip dialog, while status 7 from any other
        // screen does nothing beyond the log entry.
        if (MainFrameHandleInstance.getInstance().getCurrentContext() instanceof DeviceCheckDialogActivity) {
            ((DeviceCheckDialogActivity) MainFrameHandleInstance.getInstance().getCurrentContext()).changeShowConnectStatus(status);
        }
        if (status == 30 || status == 31) {
            MainFrameHandleInstance.getInstance().showRemoteTipDialog(status);
        }
    }

    @Override
    public void wifiConnectFailHandler(SmartWiFiConnectBean connectInfo) {
        LogWD.writeMsg(this, 2, "wifiConnectFailHandler()");
        // When the current context is not DeviceCheckDialogActivity, the failed connection info is
        // only logged and no password prompt appears.
        if (MainFrameHandleInstance.getInstance().getCurrentContext() instanceof DeviceCheckDialogActivity) {
            ((DeviceCheckDialogActivity) MainFrameHandleInstance.getInstance().getCurrentContext()).showInputWiFiPwdDialog(connectInfo);
        }
    }

    /**
     * 显示智能硬盘相关引导或者登录界面
     */
    public void showGuideOrLoginView() {
        LogWD.writeMsg(this, 2, "showNoDeviceDialog()");
        // With no current context, nothing is shown.
        if (MainFrameHandleInstance.getInstance().getCurrentContext() != null) {
            boolean isHaveRecode = MainFrameHandleInstance.getInstance().getDeviceRegHandle().isHaveLastLoginRecode();
            LogWD.writeMsg(this, 2, "showNoDeviceDialog() isHaveRecode = " + isHaveRecode);
            // With a record, the device-check dialog opens only from the home page and is never
            // stacked on an open device-check screen. Without one, the WiFi-check dialog opens
            // from any screen except the WiFi-check or device-check ones.
            if (isHaveRecode) {
                boolean isInstanceofDeviceCheckActivity = MainFrameHandleInstance.getInstance().getCurrentContext() instanceof DeviceCheckDialogActivity;
                boolean isInstanceofHomePageSmartHDDActivity = MainFrameHandleInstance.getInstance().getCurrentContext() instanceof HomePageSmartHDDActivity;
                LogWD.writeMsg(this, 2, "showNoDeviceDialog() isInstanceofDeviceCheckActivity = " + isInstanceofDeviceCheckActivity + " isInstanceofHomePageSmartHDDActivity = " + isInstanceofHomePageSmartHDDActivity);
                if (!isInstanceofDeviceCheckActivity) {
                    if (isInstanceofHomePageSmartHDDActivity) {
                        LogWD.writeMsg(this, 2, "showNoDeviceDialog() showDeviceCheckDialog");
                        MainFrameHandleInstance.getInstance().showDeviceCheckDialog(
                                MainFrameHandleInstance.getInstance().getCurrentContext());
                    }
                }
            } else {
                boolean isInstanceofWiFiCheckActivity = MainFrameHandleInstance.getInstance().getCurrentContext() instanceof WiFiCheckDialogActivity;
                boolean isInstanceofDeviceCheckActivity = MainFrameHandleInstance.getInstance().getCurrentContext() instanceof DeviceCheckDialogActivity;
                LogWD.writeMsg(this, 2, "showNoDeviceDialog() isInstanceofWiFiCheckActivity = " + isInstanceofWiFiCheckActivity + " isInstanceofDeviceCheckActivity = " + isInstanceofDeviceCheckActivity);
                if (!isInstanceofWiFiCheckActivity && !isInstanceofDeviceCheckActivity) {
                    LogWD.writeMsg(this, 2, "showNoDeviceDialog() showWiFiCheckDialog");
                    MainFrameHandleInstance.getInstance().showWiFiCheckDialog(
                            MainFrameHandleInstance.getInstance().getCurrentContext());
                }
            }
        }
    }
}
