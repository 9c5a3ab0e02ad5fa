/*
 * Stand-in for the Easemob chat SDK (not served by any registry): the callback that
 * EMChatManager.login/sendMessage and HXSDKHelper.logout answer, on a background thread.
 */
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
