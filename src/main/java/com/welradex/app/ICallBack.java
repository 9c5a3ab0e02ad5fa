package com.welradex.app;

import com.welradex.app.bean.ResultData;

/**
 * 网络通讯请求回调接口，用于网络通讯获取数据后回调结果
 *
 */
public interface ICallBack {
    /**
     * 当Volley通讯取得结果时调用该方法
     *
     * @param result  结果
     * @param callNum 调用标示
     */
    public void onResponse(ResultData result, int callNum);

    /**
     * 当Volley通讯出现异常时调用该方法
     *
     * @param errorMsg   错误信息
     * @param callNum    请求标示
     * @param errorCode  错误代码
     */
    public void onErrorResponse(String errorMsg, int callNum, int errorCode);
}
