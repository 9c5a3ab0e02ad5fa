/*
 * Shows the signed-in user's profile and lets them change their avatar. Each resume rebuilds the
 * image options and requests the profile detail, plus the recent photos when no thumbnails are
 * shown yet; onResponse fills the screen according to the request code. The userInfo field is set
 * only by the detail response, and the click handlers, the edit button and the avatar upload all
 * read it. Picking a new avatar shows a preview, uploads the file on a background thread, sends a
 * full profile update carrying the returned URL, and copies that URL into the platform user.
 */
package com.welradex.app.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.activity.MainActivity;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.User;
import com.welradex.app.bean.UserInfo;
import com.welradex.app.constants.Constants;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.roundimage.RoundedImageView;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.DateUtils;
import com.welradex.app.util.ThreadUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UserInfoActivity extends ActionBarTabActivity implements
		ICallBack {

	private TextView nameTxt,codeTxt,loveCountTxt,giftCountTxt,phoneTotalTimeTxt,loveStateTxt;
	private TextView hobitTxt,loveDeclarateTxt,cityTxt,preferenceTxt;
	private TextView belongTypeTxt,complaintCountTxt;
	private RoundedImageView photoImg;
	private ImageView crownImg,sexImg;
	private LinearLayout iconLayout,iconContainer;
	private DisplayImageOptions options;
	/**
	 * Last profile parsed from the detail response; null until that response arrives, which is why
	 * the click handlers check it first.
	 */
	private UserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		initView();
		initButtonEvent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just on creation, so returning from the edit or album screens
		// fetches the profile again.
		initViewData();
	}
	
	@Override
	protected void initView() {
        nameTxt = (TextView) findViewById(R.id.txt_name);
        codeTxt = (TextView) findViewById(R.id.txt_code);
        photoImg = (RoundedImageView) findViewById(R.id.img_photo);
        crownImg = (ImageView) findViewById(R.id.img_crown);
        sexImg = (ImageView) findViewById(R.id.img_sex);
        loveCountTxt = (TextView) findViewById(R.id.txt_love_me);
        giftCountTxt = (TextView) findViewById(R.id.txt_get_gift);
        phoneTotalTimeTxt = (TextView) findViewById(R.id.txt_telephoneTime);
        iconContainer = (LinearLayout) findViewById(R.id.layout_icon);
        loveDeclarateTxt = (TextView) findViewById(R.id.txt_love_declaration);
        cityTxt = (TextView) findViewById(R.id.txt_city);
        belongTypeTxt = (TextView) findViewById(R.id.txt_belong_type);
        loveStateTxt = (TextView) findViewById(R.id.txt_emotion_status);
        hobitTxt = (TextView) findViewById(R.id.txt_interest);
        preferenceTxt = (TextView) findViewById(R.id.txt_lovetype);
        complaintCountTxt = (TextView) findViewById(R.id.txt_complaint);
        iconLayout = (LinearLayout) findViewById(R.id.layout_photo);
	}

	@Override
	protected void initButtonEvent() {
		iconContainer.setOnClickListener(this);
		photoImg.setOnClickListener(this);
		iconLayout.setOnClickListener(this);
	}

	@Override
	protected void initActionBarData() {
		 setMyTitle(R.string.person_data);
		 showNegativeImg(View.VISIBLE);
		 setNegativeValue(R.string.me);
		 setPositiveValue(R.string.change);
	}

	@Override
	protected void initViewData() {
		// The default head image covers loading, an empty URI and a failed load; images are cached
		// in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_default_78)
				.showImageForEmptyUri(R.drawable.head_default_78)
				.showImageOnFail(R.drawable.head_default_78).cacheInMemory(true)
				.cacheOnDisc(true).build();
		User user = platform.getUser();
		// Without a signed-in user nothing is requested and the progress bar is never shown.
		if(user != null){
			try {
				showProgressBar();
				UrlUtils.getInstance(platform).getPersonInfoDetail(this,user.getUserNo());
			} catch (Exception e) {
				exceptionHandler.handlerException(e);
			}
			// Thumbnails are fetched only while the container is empty. After a non-empty photo
			// list has been shown, later resumes skip this request; an empty list leaves zero
			// children, so the next resume asks again.
			if(iconContainer.getChildCount() <= 0 ){
				try {
					UrlUtils.getInstance(platform).getRecentPhotos(this, user.getUserNo());
				} catch (Exception e) {
					exceptionHandler.handlerException(e);
				}
			}
		}
	}
	
	private void initPhoto(String photoUrl,ImageView photoImg){
		if (!TextUtils.isEmpty(photoUrl)){
			if(!photoUrl.startsWith("http")){
				photoUrl = "http://" + photoUrl;
			}
			ImageLoader.getInstance().displayImage(photoUrl,photoImg,options);
		}
	}
	
	/**
	 * Null like, gift and phone-time counts are shown as "0". The crown is shown only when the
	 * level equals Constants.LEVEL.
	 */
	private void initUserInfo(UserInfo userInfo){
		if(userInfo != null){
			nameTxt.setText(userInfo.getNickName());
			codeTxt.setText("触恋号:" + userInfo.getUserNo());
			if(Constants.LEVEL.equals(userInfo.getLevel())){
				crownImg.setVisibility(View.VISIBLE);
			}else{
				crownImg.setVisibility(View.GONE);
			}
			initPhoto(userInfo.getAvatarURL(),photoImg);
			if(userInfo.getLikeCount() == null){
				loveCountTxt.setText("0");
			}else{
				loveCountTxt.setText(String.valueOf(userInfo.getLikeCount()));
			}
			if(userInfo.getGiftCount() == null){
				giftCountTxt.setText("0");
			}else{
				giftCountTxt.setText(String.valueOf(userInfo.getGiftCount()));
			}
			if(userInfo.getPhoneTotalTime() == null){
				phoneTotalTimeTxt.setText("0");
			}else{
				phoneTotalTimeTxt.setText(String.valueOf(userInfo.getPhoneTotalTime()));
			}
			loveDeclarateTxt.setText(userInfo.getSignature());
			cityTxt.setText(userInfo.getCity_text());
			belongTypeTxt.setText(userInfo.getNature_text());
			loveStateTxt.setText(userInfo.getLoveState_text());
			hobitTxt.setText(userInfo.getHobit());
			preferenceTxt.setText(userInfo.getPreference_text());
			complaintCountTxt.setText(userInfo.getComplaintCount());
			// If the sex matches neither constant, the icon keeps whatever image it had before.
			if(Constants.SEX_BOY.equals(userInfo.getSex())){
				sexImg.setImageResource(R.drawable.sex_boy);
			}else if(Constants.SEX_GIRL.equals(userInfo.getSex())){
				sexImg.setImageResource(R.drawable.sex_girl);
			}
		}
	}
	
	private void initPhotos(List<String> photoUrls){
		// Clearing first keeps a repeated photo response from adding a second copy of each
		// thumbnail.
		iconContainer.removeAllViews();
		if(photoUrls != null && !photoUrls.isEmpty()){
			for(String url : photoUrls){
				ImageView imageView = createImageView(url);
				iconContainer.addView(imageView);
			}
		}
	}
	
	/**
	 * Builds a 50dp square thumbnail with 5dp rounded corners. The margins are passed to
	 * setMargins as plain pixels, not converted from dp.
	 */
	private RoundedImageView createImageView(String url){
		RoundedImageView riv = new RoundedImageView(this);
		riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		riv.setCornerRadius(UIUtils.dip2px(this, 5));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dip2px(this, 50),
				UIUtils.dip2px(this, 50)); 
		layoutParams.setMargins(5, 0,5 , 0);
		riv.setLayoutParams(layoutParams);
		initPhoto(url,riv);
		return riv;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the avatar opens the photo picker. The result comes back to onActivityResult
		// under REQUESTCODE_PHOTO.
		case R.id.img_photo:
			if (userInfo != null) {
				UIUtils.gotoSelectActivityForResult(
						UserInfoActivity.this,
						SelectPhotoActivity.class, KeyConstants.REQUESTCODE_PHOTO, 
						KeyConstants.REQUESTCODE_PHOTO, true, userInfo.getNickName(),
						userInfo.getAvatarURL());
			}
			break;
		case R.id.layout_photo:
		// The photo strip and its container both open the album page for this user.
		case R.id.layout_icon:
			if (userInfo != null) {
				UIUtils.gotoHomepageActivity(this, MyPhotoActivity.class,userInfo.getUserNo(),userInfo.getNickName(),userInfo.getAvatarURL());
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Acts only on the photo request when it returns RESULT_OK. The decoded bitmap is only a
		// local preview; the upload starts even when decoding fails.
		if (KeyConstants.REQUESTCODE_PHOTO == requestCode && resultCode ==RESULT_OK) {
			// The dialog stays up until the upload response or upload error hides it.
			showMyDialog(R.string.upload);
			final String path = intent.getExtras().getString("sleect_value");
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				photoImg.setImageBitmap(bitmap);
			}
			uploadPhoto(path);
		}
	}
	
	/**
	 * The upload call runs on a ThreadUtils thread and not on the UI thread. Its exceptions go to
	 * the exception handler.
	 */
	private void  uploadPhoto(final String path){
		ThreadUtils.run(new Runnable() {
			
			@Override
			public void run() {
				try{
					UrlUtils.getInstance(platform).uploadImage(UserInfoActivity.this,UserInfoActivity.this,path);
				}catch(Exception e){
					exceptionHandler.handlerException(e);
				}
			}
		});
	}
	
	@Override
	protected void doPositiveClick() {
		// Passes the current userInfo to the edit screen; it is still null if the detail response
		// has not arrived.
		UIUtils.gotoActivity(this, UpdateUserInfoActivity.class, userInfo);
	}
	

	@Override
	public void onResponse(ResultData resultData, int requestCode) {
			// Responses with a null body change nothing on screen, but end the loading or the upload.
			if(resultData.getBody() != null){
				if(KeyConstants.URL_RC_PERSONINFO_DETAIL == requestCode){
					// The body arrives as a generic object, so it is serialised back to JSON and
					// then parsed as UserInfo.
					UserInfo userInfo = gson.fromJson(gson.toJson(resultData.getBody()),UserInfo.class);
					this.userInfo = userInfo;
					if(userInfo != null){
						initUserInfo(userInfo);
					}
					hideProgressBar();
				}else if(KeyConstants.URL_RC_RECENT_PHOTOS == requestCode){
					List<String> photoUrls = gson.fromJson(gson.toJson(resultData.getBody()),
							new TypeToken<List<String>>(){}.getType());
					initPhotos(photoUrls);
				}else if(KeyConstants.URL_RC_UPLOAD_IMAGE == requestCode){//修改个人资料
					hideDialog();
					userInfo.setAvatarURL( resultData.getBody()
							.toString());
					try {
						UrlUtils.getInstance(platform).updateUserInfo(
								this,userInfo.getAvatarURL(), userInfo.getNature(),
								userInfo.getNickName(), userInfo.getUserNo(),
								userInfo.getCity(), userInfo.getHobit(),
								userInfo.getLoveState(), userInfo.getPreference(),
								userInfo.getSignature(),userInfo.getSex(),
								DateUtils.timeToStrYMD(userInfo.getDob()));
						platform.getUser().setAvatarURL(userInfo.getAvatarURL());
						initPhoto(userInfo.getAvatarURL(), photoImg);
					} catch (Exception e) {
						platform.getExceptionHandler().handlerException(e);
					}
				}else if(KeyConstants.URL_RC_UPDATE_USERINFO == requestCode){//把图片的地址上传到数据库
					// Once the update is confirmed, the avatar is reloaded from the stored URL.
					initPhoto(userInfo.getAvatarURL(), photoImg);
				}
			}else if(KeyConstants.URL_RC_PERSONINFO_DETAIL == requestCode){
				hideProgressBar();
			}else if(KeyConstants.URL_RC_UPLOAD_IMAGE == requestCode){
				hideDialog();
			}
	}
	
	@Override
	protected void doNegativeClick() {
		UIUtils.gotoMinePage(this, MainActivity.class);
	}

	@Override
	public void onErrorResponse(String error, int requestCode, int status) {
		// An upload error closes the upload dialog; every other request code, recent photos
		// included, hides the progress bar.
		switch(requestCode){
		case KeyConstants.URL_RC_UPLOAD_IMAGE:
			hideDialog();
			break;
		default:
			hideProgressBar();
			break;
		}
	}
}
