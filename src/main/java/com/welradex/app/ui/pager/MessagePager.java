/*
 * Chat tab listing the conversations held by EMChatManager: loadData keeps those with messages,
 * sorts them newest first and hands them to ConversationAdapter, and asks the server for every
 * peer whose profile is not cached yet. Each profile reply is parsed into a BaseUser, stored
 * through ClzxApplication and followed by a redraw, so a row first shows the raw user name and
 * switches to nickname and avatar once the profile arrives. loadData runs when the activity is
 * created and on every resume; tapping a row opens the chat with that user name.
 */
package com.welradex.app.ui.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welradex.app.ClzxApplication;
import com.welradex.app.ICallBack;
import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.activity.RootActivity;
import com.welradex.app.adapter.RootAdapter;
import com.welradex.app.bean.BaseUser;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.welradex.app.util.ViewHolder;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息（会话列表）
 */
public class MessagePager extends BasePager implements ICallBack {

	private ListView listView;
	private TextView emptyTxt;
	private ConversationAdapter adapter;

	public MessagePager(RootActivity activity, Platform platform) {
		super(activity, platform);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView() {
		View root = LayoutInflater.from(activity).inflate(
				R.layout.pager_message, null);
		listView = (ListView) root.findViewById(R.id.listView);
		emptyTxt = (TextView) root.findViewById(R.id.txt_empty);
		return root;
	}

	@Override
	public void onActivityCreated() {
		adapter = new ConversationAdapter(activity);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyTxt);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EMConversation conversation = (EMConversation) adapter
						.getItem(position);
				UIUtils.chat(activity, conversation.getUserName());
			}
		});
		// Runs once the adapter exists; an earlier loadData still sends profile requests but drops
		// the sorted list, because adapter is null then.
		loadData();
	}

	/**
	 * 重新读取会话列表，按最后一条消息的时间倒序
	 */
	@Override
	public void loadData() {
		// Rebuilt from scratch on each call, so new or removed conversations are picked up.
		List<EMConversation> conversations = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance()
				.getAllConversations().values()) {
			// 没有消息的会话不显示
			if (conversation.getMsgCount() > 0) {
				conversations.add(conversation);
				// Profiles are checked during the scan; an uncached user is requested again on
				// every loadData call until a reply for that user is stored.
				loadUser(conversation.getUserName());
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {

			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				// Arguments are swapped, rhs before lhs, to sort in descending order: a
				// conversation whose last message has time 2000 comes before one with time 1000.
				return Long.compare(rhs.getLastMessage().getMsgTime(), lhs
						.getLastMessage().getMsgTime());
			}
		});
		if (adapter != null) {
			adapter.setList(conversations);
		}
	}

	/**
	 * 本地没有该用户的资料时，向服务器获取
	 */
	private void loadUser(String userNo) {
		// The chat user name doubles as the user number key for the cached profile.
		if (ClzxApplication.getBaseUser(userNo) == null) {
			try {
				// The user name must be a decimal number; otherwise parseInt throws
				// NumberFormatException, which the catch hands to the exception handler.
				UrlUtils.getInstance(platform).getUserInfo(this,
						Integer.parseInt(userNo));
			} catch (Exception e) {
				platform.getExceptionHandler().handlerException(e);
			}
		}
	}

	@Override
	public void onResume() {
		// Refreshing on every resume picks up messages that arrived while the tab was away and
		// reorders the list.
		loadData();
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void doPositiveClick() {

	}

	@Override
	public void onResponse(ResultData resultData, int requestCode) {
		// 用户资料
		if (KeyConstants.URL_RC_GET_USERINFO == requestCode) {
			// A reply without a body changes nothing, so that row keeps the raw user name and the
			// profile is requested again on the next loadData.
			if (resultData.getBody() != null) {
				BaseUser baseUser = platform.getGson().fromJson(
						platform.getGson().toJson(resultData.getBody()),
						BaseUser.class);
				ClzxApplication.addUserToMapAndSave(baseUser);
				if (adapter != null) {
					// Redraws every row, so getExView now finds this user's cached profile.
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onErrorResponse(String error, int requestCode, int status) {

	}

	/**
	 * 会话列表适配器
	 */
	private class ConversationAdapter extends RootAdapter<EMConversation> {

		/**
		 * One options object is shared by all rows: the default head image stands in while
		 * loading, for an empty URI and on failure, and images are cached in memory and on disk.
		 */
		private DisplayImageOptions options;

		public ConversationAdapter(Context context) {
			super(context);
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.head_default_78)
					.showImageForEmptyUri(R.drawable.head_default_78)
					.showImageOnFail(R.drawable.head_default_78)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
		}

		@SuppressLint("InflateParams")
		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated only when the list has none to recycle.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pager_message_item, null);
			}
			ImageView photoImg = (ImageView) ViewHolder.get(convertView,
					R.id.img_photo);
			TextView nameTxt = (TextView) ViewHolder.get(convertView,
					R.id.txt_name);
			TextView contentTxt = (TextView) ViewHolder.get(convertView,
					R.id.txt_content);

			// mList is set here, because getExView is only asked for positions below getCount.
			EMConversation conversation = mList.get(position);
			String userNo = conversation.getUserName();
			BaseUser baseUser = ClzxApplication.getBaseUser(userNo);
			String avatarURL = null;
			if (baseUser != null) {
				nameTxt.setText(baseUser.getNickName());
				avatarURL = baseUser.getAvatarURL();
			} else {
				// 资料未取回前先显示触恋号
				nameTxt.setText(userNo);
			}
			if (!TextUtils.isEmpty(avatarURL) && !avatarURL.startsWith("http")) {
				avatarURL = "http://" + avatarURL;
			}
			// A null URI still reaches the loader, which then shows the empty-URI image set in
			// options.
			ImageLoader.getInstance().displayImage(avatarURL, photoImg, options);
			// 最后一条消息（都是文字消息）
			contentTxt.setText(((TextMessageBody) conversation.getLastMessage()
					.getBody()).getMessage());
			return convertView;
		}
	}

}
