/*
 * Stand-in for the Easemob chat demo module (not served by any registry): the IM helper.
 * The constructor registers the helper as the one getInstance() returns (the one created last).
 * onInit(Context) creates the notifier and the subclass's model (settings in the app's default
 * SharedPreferences). isLogined() follows EMChatManager (true from login until logout).
 * The IM id and password and the contact list are kept in memory only.
 */
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.IMUser;

import java.util.HashMap;
import java.util.Map;

public abstract class HXSDKHelper {

    private static HXSDKHelper me;

    private HXSDKModel model;
    private HXNotifier notifier;
    private String hxId;
    private String password;
    private Map<String, IMUser> contactList;

    protected HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    public synchronized void onInit(Context context) {
        model = createModel(context.getApplicationContext());
        notifier = new HXNotifier();
    }

    /** The model onInit creates, which keeps its settings under the given context. */
    protected abstract HXSDKModel createModel(Context context);

    public HXSDKModel getModel() {
        return model;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().isConnected();
    }

    public String getHXId() {
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public synchronized Map<String, IMUser> getContactList() {
        if (contactList == null) {
            contactList = new HashMap<String, IMUser>();
        }
        return contactList;
    }

    public synchronized void setContactList(Map<String, IMUser> contactList) {
        this.contactList = contactList;
    }

    /** Logs out of EMChatManager, forgets the contact list and answers onSuccess on a background thread. */
    public void logout(final EMCallBack callBack) {
        EMChatManager.getInstance().logout();
        setContactList(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        }).start();
    }
}
