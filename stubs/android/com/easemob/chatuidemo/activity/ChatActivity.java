/*
 * Stand-in for the Easemob chat demo module (not served by any registry): the chat screen,
 * a plain Activity built in code (no resources). It shows whom the chat is with (extra "userId")
 * and lists the messages of that conversation kept by EMChatManager, and resets its unread count.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("userId");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText("与 " + userId + " 聊天");
        layout.addView(title);

        EMConversation conversation = userId == null ? null
                : EMChatManager.getInstance().getAllConversations().get(userId);
        if (conversation == null || conversation.getMsgCount() == 0) {
            TextView empty = new TextView(this);
            empty.setText("暂无消息");
            layout.addView(empty);
        } else {
            conversation.resetUnreadMsgCount();
            for (EMMessage message : conversation.getAllMessages()) {
                MessageBody body = message.getBody();
                String text = body instanceof TextMessageBody ? ((TextMessageBody) body).getMessage() : "";
                TextView row = new TextView(this);
                row.setText(message.getFrom() + "：" + text);
                layout.addView(row);
            }
        }

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
    }
}
