/*
 * Stand-in for the Easemob chat demo module (not served by any registry): the app's IM helper;
 * its model is a DemoHXSDKModel.
 */
package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;

public class DemoHXSDKHelper extends HXSDKHelper {

    @Override
    protected HXSDKModel createModel(Context context) {
        return new DemoHXSDKModel(context);
    }
}
