/*
 * Shows a fixed tip asking the user to connect to Wi-Fi. On the button press, it opens the system
 * Wi-Fi network picker through an intent action. The dialog itself stays open after the picker is
 * launched.
 */
package com.SelvoTro.dialog.devicecheck;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorTextView;

import pny.wd.activities.R;

/**
 *
 * @desc : 跳转连接WiFi设置提示弹窗框
 */
public class SmartHDDConnectWiFiTipDialog extends Dialog {
    private Context mContext;

    private TextView contentTV;            // 内容信息
    private ColorTextView connectBtnTV;    // 连接按钮

    public SmartHDDConnectWiFiTipDialog(Context context) {
        super(context, R.style.wdDialog);
        mContext = context;
        initView();
        initListener();
    }

    private void initView() {
        // Views are inflated and looked up here, before initListener runs, because the listener is
        // attached to connectBtnTV.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_connnectwifi_tip, null);

        setContentView(contentView);

        contentTV = (TextView)contentView.findViewById(R.id.tv_ConnectWiFiTipView_content);
        connectBtnTV = (ColorTextView)contentView.findViewById(R.id.tv_ConnectWiFiTipView_connectBtn);

        // default info
        contentTV.setText(Strings.getString(R.string.WiFiConfigView_Msg_ConnectWiFiTip, mContext));
        connectBtnTV.setText(Strings.getString(R.string.SmartHDD_Login_Label_GoConnect, mContext));
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        // 点击连接按钮之后 系统自动跳转到系统WiFi设置界面
        connectBtnTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The platform action for the Wi-Fi picker. The intent names no component, so the
                // system resolves the activity.
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                mContext.startActivity(intent);
            }
        });
    }
}
