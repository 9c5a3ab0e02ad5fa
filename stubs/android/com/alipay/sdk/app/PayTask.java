/*
 * Stand-in for the Alipay SDK (not served by any registry): the payment task. pay(orderInfo)
 * answers at once, in the SDK's result format, that the user cancelled:
 *   resultStatus={6001};memo={};result={}
 * Only a test may change that: PayTask.setResultStatusForTest("9000") makes every later pay()
 * answer resultStatus={9000} (paid; "8000" answers pending); setResultStatusForTest(null)
 * returns to the cancelled answer. Nothing else sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "6001";

    private static volatile String resultStatus = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result status that pay() answers (null: cancelled, 6001). */
    public static void setResultStatusForTest(String status) {
        resultStatus = status == null ? CANCELLED : status;
    }

    public String pay(String orderInfo) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
