/*
 * Shows whether today's sign-in is done and lets the user sign in from the button. initViewData
 * asks the server for today's status. That reply and the reply to a sign-in both arrive in
 * onResponse, where they are told apart by tag. The isChecked flag, set from either reply, stops
 * further sign-in requests and switches the button label; a successful sign-in also shows a coin
 * dialog. Tapping either of the two panels hides it.
 */
package com.welradex.app.activity.search;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welradex.app.ICallBack;
import com.welradex.app.IDialogEvent;
import com.welradex.app.R;
import com.welradex.app.bean.Check;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.DialogUtils;
import com.welradex.app.util.UrlUtils;

/**
 * 签到页面
 */
public class SignDayActivity extends ActionBarTabActivity implements ICallBack,IDialogEvent {

    private LinearLayout lin_gift;
    private LinearLayout lin_draw;
    private ImageView signImg;
    private Button signBtn;
    /**
     * False until a status or sign-in reply sets it, so a tap before the status reply arrives
     * still sends a sign-in.
     */
    private boolean isChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        initView();
        initButtonEvent();
        initViewData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        lin_gift = (LinearLayout) findViewById(R.id.lin_gift);
        lin_draw = (LinearLayout) findViewById(R.id.lin_draw);
        signImg = (ImageView) findViewById(R.id.img_sign);
        signBtn = (Button) findViewById(R.id.btn_signday);
    }

    @Override
    protected void initButtonEvent() {
        signBtn.setOnClickListener(this);
        lin_gift.setOnClickListener(this);
        lin_draw.setOnClickListener(this);
    }

    @Override
    protected void initActionBarData() {
        setMyTitle(R.string.sign);
        showNegativeImg(View.VISIBLE);
        setNegativeValue(R.string.find);
    }

    @Override
    protected void initViewData() {
        // The reply is handled in onResponse under URL_RC_IS_CHECK_TODAY.
        isTodayHasChecked();    //判断今天是否签到
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_signday:
                // setFocusable(false) on the button does not stop clicks, so this flag is what
                // keeps a second sign-in request from going out.
                if (!isChecked) {
                    checkDay();//签到
                }
                break;
            case R.id.lin_gift:
                // Hiding is one-way; nothing on this screen shows the panel again.
                lin_gift.setVisibility(View.GONE);
                break;
            case R.id.lin_draw:
                lin_draw.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 签到
     */
    private void checkDay(){
        try {
            UrlUtils.getInstance(platform).checkToday(this);
        } catch (Exception e) {
            platform.getExceptionHandler().handlerException(e);
        }
    }

    /**
     * 判断今天是否签到
     */
    private void isTodayHasChecked() {
        try {
            UrlUtils.getInstance(platform).isTodayHasChecked(this);
        } catch (Exception e) {
            platform.getExceptionHandler().handlerException(e);
        }
    }

    /**
     * A positive draw takes precedence and rewards is then not shown: rewards 5, draw 0 shows the
     * sign-in message with 5 coins, while draw 20 shows the seven-day draw message with 20.
     */
    private void getSignValue(int rewards, int draw){
        if(draw>0){
            Dialog dialog = DialogUtils.createMessageDialog(this, "连续登录七天\n抽奖成功！获得" + draw + "金币",false,true,this);
            dialog.show();
        }else{
            Dialog dialog = DialogUtils.createMessageDialog(this, "签到成功！获得" + rewards + "金币",false,true,this);
            dialog.show();
        }
    }

    @Override
    public void onResponse(ResultData result, int tag) {
        if (KeyConstants.URL_RC_CHECK_TODAY == tag && result!=null) {
            // The body is written back to JSON and parsed again to turn the generic parsed object
            // into a Check.
            Check checkBean = gson.fromJson(gson.toJson(result.getBody()), Check.class);

            // Set before the dialog so a tap while it is open sends no new request.
            isChecked = true;
            signBtn.setText(getResources().getText(R.string.sign_already));
            signBtn.setFocusable(false);
            getSignValue(checkBean.getRewards(), checkBean.getDraw());
        }
        //今天签到，变更按钮和数字状态
        if (KeyConstants.URL_RC_IS_CHECK_TODAY == tag  && result!=null) {
            Check checkBean = gson.fromJson(gson.toJson(result.getBody()), Check.class);
            // The status reply may report false, which leaves the button label unchanged.
            isChecked = checkBean.isChecked();
            if(isChecked){
                signBtn.setText(getResources().getText(R.string.sign_already));
                signBtn.setFocusable(false);
            }
        }
    }

    @Override
    public void onErrorResponse(String error, int responseCode, int tag) {

    }

    @Override
    public void doPositionDialog() {

    }

    @Override
    public void doNegativeDialog() {

    }
}
