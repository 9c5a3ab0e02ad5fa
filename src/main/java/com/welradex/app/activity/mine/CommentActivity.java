/*
 * Shows one photo post with its author, time, text, picture, likers and comments, and lets the
 * user like or unlike it and post a comment or a reply. Requests go through UrlUtils with this
 * activity as ICallBack, and onResponse dispatches on the request code. The photo-detail response
 * fills commentData, which the like buttons read to choose between liking and cancelling, so likes
 * do nothing until that response arrives. Tapping a comment panel sets currentComment, which
 * redirects the next comment to that commenter. A successful comment clears currentComment and
 * refetches the detail, which rebuilds the comment panels.
 */
package com.welradex.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.activity.home.ReportActivity;
import com.welradex.app.bean.CommentData;
import com.welradex.app.bean.Comments;
import com.welradex.app.bean.ResultData;
import com.welradex.app.bean.User;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.ui.widget.CommentPanel;
import com.welradex.app.util.DateUtils;
import com.welradex.app.util.Jlog;
import com.welradex.app.util.KeyboardUtils;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentActivity extends ActionBarTabActivity implements ICallBack{
	private ImageView headImg;
	private TextView nickNameTxt;
	private TextView timeTxt;
	private TextView emotionTxt;
	private ImageView pictureImg;
	private ImageView likeImg;			//点赞点亮，红色小心心
	private ImageView messageImg;		//评论点亮，小信件
	private ImageView likenameImg;		//点赞点亮，照片下
	private ImageView msgImg;			//评论点亮，照片下
	private TextView likeCountTxt;
	private TextView messageCountTxt;
	private TextView likeAllNameTxt;
	private LinearLayout msgLayout; 	//照片下评论点
	private ImageView likeMessageImg;	//评论上小红心
	private EditText commentEt;
	private Button commentBtn;			//评论按钮
	private CommentData commentData;
	/**
	 * Also the target of the report action, and of a comment when no reply target is set.
	 */
	private Integer userNo; 		//被评论者ID
	private String avatarURL;	//头像
	private String nickName;
	private Integer photoId;	//回复的相册id
	private DisplayImageOptions options;	//头像的配置
	/**
	 * Comment whose author receives the next comment as a reply. Null means the comment goes to
	 * the post owner, userNo.
	 */
	private Comments currentComment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		initView();
		initButtonEvent();
		initViewData();
	}

	@Override
	protected void initView() {
		headImg = (ImageView)findViewById(R.id.img_photo);
		nickNameTxt = (TextView)findViewById(R.id.txt_name);
		timeTxt = (TextView)findViewById(R.id.txt_time);
		emotionTxt = (TextView)findViewById(R.id.txt_emotion);
		pictureImg = (ImageView)findViewById(R.id.img_picture);
		likeImg = (ImageView)findViewById(R.id.img_like);
		messageImg  = (ImageView)findViewById(R.id.img_msg);
		likenameImg = (ImageView)findViewById(R.id.img_likename);
		msgImg = (ImageView)findViewById(R.id.img_msg);
		likeCountTxt = (TextView)findViewById(R.id.txt_like_count);
		messageCountTxt = (TextView)findViewById(R.id.txt_msg_count);
		likeAllNameTxt = (TextView)findViewById(R.id.txt_likename);
		msgLayout = (LinearLayout)findViewById(R.id.layout_msg);
		likeMessageImg = (ImageView)findViewById(R.id.img_like_msg);
		commentEt = (EditText)findViewById(R.id.et_comment);
		commentBtn = (Button)findViewById(R.id.btn_comment);
	}

	@Override
	protected void initButtonEvent() {
		commentBtn.setOnClickListener(this);
		likeCountTxt.setOnClickListener(this);
		likeImg.setOnClickListener(this);
		likeMessageImg.setOnClickListener(this);
	}

	@Override
	protected void initActionBarData() {
		showNegativeImg(View.VISIBLE);
		setMyTitle(null);
		setNegativeValue(R.string.back);
		setPositiveValue(R.string.report);
	}
	
	/**
	 * Opens the report screen for the post owner, whichever comment is selected.
	 */
	@Override
	protected void doPositiveClick() {
		UIUtils.gotoHomepageActivity(this, ReportActivity.class,userNo);
	}

	@Override
	protected void initViewData() {
		try{
			// These options are used for both the avatar and the post picture through initPhoto,
			// so a picture that fails to load also shows the default head image.
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.head_default_78)          
					.showImageForEmptyUri(R.drawable.head_default_78)  
					.showImageOnFail(R.drawable.head_default_78)  
					.cacheInMemory(true)  
					.cacheOnDisc(true)  
					.build();  
			
			// Missing extras fall back to 0 for the ids and null for the texts. The detail request
			// is sent before the header is filled, and its response or error hides the progress
			// bar shown here.
			Intent intent = getIntent();
			if(intent != null){
				userNo = intent.getIntExtra("userNo",0);
				photoId = intent.getIntExtra("photoId",0);
				nickName = intent.getStringExtra("nickName");
				avatarURL = intent.getStringExtra("avatarURL");
				showProgressBar();
				UrlUtils.getInstance(platform).getPhotoDetail(this, photoId);
				initPhoto(avatarURL, headImg);
				nickNameTxt.setText(nickName);
			}
		}catch(Exception e){
			exceptionHandler.handlerException(e);
		}
	}
	
	private void initPhoto(String photoUrl, ImageView photoImg){
		if (!TextUtils.isEmpty(photoUrl)) {
			//缺少协议头时补上http://
			if(!photoUrl.startsWith("http")){
				photoUrl = "http://"+photoUrl;
			}
			ImageLoader.getInstance().displayImage(photoUrl, photoImg, options);
		}
	}
	
	/**
	 * Fills the post body from a detail response, and runs again after each comment to refresh it.
	 * A null liked flag counts as not liked, and a null comment count shows 0.
	 */
	private void initViewData(CommentData data){
		if(data != null){
			timeTxt.setText(DateUtils.timeToStrYMDHMS_EN(data.getCreateTime()));
			emotionTxt.setText(data.getEmotion());
			if(data.getPhotoUrl() != null){
				pictureImg.setVisibility(View.VISIBLE);
				initPhoto(data.getPhotoUrl(), pictureImg);
			}else{
				pictureImg.setVisibility(View.GONE);
			}
			if(data.getLiked()!=null && data.getLiked()){
				likeImg.setImageResource(R.drawable.message_like_a);
				likeMessageImg.setImageResource(R.drawable.message_like_a);
			}else{
				likeImg.setImageResource(R.drawable.record_icon_like_a);
				likeMessageImg.setImageResource(R.drawable.record_icon_like_a);
			}
			likeCountTxt.setText(String.valueOf(data.getLikeCount()));
			if(data.getCommentCount() == null){
				messageCountTxt.setText("0");
			}else{
				messageCountTxt.setText(String.valueOf(data.getCommentCount()));
			}
			
			// Nicknames are joined with commas, skipping null users and empty names, so A, null, B
			// gives A,B. With no likers, the names text and its icon keep whatever they showed
			// before.
			List<User> users = data.getLikers();
			if(users != null && !users.isEmpty()){
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < users.size(); i++) {
					User user = users.get(i);
					if(user != null && !TextUtils.isEmpty(user.getNickName())){
						String likeName = user.getNickName();
						if(sb.length() == 0){
							sb.append(likeName);
						}else{
							sb.append(",").append(likeName);
						}
					}
				}
				likeAllNameTxt.setText(sb.toString());
				likenameImg.setVisibility(View.VISIBLE);
			}
			
			//评论初始化
			msgLayout.removeAllViews();
			// The panels were cleared just above, so the refetch after a comment rebuilds the list
			// instead of adding duplicates.
			List<Comments> comments = data.getComments();
			if(comments != null && !comments.isEmpty()){
				for (Comments comment : comments) {
					final CommentPanel commentPanel = new CommentPanel(this);
					commentPanel.initViewData(comment, platform);
					// A tap on a panel opens the keyboard and makes that panel's comment the reply
					// target, with its author's nickname in the hint.
					commentPanel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							KeyboardUtils.showKeyBoard(commentEt);
							currentComment = commentPanel.getComments();
							commentEt.setHint("回复"+currentComment.getNickName());
						}
					});
					msgLayout.addView(commentPanel);
					msgImg.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * The two heart images and the like count all toggle the like the same way: cancel if
	 * commentData says liked, like otherwise. Nothing happens before the detail has loaded,
	 * because commentData is still null.
	 */
	@Override
	public void onClick(View v) {
		try{
			switch (v.getId()) {
				case R.id.img_like_msg:
				case R.id.img_like:							//点赞
					if(commentData != null){
						showProgressBar();
						if(commentData.getLiked() != null && commentData.getLiked()){
							UrlUtils.getInstance(platform).cancelLikePhoto(this, photoId);
						}else{
							UrlUtils.getInstance(platform).likePhoto(this, photoId);
						}
					}
					break;
				case R.id.btn_comment:						//评论
					String comment = commentEt.getText().toString();
					// Empty text sends nothing. With a reply target, the comment goes to that
					// commenter's userNo; otherwise it goes to the post owner.
					if(!TextUtils.isEmpty(comment)){
						showProgressBar();
						if(currentComment != null && !TextUtils.isEmpty(currentComment.getUserNo().toString())){
							UrlUtils.getInstance(platform).comment(this, comment, photoId, currentComment.getUserNo());
						}else{
							UrlUtils.getInstance(platform).comment(this, comment, photoId, userNo);
						}
					}
					break;
				case R.id.txt_like_count:
					if(commentData != null){
						showProgressBar();
						if(commentData.getLiked() != null && commentData.getLiked()){
							UrlUtils.getInstance(platform).cancelLikePhoto(this, photoId);
						}else{
							UrlUtils.getInstance(platform).likePhoto(this, photoId);
						}
					}
					break;
				default:
					break;
			}
		}catch(Exception e){
			exceptionHandler.handlerException(e);
		}
	}

	@Override
	public void onResponse(ResultData resultData, int requestCode) {
		Jlog.d("CommentActivity", ""+resultData.getBody());
		if(KeyConstants.URL_RC__PHOTO_DETAIL == requestCode){					//照片详情
			if(resultData.getBody() != null){
				// The body is turned back into JSON and parsed as CommentData, converting whatever
				// generic form it was decoded into. The progress bar below is hidden even when the
				// body is null.
				commentData = gson.fromJson(gson.toJson(resultData.getBody()), CommentData.class);
				initViewData(commentData);
			}
			hideProgressBar();
		} 
		if(KeyConstants.URL_RC_LIKE_PHOTO == requestCode){					//点赞
			// Updates local state without refetching. The count goes up by one and the user's own
			// nickname is appended, so A,B becomes A,B,Me and an empty text becomes Me.
			commentData.setLiked(true);
			commentData.setLikeCount(commentData.getLikeCount()+1);
			likeCountTxt.setText(String.valueOf(commentData.getLikeCount()));
			likeImg.setImageResource(R.drawable.message_like_a);
			
			String likeName = platform.getUser().getNickName();
			StringBuffer sb = new StringBuffer(likeAllNameTxt.getText().toString());
			if(!likeAllNameTxt.getText().toString().isEmpty()){
				sb.append(",").append(likeName);
			}else{
				sb.append(likeName);
			}
			likeAllNameTxt.setText(sb.toString());
			likenameImg.setVisibility(View.VISIBLE);
			hideProgressBar();
		} else if(KeyConstants.URL_RC_CANCELLIKE_PHOTO == requestCode){			//取消点赞
			commentData.setLiked(false);
			commentData.setLikeCount(commentData.getLikeCount()-1);
			likeCountTxt.setText(String.valueOf(commentData.getLikeCount()));
			likeImg.setImageResource(R.drawable.record_icon_like_a);
			
			// Removes the name and its comma when several names are shown, so A,B,Me and Me,A,B
			// become A,B. Otherwise the bare name is removed and the icon under the photo is hidden.
			String likeNames = likeAllNameTxt.getText().toString();
			if(likeAllNameTxt.getText().toString().contains(",")){
				String name = platform.getUser().getNickName();
				likeNames = likeNames.startsWith(name+",") ? likeNames.substring(name.length()+1) : likeNames.replace(","+name, "");
				likeAllNameTxt.setText(likeNames);
				likenameImg.setVisibility(View.VISIBLE);
			}else{
				likeNames = likeNames.replace(platform.getUser().getNickName(), "");
				likeAllNameTxt.setText(likeNames);
				likenameImg.setVisibility(View.GONE);
			}
			hideProgressBar();
		} else if(KeyConstants.URL_RC_COMMENT == requestCode){			//评论
			commentEt.setText(null);
			// The next comment is on the post again, unless another panel is tapped.
			currentComment = null;
			commentEt.setHint(R.string.mine_comment_hint);
			showToast("评论发表成功");
			KeyboardUtils.hideKeyboard(this,commentEt);
			try {
				// Refetching the detail rebuilds the comment panels and counts, so the new comment
				// appears.
				UrlUtils.getInstance(platform).getPhotoDetail(this, photoId);
			} catch (Exception e) {
				exceptionHandler.handlerException(e);
			}
		}
	}

	/**
	 * Only hides the progress bar. Local like state and the typed comment stay as they were, so
	 * the user can try again.
	 */
	@Override
	public void onErrorResponse(String error, int requestCode, int status) {
		switch (requestCode) {
		case KeyConstants.URL_RC_LIKE_PHOTO:
		case KeyConstants.URL_RC__PHOTO_DETAIL:
		case KeyConstants.URL_RC_COMMENT:
		case KeyConstants.URL_RC_CANCELLIKE_PHOTO:
			hideProgressBar();
			break;
		default:
			break;
		}
	}
}
