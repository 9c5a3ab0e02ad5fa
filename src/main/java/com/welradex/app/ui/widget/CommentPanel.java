/*
 * A horizontal row that inflates its own avatar, nickname and content views, then fills them from
 * one Comments object in initViewData. getComments returns null until initViewData has run. When
 * the comment has a target nickname, the content is built from a string resource with the target
 * name and the text. The avatar is loaded asynchronously through the Universal Image Loader
 * singleton.
 */
package com.welradex.app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.bean.Comments;
import com.welradex.app.roundimage.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 评论面板：显示一条评论（头像、昵称、内容），回复他人时内容为"回复 B: 内容"
 */
public class CommentPanel extends LinearLayout {

	private RoundedImageView avatarImg;
	private TextView nameTxt;
	private TextView contentTxt;
	private Comments comments;

	public CommentPanel(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		// Passing attachToRoot true puts the layout's children directly under this LinearLayout,
		// so the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.panel_comment, this, true);
		avatarImg = (RoundedImageView) findViewById(R.id.comment_panel_img_avatar);
		nameTxt = (TextView) findViewById(R.id.comment_panel_txt_name);
		contentTxt = (TextView) findViewById(R.id.comment_panel_txt_content);
	}

	/**
	 * 显示评论
	 * @param comments 评论
	 * @param platform 全局Platform对象
	 */
	public void initViewData(Comments comments, Platform platform) {
		this.comments = comments;
		nameTxt.setText(comments.getNickName());
		// 有回复对象时显示为回复形式
		if (!TextUtils.isEmpty(comments.getTargetNickName())) {
			contentTxt.setText(getContext().getString(R.string.comment_panel_reply,
					comments.getTargetNickName(), comments.getComment()));
		} else {
			contentTxt.setText(comments.getComment());
		}
		String avatarURL = comments.getAvatarURL();
		// Loading is skipped for a null or empty URL.
		if (!TextUtils.isEmpty(avatarURL)) {
			// 缺少协议头时补上http://
			if (!avatarURL.startsWith("http")) {
				avatarURL = "http://" + avatarURL;
			}
			// The default head image is used both for an empty URI and for a failed load, and
			// decoded images are kept in the memory cache.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.head_default_78)
					.showImageOnFail(R.drawable.head_default_78)
					.cacheInMemory(true)
					.build();
			ImageLoader.getInstance().displayImage(avatarURL, avatarImg, options);
		}
	}

	public Comments getComments() {
		return comments;
	}
}
