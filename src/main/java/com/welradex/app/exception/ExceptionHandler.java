/*
 * Turns a caught exception into a user-facing message and shows it as a toast through the stored
 * Context. The single-argument form first reports the error to Umeng analytics and then calls the
 * two-argument form. The two-argument form picks the message by testing exception types in a fixed
 * order and returns it.
 */
package com.welradex.app.exception;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.welradex.app.util.ToastUitls;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * 异常处理器
 *
 */
public class ExceptionHandler {

    private Context cxt;

    public ExceptionHandler(Context cxt) {
        this.cxt = cxt;
    }


    /**
     * Only this path reports to analytics; callers of the two-argument form skip the report.
     */
    public String handlerException(Exception e) {
        MobclickAgent.reportError(cxt, e);
        return handlerException(e,null);
    }


    /**
     * 对异常统一处理
     *
     * @param ex
     * @param db
     */
    public String handlerException(Throwable ex, SQLiteDatabase db) {

        String msg = "";

        // 已知异常
        if (ex instanceof BizException || ex instanceof BizValidateException) {
            // A business exception with a null or empty message shows no toast, and that message
            // is returned as is.
            msg = ex.getMessage();
        } else if (ex instanceof NullPointerException) {
            msg = "程序出错，空指针错误！";
        } else if (ex instanceof JsonParseException) {
            msg = "程序出错，Json字符串解析出错！";
        } else if (ex instanceof IOException) {
            msg = "程序出错，IO错误！";
        } else if (ex instanceof IllegalArgumentException) {
            msg = "程序出错，错误的请求参数！";
        } else if (ex instanceof ArithmeticException) {
            msg = "程序出错，数值计算出错！";
        } else if (ex instanceof NetworkOnMainThreadException) {
            msg = "程序出错，网络请求放在主线程中运行！";
        } else if ((ex instanceof NoConnectionError)) {
            msg = "网络连接异常，请检查网络是否正常！";
        } else if ((ex instanceof TimeoutError)) {
            msg = "请求超时，请稍后再试！";
        } else if ((ex instanceof ServerError)) {
            msg = "服务器异常!";
        } else if ((ex instanceof ParseError)) {
            msg = "内容解析错误!";
        } else if ((ex instanceof NetworkError)) {
            msg = "网络异常，请检查网络是否正常！";
        } else {
            // Fallback for any other type; a null message is appended as the text null.
            msg = "发生错误,原因：" + ex.getMessage();
        }

        showMessage(msg);

        return msg;
    }


    public void showMessage(final String msg) {

        // Null or empty text is skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastUitls.showToast(cxt, msg);
        }
    }
}
