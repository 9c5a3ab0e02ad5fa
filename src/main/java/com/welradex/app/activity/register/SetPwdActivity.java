/*
 * Second registration step: takes the User carried in the "user" intent extra, which holds the
 * phone number and the code, and adds a password to it. On the next action,
 * RegularUtils.checkPassword tests the two entries. When it returns true, the trimmed password is
 * stored in the User and the User is passed on to PerfectPersonInfoActivity.
 */
package com.welradex.app.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welradex.app.R;
import com.welradex.app.bean.User;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.RegularUtils;
import com.welradex.app.util.UIUtils;

/**
 * 设置密码
 */
public class SetPwdActivity extends ActionBarTabActivity {

    private EditText loginPwdEt;
    private EditText sureLoginPwdEt;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd);
        initView();
        initButtonEvent();
        initViewData();
    }

    @Override
    protected void initView() {
        loginPwdEt = (EditText) findViewById(R.id.input_loginPwd);
        sureLoginPwdEt = (EditText) findViewById(R.id.input_sureLoginPwd);
    }

    @Override
    protected void initButtonEvent() {
    }

    @Override
    protected void initActionBarData() {
        setNegativeValue(R.string.back);
        setPositiveValue(R.string.next);
        setMyTitle(R.string.set_pwd);

    }

    @Override
    protected void initViewData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the extra is absent; doPositiveClick then fails on user.setPassword,
            // and that failure goes to its catch block.
            user = (User) intent.getSerializableExtra("user");
        }
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    protected void doPositiveClick() {
        try {
            // The check sees the untrimmed text, but the value stored below is trimmed, so leading
            // or trailing spaces are dropped from the saved password.
            if (RegularUtils.checkPassword(this, loginPwdEt.getText().toString(), sureLoginPwdEt.getText().toString())) {
                user.setPassword(loginPwdEt.getText().toString().trim());
                UIUtils.gotoRegisterActivity(this, PerfectPersonInfoActivity.class, user);
            }

        } catch (Exception e) {
            exceptionHandler.handlerException(e);
        }
    }
}
