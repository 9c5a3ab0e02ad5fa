/*
 * Stand-in for the Easemob chat demo module (not served by any registry): the voice call screen,
 * a plain Activity built in code (no resources) that shows whom the call is with (extra
 * "username") and whether it is an incoming call (extra "isComingCall"). No call is made.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class VoiceCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String username = getIntent().getStringExtra("username");
        boolean isComingCall = getIntent().getBooleanExtra("isComingCall", false);

        TextView textView = new TextView(this);
        textView.setText(isComingCall ? username + " 来电" : "正在呼叫 " + username);
        setContentView(textView);
    }
}
