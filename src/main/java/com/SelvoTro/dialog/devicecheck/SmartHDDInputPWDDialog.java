/*
 * Collects a Wi-Fi password and passes the network details back through an IConnectClickListener.
 * The dialog opens either with a SmartWiFiConnectBean, whose SSID and stored password prefill the
 * fields, or with null. On connect, a password of at least 8 characters is written into the bean
 * and handed to the listener. The keyboard is then hidden and the dialog closes, while shorter
 * input only shows a toast.
 */
package com.SelvoTro.dialog.devicecheck;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

import pny.wd.activities.R;

/**
 *
 * @desc : 输入密码的控件
 */
public class SmartHDDInputPWDDialog extends Dialog {
    private Context mContext;

    private TextView titleTV;    //标题提示
    private EditText inputPWDET;   //输入的密码信息
    private TextView connectBtnTV;
    private IConnectClickListener viewRecall;
    private SmartWiFiConnectBean showData;   //目前显示的设备信息

    /**
     * data may be null; setShowContent then leaves the title and password fields empty, and the
     * connect button makes the bean from the title and the typed password.
     */
    public SmartHDDInputPWDDialog(Context context, SmartWiFiConnectBean data) {
        super(context, R.style.wdDialog);
        mContext = context;
        showData = data;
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

        inputPWDET.setHint(Strings.getString(R.string.Settings_MSG_Join_WiFi_PassWord_Input, mContext));
        connectBtnTV.setText(Strings.getString(R.string.SmartHDD_Login_Label_Connect, mContext));
    }

    /**
     * Must be called before the user presses connect, since the click handler calls viewRecall
     * without a check.
     */
    public void setConnectClickListener(IConnectClickListener iRecall) {
        viewRecall = iRecall;
    }

    private  void initListener() {
        // 点击连接按钮之后 再次触发connectCustomWiFi
        connectBtnTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String curPwd = inputPWDET.getText().toString();
                // 8 characters is the minimum accepted. With 7, for example, the dialog stays open
                // with the toast and the listener is not called.
                if(curPwd.length() >= 8) {
                    // 输入的密码相关信息
                    if (showData == null) {
                        showData = new SmartWiFiConnectBean(titleTV.getText().toString(), curPwd);
                    }
                    // The password goes into the same bean given to the constructor, so the
                    // caller's object is changed too.
                    showData.setPassWord(curPwd);
                    viewRecall.connectCustomWiFi(showData);
                    // 隐藏键盘
                    UtilTools.hideSoftKeyboard(mContext, inputPWDET.getWindowToken());
                    dismiss();
                } else {
                    UtilTools.showToast(mContext, Strings.getString(R.string.Settings_Label_WiFi_Security, mContext));
                }
            }
        });
    }

    public void setShowContent() {
        if(showData != null) {
            // 目前连接的wifi的SSID信息
            titleTV.setText(showData.getSSID().replace("\"", ""));

            // 目前wifi的密码信息
            inputPWDET.setText(showData.getPassWord());
        }

    }
}
