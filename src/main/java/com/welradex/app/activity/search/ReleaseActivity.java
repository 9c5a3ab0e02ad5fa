/*
 * Collects a publish request from two radio groups, up to three code checkboxes, a pick made in
 * SelectDictionaryActivity and free text, then sends it through UrlUtils.publishLoverRequire. Each
 * widget event writes one field: the radio listener sets businessType and sex, the checkbox
 * listener appends or strips two-digit codes in content, and onActivityResult sets nature.
 * doPositiveClick checks those fields in a fixed order, turns content into a comma list and
 * submits. A reply goes to onResponse, which shows a success toast and closes the screen. The
 * picker opens only once a sex is chosen, because the sex decides which list it is asked for.
 */
package com.welradex.app.activity.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.IDialogEvent;
import com.welradex.app.R;
import com.welradex.app.activity.mine.SelectDictionaryActivity;
import com.welradex.app.bean.Dictionary;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.Constants;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.DialogUtils;
import com.welradex.app.util.ToastUitls;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;

/**
 * 恋爱需求发布页面
 */
public class ReleaseActivity extends ActionBarTabActivity implements ICallBack, IDialogEvent, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup rg_release_type;
    private RadioGroup rg_release_sex;
    private EditText wanttoSayEdt;
    private Dialog warnDialog; // 警告窗口
    /**
     * Each checkbox stands for one two-digit code, mapped by getContent.
     */
    private CheckBox btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8;
    /**
     * "2" or "1", set by the type radio group; null until a type is picked.
     */
    private String businessType;
    /**
     * Codes of the checked boxes joined with no separator, in the order they were checked, e.g.
     * "0105".
     */
    private String content;
    private String sex;
    private TextView txt_type;
    /**
     * Code of the dictionary item returned by the picker; null until a pick succeeds.
     */
    private String nature;
    /**
     * Running count used to cap the checkboxes at three.
     */
    private int checkCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        initView();
        initButtonEvent();
        initViewData();
    }

    @Override
    protected void initView() {
        txt_type = (TextView) findViewById(R.id.txt_type);
        wanttoSayEdt = (EditText) findViewById(R.id.edt_wanttoSay);
        rg_release_type = (RadioGroup) findViewById(R.id.rg_release_type);
        rg_release_sex = (RadioGroup) findViewById(R.id.rg_release_sex);
        btn_1 = (CheckBox) findViewById(R.id.btn_1);
        btn_2 = (CheckBox) findViewById(R.id.btn_2);
        btn_3 = (CheckBox) findViewById(R.id.btn_3);
        btn_4 = (CheckBox) findViewById(R.id.btn_4);
        btn_5 = (CheckBox) findViewById(R.id.btn_5);
        btn_6 = (CheckBox) findViewById(R.id.btn_6);
        btn_7 = (CheckBox) findViewById(R.id.btn_7);
        btn_8 = (CheckBox) findViewById(R.id.btn_8);
    }

    @Override
    protected void initButtonEvent() {
        txt_type.setOnClickListener(this);
        rg_release_type.setOnCheckedChangeListener(this);
        rg_release_sex.setOnCheckedChangeListener(this);
        btn_1.setOnCheckedChangeListener(this);
        btn_2.setOnCheckedChangeListener(this);
        btn_3.setOnCheckedChangeListener(this);
        btn_4.setOnCheckedChangeListener(this);
        btn_5.setOnCheckedChangeListener(this);
        btn_6.setOnCheckedChangeListener(this);
        btn_7.setOnCheckedChangeListener(this);
        btn_8.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initViewData() {
        // Starts at zero so the first three checks are accepted.
        checkCount = 0;
        // Empty rather than null because the checkbox listener appends with += and strips with
        // replace; a null would turn the first append into "null01".
        content = "";
    }

    @Override
    protected void initActionBarData() {
        setMyTitle(R.string.publish);
        setNegativeValue(R.string.love_market);
        showNegativeImg(View.VISIBLE);
        setPositiveValue(R.string.sure);
    }

    @Override
    protected void doPositiveClick() {
        // Checks run in the order type, sex, nature, content; only the first missing field is
        // reported before returning.
        if (businessType == null || businessType.isEmpty()) {
            warnDialog = DialogUtils.createMessageDialog(this, R.string.businessType_tip, this);
            warnDialog.show();
            return;
        }
        if (sex == null || sex.isEmpty()) {
            warnDialog = DialogUtils.createMessageDialog(this, R.string.sex_tip, this);
            warnDialog.show();
            return;
        }
        if (nature == null || nature.isEmpty()) {
            warnDialog = DialogUtils.createMessageDialog(this, R.string.nature_tip, this);
            warnDialog.show();
            return;
        }
        if (content == null || content.isEmpty()) {
            warnDialog = DialogUtils.createMessageDialog(this, R.string.content_tip, this);
            warnDialog.show();
        } else {
            // The local copy shadows the field, so the stored codes stay raw and a second submit
            // formats them again from scratch. Every code starts with 0 and has a non-zero second
            // digit, so each 0 marks the start of a code: "010305" becomes ",01,03,05".
            String content = this.content.replace("0", ",0");
            // Dropping the leading comma gives "01,03,05".
            content = content.replaceFirst(",", "");
            try {
                // The trimmed free text is sent as is and may be empty; the reply arrives in
                // onResponse or onErrorResponse.
                UrlUtils.getInstance(platform).publishLoverRequire(this, businessType, content, nature, sex, wanttoSayEdt.getText().toString().trim());
            } catch (Exception e) {
                platform.getExceptionHandler().handlerException(e);
            } // 发布恋爱需求
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_type:
                // The picker's list depends on sex, so it stays closed until a sex radio button is
                // chosen.
                if (TextUtils.isEmpty(sex)) {
                    warnDialog = DialogUtils.createMessageDialog(this, R.string.sex_tip, this);
                    warnDialog.show();
                    return;
                }
                // Each sex passes its own fixed string argument to the picker; a sex matching
                // neither constant opens nothing.
                if (sex.equals(Constants.SEX_BOY)) {
                    UIUtils.gotoSelectActivityForResult(this, SelectDictionaryActivity.class, KeyConstants.REQUESTCODE_NATURE, KeyConstants.REQUESTCODE_NATURE, "50", sex);
                } else if (sex.equals(Constants.SEX_GIRL)) {
                    UIUtils.gotoSelectActivityForResult(this, SelectDictionaryActivity.class, KeyConstants.REQUESTCODE_NATURE, KeyConstants.REQUESTCODE_NATURE, "01", sex);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker is used; a cancelled pick keeps the previous
        // nature and label.
        if (KeyConstants.REQUESTCODE_NATURE == requestCode && resultCode == Activity.RESULT_OK) {
            Dictionary bean = (Dictionary) data.getExtras().getSerializable("dictionary");
            // Without a dictionary extra, the label and nature stay as they were.
            if (bean != null) {
                txt_type.setText(bean.getText());
                nature = bean.getCode();
            }
        }
    }

    @Override
    public void onResponse(ResultData result, int tag) {
        // The tag is not checked; publishLoverRequire is the only request this screen sends.
        ToastUitls.showToast(this, R.string.release_success);
        finish();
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A check beyond the third is undone at once by unchecking the button and warning the
        // user, so its code is not appended.
        if (isChecked) {
            checkCount++;
            if (checkCount > 3) {
                buttonView.setChecked(false);
                checkCount--;
                Dialog dialog = DialogUtils.createMessageDialog(this, "最多可选择3个内容", R.string.i_know,this);
                dialog.show();
            } else {
                content += getContent(buttonView.getId());
            }
        } else {
            // Removal by substring matches exactly one code, because no code can appear across a
            // boundary: in "010305", removing "03" leaves "0105".
            checkCount--;
            content = content.replace(getContent(buttonView.getId()), "");
        }
    }

    /**
     * Maps a checkbox id to its code, "01" to "08"; an unknown id gives "", which adds or removes
     * nothing.
     */
    public String getContent(int btnId) {
        String content;
        switch (btnId) {
            case R.id.btn_1:
                content = "01";
                break;
            case R.id.btn_2:
                content = "02";
                break;
            case R.id.btn_3:
                content = "03";
                break;
            case R.id.btn_4:
                content = "04";
                break;
            case R.id.btn_5:
                content = "05";
                break;
            case R.id.btn_6:
                content = "06";
                break;
            case R.id.btn_7:
                content = "07";
                break;
            case R.id.btn_8:
                content = "08";
                break;
            default:
                content = "";
                break;
        }
        return content;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener, so one switch covers ids from either group; any
        // other id, including -1 when a group is cleared, changes nothing.
        switch (checkedId) {
            case R.id.btn_ask_to_buy:
                businessType = "2";
                break;
            case R.id.btn_sell:
                businessType = "1";
                break;
            case R.id.btn_release_boyfriend:
                sex = Constants.SEX_BOY;
                break;
            case R.id.btn_release_grilfriend:
                sex = Constants.SEX_GIRL;
                break;
            default:
                break;
        }
    }
}
