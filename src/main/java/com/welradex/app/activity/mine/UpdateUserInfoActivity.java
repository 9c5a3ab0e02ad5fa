/*
 * Edits the user's profile: it fills the form from a UserInfo passed in the intent, lets most
 * fields be picked in other activities, uploads a new avatar, and saves everything in one request.
 * Pickers are started with request codes, and their results come back to onActivityResult, which
 * writes both the shown label and the matching code into userInfo. The avatar upload runs on a
 * worker thread and, like the save, answers through onResponse or onErrorResponse by request code.
 * After a successful save the nickname, avatar and sex are copied into the platform's cached User
 * and the screen closes.
 */
package com.welradex.app.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.activity.MainActivity;
import com.welradex.app.activity.register.BirthDayActivity;
import com.welradex.app.bean.City;
import com.welradex.app.bean.Dictionary;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.User;
import com.welradex.app.bean.UserInfo;
import com.welradex.app.constants.Constants;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.roundimage.RoundedImageView;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.DateUtils;
import com.welradex.app.util.RegularUtils;
import com.welradex.app.util.ThreadUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 修改用户信息
 */
public class UpdateUserInfoActivity extends ActionBarTabActivity implements ICallBack {
    // 头像
    private RoundedImageView headImg;
    // 选择头像
    private LinearLayout headLayout;
    // 昵称
    private EditText nickNameEt;
    // 性别
    private TextView sexTxt;
    // 生日
    private TextView birthDayTxt;
    // 城市
    private TextView cityTxt;
    // 恋爱宣言
    private EditText loveDeclarateEt;
    //所属类型
    private TextView belongTypeTxt;
    // 恋爱状态
    private TextView loveStateTxt;
    // 性取向
    private TextView sexPreferenceTxt;
    // 兴趣
    private EditText hobitEt;
    // 所爱类型
    private TextView preferenceTxt;
    /**
     * Working copy of the profile: pickers and the avatar upload change it in place, and
     * doPositiveClick sends its values. Several click cases read it, so it is expected to arrive
     * in the intent's userInfo extra.
     */
    private UserInfo userInfo;
    /** 出生日期 */
    private String birthday;
    /**
     * Set from the home extra, false when the extra is absent; it decides where a successful save
     * navigates.
     */
    private boolean isfromHomepage;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_data);
        initView();
        initButtonEvent();
        initViewData();
    }

    @Override
    protected void initView() {
        headLayout = (LinearLayout) findViewById(R.id.layout_head);
        headImg = (RoundedImageView) findViewById(R.id.img_photo);
        nickNameEt = (EditText) findViewById(R.id.et_nickName);
        sexTxt = (TextView) findViewById(R.id.txt_sex);
        birthDayTxt = (TextView) findViewById(R.id.txt_birthDay);
        cityTxt = (TextView) findViewById(R.id.txt_city);
        loveDeclarateEt = (EditText) findViewById(R.id.et_loveDeclarate);
        belongTypeTxt = (TextView) findViewById(R.id.txt_type);
        loveStateTxt = (TextView) findViewById(R.id.txt_status);
        sexPreferenceTxt = (TextView) findViewById(R.id.txt_sexPreference);
        hobitEt = (EditText) findViewById(R.id.et_interest);
        preferenceTxt = (TextView) findViewById(R.id.txt_lovetype);
    }

    @Override
    protected void initButtonEvent() {
        headLayout.setOnClickListener(this);
        sexTxt.setOnClickListener(this);
        birthDayTxt.setOnClickListener(this);
        cityTxt.setOnClickListener(this);
        belongTypeTxt.setOnClickListener(this);
        loveStateTxt.setOnClickListener(this);
        sexPreferenceTxt.setOnClickListener(this);
        preferenceTxt.setOnClickListener(this);
    }

    @Override
    protected void initActionBarData() {
        setMyTitle(R.string.change_data);
        setPositiveValue(R.string.sure);
        showNegativeImg(View.VISIBLE);
        setNegativeValue(R.string.cancel);
    }

    @Override
    protected void initViewData() {
        // These options must be built before initPhoto runs, because initPhoto passes them to the
        // loader; the default head image shows while loading and on failure.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.head_default_78)
                .showImageForEmptyUri(R.drawable.head_default_78).showImageOnFail(R.drawable.head_default_78)
                .cacheInMemory(true).cacheOnDisc(true).build();
        Intent intent = getIntent();
        if (intent != null) {
            userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
            isfromHomepage = intent.getBooleanExtra("home", false);
        }
        // Without a userInfo extra the form stays as laid out.
        if (userInfo != null) {
            initPhoto(userInfo.getAvatarURL(), headImg);
            initUserInfo(userInfo);
        }
    }

    private void initUserInfo(UserInfo userInfo) {
        nickNameEt.setText(userInfo.getNickName());
        // A sex value that matches neither constant leaves the text unchanged.
        if (Constants.SEX_BOY.equals(userInfo.getSex())) {
            sexTxt.setText(R.string.boy);
        } else if (Constants.SEX_GIRL.equals(userInfo.getSex())) {
            sexTxt.setText(R.string.girl);
        }
        // The shown birthday is also kept in the birthday field, which is sent on save unless the
        // birthday picker replaces it.
        birthday = DateUtils.timeToStrYMD(userInfo.getDob());
        birthDayTxt.setText(birthday);
        cityTxt.setText(userInfo.getCity_text());
        loveDeclarateEt.setText(userInfo.getSignature());
        belongTypeTxt.setText(userInfo.getNature_text());
        loveStateTxt.setText(userInfo.getLoveState_text());
        hobitEt.setText(userInfo.getHobit());
        preferenceTxt.setText(userInfo.getPreference_text());
    }

    private void initPhoto(String photoUrl, ImageView photoImg) {
        if (!TextUtils.isEmpty(photoUrl)) {
            // 缺少协议头时补上 http://
            String url = photoUrl.startsWith("http") ? photoUrl : "http://" + photoUrl;
            ImageLoader.getInstance().displayImage(url, photoImg, options);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 婚恋状态
            case R.id.txt_status:
                // Passes the current love-state code along with the request code.
                UIUtils.gotoSelectActivityForResult(this, SelectDictionaryActivity.class, KeyConstants.REQUESTCODE_LOVESTATE,
                        KeyConstants.REQUESTCODE_LOVESTATE, userInfo.getLoveState());
                break;
            // 选择头像
            case R.id.layout_head:
                // The same picker activity serves both photo and sex; only the trailing flag
                // differs between this call and the sex call.
                UIUtils.gotoSelectActivityForResult(this, SelectPhotoActivity.class, KeyConstants.REQUESTCODE_PHOTO,
                        KeyConstants.REQUESTCODE_PHOTO, true);
                break;
            // 选择性别
            case R.id.txt_sex:
                UIUtils.gotoSelectActivityForResult(this, SelectPhotoActivity.class, KeyConstants.REQUESTCODE_SEX,
                        KeyConstants.REQUESTCODE_SEX, false);
                break;
            // 选择生日
            case R.id.txt_birthDay:
                UIUtils.gotoActivityForResult(this, BirthDayActivity.class, KeyConstants.REQUESTCODE_BIRTHDAY);
                break;
            // 城市
            case R.id.txt_city:
                UIUtils.gotoSelectActivityForResult(this, CityActivity.class, KeyConstants.REQUESTCODE_CITY,
                        KeyConstants.REQUESTCODE_CITY, false);

                break;
            // 所属性质
            case R.id.txt_type:
                UIUtils.gotoSelectActivityForResult(this, SelectDictionaryActivity.class, KeyConstants.REQUESTCODE_NATURE,
                        KeyConstants.REQUESTCODE_NATURE, userInfo.getNature(), userInfo.getSex());
                break;
            // 所爱类型
            case R.id.txt_lovetype:
                UIUtils.gotoSelectActivityForResult(this, SelectDictionaryActivity.class, KeyConstants.REQUESTCODE_PREFERENCE,
                        KeyConstants.REQUESTCODE_PREFERENCE, userInfo.getPreference());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every branch requires RESULT_OK, so a cancelled picker leaves the form and userInfo
        // untouched.
        if (KeyConstants.REQUESTCODE_SEX == requestCode && resultCode == RESULT_OK) {
            String sex = intent.getExtras().getString("sleect_value");
            sexTxt.setText(sex);
            // The picker returns display text, which is mapped back to a sex code by comparing it
            // with the localized boy and girl strings. Any other text is shown but leaves the code
            // unchanged.
            if (getString(R.string.boy).equals(sex)) {
                userInfo.setSex(Constants.SEX_BOY);
            } else if (getString(R.string.girl).equals(sex)) {
                userInfo.setSex(Constants.SEX_GIRL);
            }
        } else if (KeyConstants.REQUESTCODE_BIRTHDAY == requestCode && resultCode == RESULT_OK) {
            String time = intent.getExtras().getString("time");
            birthDayTxt.setText(time);
            // The picked string replaces the formatted one and is sent as it is on save.
            birthday = time;
        } else if (KeyConstants.REQUESTCODE_PHOTO == requestCode && resultCode == RESULT_OK) {
            // The progress dialog is closed by the upload's response or error callback.
            showMyDialog(R.string.upload);
            final String path = intent.getExtras().getString("sleect_value");
            // The local file is decoded only for an instant preview; if it cannot be decoded the
            // old image stays, but the upload still starts.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                headImg.setImageBitmap(bitmap);
            }
            uploadPhoto(path);
        } else if (KeyConstants.REQUESTCODE_NATURE == requestCode && resultCode == RESULT_OK) {
            Dictionary dictionary = (Dictionary) intent.getExtras().getSerializable("dictionary");
            if (dictionary != null) {
                belongTypeTxt.setText(dictionary.getText());
                // Each dictionary pick stores the text for display and the code for saving.
                userInfo.setNature(dictionary.getCode());
            }
        } else if (KeyConstants.REQUESTCODE_LOVESTATE == requestCode && resultCode == RESULT_OK) {
            Dictionary dictionary = (Dictionary) intent.getExtras().getSerializable("dictionary");
            if (dictionary != null) {
                loveStateTxt.setText(dictionary.getText());
                userInfo.setLoveState(dictionary.getCode());
            }
        } else if (KeyConstants.REQUESTCODE_PREFERENCE == requestCode && resultCode == RESULT_OK) {
            Dictionary dictionary = (Dictionary) intent.getExtras().getSerializable("dictionary");
            if (dictionary != null) {
                preferenceTxt.setText(dictionary.getText());
                userInfo.setPreference(dictionary.getCode());
            }
        } else if (KeyConstants.REQUESTCODE_CITY == requestCode && resultCode == RESULT_OK) {
            City city = (City) intent.getExtras().getSerializable("city");
            if (city != null) {
                cityTxt.setText(city.getName());
                // Keeps the id for saving and the name for display.
                userInfo.setCity(city.getId());
                userInfo.setCity_text(city.getName());
            }
        }
    }

    // 上传图片
    private void uploadPhoto(final String path) {
        // Runs the upload off the main thread; exceptions go to the shared handler, and the answer
        // comes back through the callbacks under URL_RC_UPLOAD_IMAGE.
        ThreadUtils.run(new Runnable() {

            @Override
            public void run() {
                try {
                    UrlUtils.getInstance(platform).uploadImage(UpdateUserInfoActivity.this, UpdateUserInfoActivity.this, path);
                } catch (Exception e) {
                    exceptionHandler.handlerException(e);
                }
            }
        });
    }

    // 保存修改后的个人资料
    @Override
    protected void doPositiveClick() {
        try {
            // Only the nickname is validated; if checkName rejects it, nothing is sent.
            if (RegularUtils.checkName(this, nickNameEt.getText().toString())) {

                // Sends the avatar URL from the last upload answer (or the original one), the
                // picker codes, the current text of the three edit fields and the birthday string;
                // sex goes through String.valueOf.
                UrlUtils.getInstance(platform).updateUserInfo(this, userInfo.getAvatarURL(), userInfo.getNature(),
                        nickNameEt.getText().toString(), userInfo.getUserNo(), userInfo.getCity(),
                        hobitEt.getText().toString(), userInfo.getLoveState(), userInfo.getPreference(),
                        loveDeclarateEt.getText().toString(), String.valueOf(userInfo.getSex()), birthday);
            }
        } catch (Exception e) {
            exceptionHandler.handlerException(e);
        }
    }

    @Override
    public void onResponse(ResultData resultData, int requestCode) {
        if (KeyConstants.URL_RC_UPLOAD_IMAGE == requestCode) {// 上传头像反馈
            hideDialog();
            if (resultData.getBody() != null) {
                // The response body becomes the new avatar URL used by the next save; the toast
                // shows even when the body is null.
                userInfo.setAvatarURL(resultData.getBody().toString());
            }
            showToast("图片上传成功");
        } else if (KeyConstants.URL_RC_UPDATE_USERINFO == requestCode) {// 完善个人信息反馈

            // Copies the saved nickname, avatar and sex into the platform's cached User so other
            // screens show them.
            User user = platform.getUser();
            userInfo.setNickName(nickNameEt.getText().toString());
            user.setNickName(userInfo.getNickName());
            user.setAvatarURL(userInfo.getAvatarURL());
            user.setSex(userInfo.getSex());
            // With no home extra this goes back to UserInfoActivity.
            if (!isfromHomepage) {// 从个人信息过来
                UIUtils.gotoActivity(UpdateUserInfoActivity.this, UserInfoActivity.class);
            } else {// 从首页过来
                UIUtils.gotoActivity(UpdateUserInfoActivity.this, MainActivity.class);
            }
            finish();
        }
    }

    @Override
    public void onErrorResponse(String error, int requestCode, int status) {
        // Only the upload needs cleanup here, so its dialog is closed; a failed save leaves the
        // screen open for another try.
        if (KeyConstants.URL_RC_UPLOAD_IMAGE == requestCode) {// 上传头像反馈
            hideDialog();
        }
    }
}
