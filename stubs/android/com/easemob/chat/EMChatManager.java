/*
 * Stand-in for the Easemob chat SDK (not served by any registry): the chat manager singleton,
 * with everything in memory for the life of the process (class loader).
 * - login(user, pwd, cb) remembers the user at once and answers cb.onSuccess() on a background
 *   thread; isConnected() is true from then until logout(), which forgets the user.
 * - getConversationByType(id, type) returns the one conversation kept per id, created on first
 *   ask; conversations are not dropped by logout.
 * - sendMessage(msg, cb) marks the message sent and answers cb.onSuccess() on a background thread.
 * - loadAllConversations() and updateCurrentUserNick(nick) have nothing to do here.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.Hashtable;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private volatile String currentUser;
    private EMChatOptions chatOptions = new EMChatOptions();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, final EMCallBack callBack) {
        currentUser = userName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        }).start();
    }

    public void logout() {
        currentUser = null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    /** The account logged in now, or null. */
    String getCurrentUser() {
        return currentUser;
    }

    public void loadAllConversations() {
        // 会话只保存在内存中，无需加载
    }

    public boolean updateCurrentUserNick(String nick) {
        return true;
    }

    public EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** A copy of the conversations, keyed by the other user's id. */
    public Hashtable<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new Hashtable<String, EMConversation>(conversations);
        }
    }

    public void sendMessage(EMMessage message, final EMCallBack callBack) {
        message.sent = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        }).start();
    }

    public synchronized EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public synchronized void setChatOptions(EMChatOptions options) {
        this.chatOptions = options;
    }
}
