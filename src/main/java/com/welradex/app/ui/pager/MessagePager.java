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
import com.welradex.app.activity.MainActivity;
import com.welradex.app.activity.RootActivity;
import com.welradex.app.adapter.RootAdapter;
import com.welradex.app.bean.BaseUser;
import com.welradex.app.bean.ResultData;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.welradex.app.util.ViewHolder;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * 消息（会话列表）
 */
public class MessagePager extends BasePager implements ICallBack {

	private ListView listView;
	private TextView emptyTxt;
	private ConversationAdapter adapter;
	/**
	 * 正在向服务器获取资料的用户，避免重复请求
	 */
	private Set<String> loadingUsers = new HashSet<String>();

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
				// 进入聊天，未读消息视为已读
				conversation.resetUnreadMsgCount();
				UIUtils.chat(activity, conversation.getUserName());
			}
		});
		loadData();
	}

	/**
	 * 重新读取会话列表，按最后一条消息的时间倒序
	 */
	@Override
	public void loadData() {
		List<EMConversation> conversations = new ArrayList<EMConversation>();
		int unreadCount = 0;
		Hashtable<String, EMConversation> allConversations = EMChatManager
				.getInstance().getAllConversations();
		if (allConversations != null) {
			for (EMConversation conversation : new ArrayList<EMConversation>(
					allConversations.values())) {
				// 没有消息的会话不显示
				if (conversation.getMsgCount() > 0
						&& conversation.getLastMessage() != null) {
					conversations.add(conversation);
					unreadCount += conversation.getUnreadMsgCount();
					loadUser(conversation.getUserName());
				}
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {

			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				return Long.compare(rhs.getLastMessage().getMsgTime(), lhs
						.getLastMessage().getMsgTime());
			}
		});
		if (adapter != null) {
			adapter.setList(conversations);
		}
		// 未读消息总数
		((MainActivity) activity).setCount(MainActivity.MESSAGE, unreadCount);
	}

	/**
	 * 本地没有该用户的资料时，向服务器获取
	 */
	private void loadUser(String userNo) {
		if (TextUtils.isEmpty(userNo) || loadingUsers.contains(userNo)
				|| ClzxApplication.getBaseUser(userNo) != null) {
			return;
		}
		try {
			int no = Integer.parseInt(userNo);
			loadingUsers.add(userNo);
			UrlUtils.getInstance(platform).getUserInfo(this, no);
		} catch (NumberFormatException e) {
			// 非用户的会话（如系统账号），不获取资料
		} catch (Exception e) {
			platform.getExceptionHandler().handlerException(e);
		}
	}

	/**
	 * 最后一条消息的显示文字
	 */
	private String getMessageText(EMConversation conversation) {
		EMMessage message = conversation.getLastMessage();
		if (message == null) {
			return "";
		}
		MessageBody body = message.getBody();
		String text = null;
		if (body instanceof TextMessageBody) {
			text = ((TextMessageBody) body).getMessage();
		}
		// 礼物：礼物名&数量&总价
		if (message.getBooleanAttribute("is_gift", false)) {
			String giftName = "";
			if (!TextUtils.isEmpty(text)) {
				giftName = text.split("&")[0];
			}
			return activity.getString(R.string.pager_msg_gift, giftName);
		}
		// 喜欢（加为联系人）后发出的通知
		if (message.getBooleanAttribute("is_notification", false)) {
			if (TextUtils.equals(conversation.getUserName(), message.getFrom())) {
				return activity.getString(R.string.pager_msg_like_me);
			}
			return activity.getString(R.string.pager_msg_i_like);
		}
		if (text == null) {
			return activity.getString(R.string.pager_msg_other);
		}
		return text;
	}

	@Override
	public void onResume() {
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
		if (10120 == requestCode) {
			if (resultData.getBody() != null) {
				BaseUser baseUser = platform.getGson().fromJson(
						platform.getGson().toJson(resultData.getBody()),
						BaseUser.class);
				if (baseUser != null && baseUser.getUserNo() != null) {
					loadingUsers.remove(String.valueOf(baseUser.getUserNo()));
					ClzxApplication.addUserToMapAndSave(baseUser);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onErrorResponse(String error, int requestCode, int status) {
		// 下次刷新时重新获取
		if (10120 == requestCode) {
			loadingUsers.clear();
		}
	}

	/**
	 * 会话列表适配器
	 */
	private class ConversationAdapter extends RootAdapter<EMConversation> {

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
			TextView unreadTxt = (TextView) ViewHolder.get(convertView,
					R.id.txt_unread);

			EMConversation conversation = mList.get(position);
			String userNo = conversation.getUserName();
			BaseUser baseUser = ClzxApplication.getBaseUser(userNo);
			String avatarURL = null;
			if (baseUser != null && !TextUtils.isEmpty(baseUser.getNickName())) {
				nameTxt.setText(baseUser.getNickName());
			} else {
				// 资料未取回前先显示触恋号
				nameTxt.setText(userNo);
			}
			if (baseUser != null && !TextUtils.isEmpty(baseUser.getAvatarURL())) {
				avatarURL = baseUser.getAvatarURL();
				if (!avatarURL.startsWith("http")) {
					avatarURL = "http://" + avatarURL;
				}
			}
			ImageLoader.getInstance().displayImage(avatarURL, photoImg, options);
			contentTxt.setText(getMessageText(conversation));
			int unread = conversation.getUnreadMsgCount();
			if (unread > 0) {
				unreadTxt.setVisibility(View.VISIBLE);
				unreadTxt.setText(unread > 99 ? "99+" : String.valueOf(unread));
			} else {
				unreadTxt.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

}
