/*
 * Shows the settings screen: it opens the account-safety, message-alert and blacklist screens,
 * shows the user number, keeps a hide-profile checkbox in step with the server, and logs out.
 * Requests go through UrlUtils with this activity as the ICallBack, so each server answer returns
 * to onResponse or onErrorResponse and is told apart by its request code. onCreate must call
 * initView before initButtonEvent and initViewData, because both use the views it looks up.
 */
package com.welradex.app.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.IDialogEvent;
import com.welradex.app.R;
import com.welradex.app.activity.login.LoginActivity;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.DialogUtils;
import com.welradex.app.util.ShareUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.easemob.chat.EMChatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 *
 */
public class SettingActivity extends ActionBarTabActivity implements ICallBack {
    private TextView safeTxt, msgWarnTxt, blackListTxt;
    private Button exitBtn;
    private Dialog exitDialog;
    /**
     * Checked means the profile is hidden; this class changes it only in onResponse, never
     * directly in onClick.
     */
    private CheckedTextView hideCtv;
    private TextView codeTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        initView();
        initButtonEvent();
        initViewData();
    }

    @Override
    protected void initView() {
        safeTxt = (TextView) findViewById(R.id.txt_account_safe);
        msgWarnTxt = (TextView) findViewById(R.id.txt_message_warn);
        blackListTxt = (TextView) findViewById(R.id.txt_blacklist);
        exitBtn = (Button) findViewById(R.id.btn_exit);
        hideCtv = (CheckedTextView) findViewById(R.id.ctv_hide);
        codeTxt = (TextView) findViewById(R.id.txt_code);
    }

    @Override
    protected void initButtonEvent() {
        safeTxt.setOnClickListener(this);
        msgWarnTxt.setOnClickListener(this);
        blackListTxt.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
        hideCtv.setOnClickListener(this);
    }

    @Override
    protected void initActionBarData() {
        setMyTitle(R.string.setting);
        setNegativeValue(R.string.me);
        showNegativeImg(View.VISIBLE);
    }

    @Override
    protected void initViewData() {
        // The user number is shown only when the platform holds a user; otherwise the field keeps
        // its layout text.
        if (platform.getUser() != null) {
            codeTxt.setText(String.valueOf(platform.getUser().getUserNo()));
        }
        try {
            // Asks the server for the current visibility; the answer sets hideCtv in onResponse
            // under URL_RC_ISVISIBLE.
            UrlUtils.getInstance(platform).isVisible(this);
        } catch (Exception e) {
            exceptionHandler.handlerException(e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_account_safe:
                UIUtils.gotoActivity(this, AccoutSafeActivity.class);
                break;
            case R.id.ctv_hide:
                try {
                    // The box still shows the old state here: checked (hidden) asks the server for
                    // visible=true, unchecked asks for false, and the box flips only when the
                    // URL_RC_SETVISIBLE answer arrives.
                    boolean isHide = hideCtv.isChecked();
                    if (isHide) {
                        UrlUtils.getInstance(platform).setVisibile(this, true);
                    } else {
                        UrlUtils.getInstance(platform).setVisibile(this, false);
                    }
                } catch (Exception e) {
                    exceptionHandler.handlerException(e);
                }
                break;
            case R.id.txt_message_warn:
                UIUtils.gotoActivity(this, MessageWarnActivity.class);
                break;
            case R.id.txt_blacklist:
                UIUtils.gotoActivity(this, BlackListActivity.class);
                break;
            case R.id.btn_exit:
                exitDialog = DialogUtils.createMessageDialog(this, R.string.exit_tip, new IDialogEvent() {

                    @Override
                    public void doPositionDialog() {
                        // 退出聊天账号
                        EMChatManager.getInstance().logout();
                        // The stored password is blanked before the logout request is sent, so it
                        // stays blank even if that request fails.
                        ShareUtils.setSharedStringData(SettingActivity.this, "password", "");
                        exitDialog.dismiss();
                        // Whether this request succeeds or fails, the callbacks open
                        // LoginActivity.
                        UrlUtils.getInstance(platform).loginOut(SettingActivity.this);
                    }

                    @Override
                    public void doNegativeDialog() {
                        exitDialog.dismiss();
                    }
                });
                exitDialog.show();

                break;
        }
    }

    @Override
    public void onResponse(ResultData resultData, int requestCode) {
        if (KeyConstants.URL_RC_LOGOUT == requestCode) {
            UIUtils.gotoActivity(this, LoginActivity.class);
        } else if (KeyConstants.URL_RC_ISVISIBLE == requestCode) {
            if (resultData.getBody() != null) {
                String result = platform.getGson().toJson(resultData.getBody());
                boolean isvisible = false;
                try {
                    // A missing key or an unparsable body leaves isvisible false, which checks the
                    // box; for example {"visible":true} unchecks it and {"visible":false} checks
                    // it.
                    isvisible = new JSONObject(result).optBoolean("visible");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (isvisible) {
                    hideCtv.setChecked(false);
                } else {
                    hideCtv.setChecked(true);
                }
            }
        } else if (KeyConstants.URL_RC_SETVISIBLE == requestCode) {
            // The box flips only after the server accepts the change; a failed set-visible request
            // reaches onErrorResponse, which ignores it, so the box keeps its old state.
            hideCtv.toggle();
        }
    }

    @Override
    public void onErrorResponse(String error, int requestCode, int status) {
        // Logout lands on LoginActivity even when the server call fails; errors for other request
        // codes are ignored.
        if (KeyConstants.URL_RC_LOGOUT == requestCode) {
            UIUtils.gotoActivity(this, LoginActivity.class);
        }
    }
}
