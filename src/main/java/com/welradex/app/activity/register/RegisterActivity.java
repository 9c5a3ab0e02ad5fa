/*
 * Phone-number registration, first step. Tapping the send-code button checks the phone format,
 * asks the server whether the number is already registered, and requests a verification code only
 * when the answer body is "false". When the code request answers, a one-second Timer posts
 * messages to a main-thread Handler, which counts down on the button and re-enables it afterwards.
 * The timer field is shared by onResponse, the handler and onDestroy. The next action checks the
 * code format and passes phone and code inside a User to SetPwdActivity.
 */
package com.welradex.app.activity.register;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.activity.login.LoginActivity;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.User;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.RegularUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号注册
 */
public class RegisterActivity extends ActionBarTabActivity implements ICallBack {


    private TextView areaCodeTv;

    private TextView countryTv;

    private EditText phoneEt;

    private EditText codeEt;

    private Button sendCodeBtn;

    private TextView registerProtocolTv;

    private TextView existAccountTv;
    /**
     * Created in onResponse once the code request returns, cancelled by the handler when the
     * countdown ends, and cancelled again in onDestroy.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown, starting at 50; the handler lowers it by one per tick and
     * sets it back to 50 when the countdown finishes.
     */
    private int count = 50;

    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the activity;
     * the Timer thread only posts messages, and all button changes run here on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (KeyConstants.MSG_REGISTER_SENDCODE == msg.what) {
                // With the timer firing at 0 ms and then every 1000 ms, ticks 1 to 50 show 50 down
                // to 1 and leave count at 0; tick 51 takes the else branch, so the button is
                // disabled for about 51 seconds.
                if (count <= 50 && count > 0) {
                    sendCodeBtn.setBackgroundResource(R.drawable.bg_grey_choose_b);
                    sendCodeBtn.setText(getString(R.string.send_agian,count));
                    count--;
                } else {
                    sendCodeBtn.setBackgroundResource(R.drawable.selector_purple_btn);
                    sendCodeBtn.setText(getString(R.string.send_code));
                    // Stops further ticks before count is reset; without it the next tick would
                    // start a new 50-second countdown while the button is enabled.
                    timer.cancel();
                    count = 50;
                    sendCodeBtn.setEnabled(true);
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initView();
        initButtonEvent();
        initViewData();
    }

    @Override
    protected void initView() {
        areaCodeTv = (TextView) findViewById(R.id.tv_areaCode);
        countryTv = (TextView) findViewById(R.id.tv_country);
        phoneEt = (EditText) findViewById(R.id.input_phone);
        codeEt = (EditText) findViewById(R.id.input_code);
        sendCodeBtn = (Button) findViewById(R.id.btn_sendCode);
        registerProtocolTv = (TextView) findViewById(R.id.tv_registerProtocol);
        existAccountTv = (TextView) findViewById(R.id.tv_existAccount);
    }

    @Override
    protected void initButtonEvent() {
        countryTv.setOnClickListener(this);
        sendCodeBtn.setOnClickListener(this);
        existAccountTv.setOnClickListener(this);
        registerProtocolTv.setOnClickListener(this);
    }

    @Override
    protected void initActionBarData() {
        setNegativeValue(R.string.back);
        setPositiveValue(R.string.next);
        setMyTitle(R.string.phone_register);
    }

    @Override
    protected void initViewData() {
        existAccountTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        registerProtocolTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

    }

    @Override
    public void onClick(View view) {


        try {
            switch (view.getId()) {
                case R.id.btn_sendCode://发送验证码
                    // Starts the two-request chain; any exception thrown by the phone check lands
                    // in the catch below.
                    checkPhoneNo(phoneEt.getText().toString());
                    break;

                case R.id.tv_registerProtocol:
                    UIUtils.gotoActivity(this, RegisterProtocolActivity.class);
                    break;
                case R.id.tv_existAccount://已有账号
                    UIUtils.gotoActivity(this, LoginActivity.class);
                    break;

            }

        }catch (Exception e){
            exceptionHandler.handlerException(e);
        }

    }

    @Override
    protected void doPositiveClick() {
        try {
            // Only an exception from this check stops the move to SetPwdActivity; such an
            // exception goes to the catch below.
            RegularUtils.checkCode(this, codeEt.getText().toString());

            User user = new User();
            user.setPhoneNo(phoneEt.getText().toString());
            user.setValidationNo(codeEt.getText().toString());
            UIUtils.gotoRegisterActivity(this, SetPwdActivity.class, user);

        }catch (Exception e){
            exceptionHandler.handlerException(e);
        }
    }

    /**
     * 校验手机号
     *
     * @param phoneNo 待校验手机号码字符串
     */
    public void checkPhoneNo(String phoneNo) throws Exception{
        // The existence check is sent only when the format check returns true; its answer arrives
        // in onResponse under URL_RC_CHECKPHONENO.
        boolean result = RegularUtils.checkPhone(this, phoneNo);
        if (result) {
            UrlUtils.getInstance(platform).checkPhoneNo(this,phoneNo);
        }
    }

    /**
     * 验证码发送
     */
    private void sendCode() {
        try {
            // Its answer arrives in onResponse under URL_RC_VALIDATIONNO, which starts the
            // countdown.
            UrlUtils.getInstance(platform).validationNo(this,phoneEt.getText().toString());
        }catch (Exception e){
            exceptionHandler.handlerException(e);
        }
    }
    @Override
    public void onResponse(ResultData resultData, int requestCode) {

        if (KeyConstants.URL_RC_CHECKPHONENO == requestCode) {
            // The body's string form "false" is taken to mean the number is free, so a code is
            // requested; any other body shows a message that the number is already registered.
            if ("false".equals(resultData.getBody().toString())) {
                sendCode();
            } else {
                showToast("该手机号码已被注册");
            }

        } else if (KeyConstants.URL_RC_VALIDATIONNO == requestCode) {
            // The countdown and the disabled button start for any response to the code request,
            // whatever its status; the status only chooses the message shown.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(KeyConstants.MSG_REGISTER_SENDCODE);
                }
            }, 0, 1000);
            sendCodeBtn.setEnabled(false);
            if(200==resultData.getStatus()){
                showToast("验证码发送成功，请注意查收。");
            }else{
                showToast(resultData.getMessage());
            }


        }
    }

    /**
     * Failed requests are ignored, so no code is sent, no countdown starts and the button stays
     * enabled.
     */
    @Override
    public void onErrorResponse(String error, int requestCode, int status) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null if no code response ever arrived; cancelling stops ticks from posting to
        // the handler after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
