/*
 * Base activity holding the shared state and helpers that other screens use. On create it
 * registers itself with the application and takes the application's Platform, along with its Gson
 * and exception handler. On destroy it dismisses any waiting dialog and unregisters. Toast and
 * hide calls are posted to the UI thread, so they may come from worker threads, but showing a
 * dialog must happen on the UI thread. Resume and pause also reset the HXSDKHelper notifier and
 * report to the analytics agent.
 */
package com.welradex.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welradex.app.ClzxApplication;
import com.welradex.app.Platform;
import com.welradex.app.exception.ExceptionHandler;
import com.welradex.app.util.DialogUtils;
import com.welradex.app.util.ToastUitls;
import com.easemob.applib.controller.HXSDKHelper;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * RootActivity 所有Activity的"爸爸" 用于封装基本的方法
 */
public class RootActivity extends FragmentActivity {

    /**
     * 全局Platform对象
     */
    protected Platform platform;

    /**
     * 用于显示加载框
     */
    protected Dialog waitingDialog;

    /**
     * 异常管理器
     */
    protected ExceptionHandler exceptionHandler;

    /**
     * GSON 用于序列化和反序列化
     */
    protected Gson gson;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        ((ClzxApplication) getApplication()).addActivity(this);
        // Subclasses may read gson and exceptionHandler right after super.onCreate, since both are
        // taken from platform here.
        platform = ((ClzxApplication) getApplication()).getPlatform();
        gson = platform.getGson();
        exceptionHandler = platform.getExceptionHandler();
    }

    /**
     * 显示一个加载框
     */
    public void showDialog() {
        // Each call builds a new dialog and overwrites the field, so hideDialog and onDestroy act
        // only on the latest one. Call this from the UI thread.
        waitingDialog = DialogUtils.createWaitingDialog(this);
        waitingDialog.show();
    }

    /**
     * 根据资源ID使用不同的信息显示加载框
     *
     * @param strId
     *            a string id
     */
    public void showMyDialog(int strId) {
        waitingDialog = DialogUtils.createWaitingDialog(this, strId);
        waitingDialog.show();
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        // Posted to the UI thread; the null check covers calls made before any dialog was shown.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (waitingDialog != null) {
                    waitingDialog.hide();
                }
            }
        });

    }

    /**
     * 封装Toast 用于 提示用户 Toast信息
     *
     * @param contentID
     *            a content id
     */
    public void showToast(final int contentID) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUitls.showToast(RootActivity.this, contentID);
            }
        });
    }

    /**
     * 封装Toast 用于 提示用户 Toast信息
     *
     * @param content
     *            a content
     */
    public void showToast(final String content) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUitls.showToast(RootActivity.this, content);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the notifier each time any screen comes to the front.
        HXSDKHelper.getInstance().getNotifier().reset();
        MobclickAgent.onResume(this);
    }

    public Platform getPlatform() {
        return platform;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hideDialog only hides: the dialog's window goes with the screen
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
        ((ClzxApplication) getApplication()).removeActivity(this);
    }

}
