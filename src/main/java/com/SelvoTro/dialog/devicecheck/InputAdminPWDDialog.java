/*
 * Asks for the admin password of the device being registered and hands a new registration request
 * to the main frame singleton. The title shows that device's SSID. On connect, the device's SN,
 * SSID and IP come from the current registration and are combined with user admin and the typed
 * password, and then the dialog closes. The constructor must build the views before wiring the
 * listener and filling the title, since both use them.
 */
package com.SelvoTro.dialog.devicecheck;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.DeviceInfoBean;

import pny.wd.activities.R;

/**
 *
 * @desc : 输入管理员密码登录的弹窗提示框
 */
public class InputAdminPWDDialog extends Dialog {
    private Context mContext;

    private TextView titleTV;    //标题提示
    private EditText inputPWDET;   //输入的密码信息
    private TextView connectBtnTV;

    public InputAdminPWDDialog(Context context) {
        super(context, R.style.wdDialog);
        mContext = context;
        initView();
        initListener();
        setShowContent();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_pwd, null);

        setContentView(contentView);

        titleTV = (TextView)contentView.findViewById(R.id.tv_inputPwdView_title);
        inputPWDET = (EditText)contentView.findViewById(R.id.et_inputPwdView_inputPwdComponent);
        connectBtnTV = (TextView)contentView.findViewById(R.id.tv_inputPwdView_connectBtn);

        inputPWDET.setHint(Strings.getString(R.string.SmartHDD_Login_Msg_InputAdminPWDTip, mContext));
        connectBtnTV.setText(Strings.getString(R.string.SmartHDD_Login_Label_Connect, mContext));
    }

    private  void initListener() {
        // 点击连接按钮之后 处理主程序登录逻辑
        connectBtnTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed on as typed, with no length or empty check here.
                String inputAdminPwdStr = inputPWDET.getText().toString();
                // 获取当前正在登录的设备(即标题所示的设备)及当前登录状态
                DeviceInfoBean bean = MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurRegDevUserInfo().getDeviceInfoBean();
                // The status is read from the current registration and passed back unchanged in
                // the new request.
                int regStatus = MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurRegDevUserInfo().getDevUserInfoBean().getRegStatus();

                RegisterDeviceInfoBean regDevInfo = new RegisterDeviceInfoBean();

                if(regStatus == 2) {
                    // 登录状态为2时 IP使用本地回环地址
                    regDevInfo.initRegisterDeviceInfo(regStatus, bean.getDeviceSN(), "127.0.0.1", "admin", inputAdminPwdStr, bean.getDeviceSSID(), true);
                } else {
                    // 其他条件下执行以下代码
                    regDevInfo.initRegisterDeviceInfo(regStatus, bean.getDeviceSN(), bean.getDeviceIP(), "admin", inputAdminPwdStr, bean.getDeviceSSID(), true);
                }

                // 触发逻辑 给主程序过传递过去
                MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(regDevInfo);

                // The dialog closes as soon as the request is handed over; the login result is not
                // awaited here.
                dismiss();
            }
        });
    }

    /**
     * Can be called again to re-read the SSID from whatever registration is current at that
     * moment.
     */
    public void setShowContent() {


        // The title comes from the device currently being registered, the one the password goes to.
        titleTV.setText(MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurRegDevUserInfo().getDeviceInfoBean().getDeviceSSID());
    }
}
