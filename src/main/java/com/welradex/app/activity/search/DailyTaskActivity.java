/*
 * Shows the daily task list. initViewData attaches an empty DailyTaskAdapter and requests the data
 * through getAchievements, with this activity as the callback. The matching response under
 * URL_RC_DAILY_TASK is converted into DailyTask objects and handed to the adapter. Failed requests
 * leave the list empty.
 */
package com.welradex.app.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welradex.app.ICallBack;
import com.welradex.app.R;
import com.welradex.app.adapter.DailyTaskAdapter;
import com.welradex.app.bean.DailyTask;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.UrlUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskActivity extends ActionBarTabActivity implements ICallBack{
    private ListView listView;
    private DailyTaskAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailytask);

        initView();

        initButtonEvent();

        initViewData();
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initButtonEvent() {
    }

    @Override
    protected void initActionBarData() {
        setNegativeValue("发现");
        setMyTitle("每日任务");
        showNegativeImg(View.VISIBLE);
    }

    @Override
    protected void initViewData() {
        // The adapter is attached before the request is sent, so the response always has a list to
        // fill.
        adapter = new DailyTaskAdapter(this,platform);
        listView.setAdapter(adapter);

        try {
            UrlUtils.getInstance(platform).getAchievements(this);
        } catch (Exception e) {
            // Unlike its other methods, this class reaches the exception handler through platform
            // rather than an inherited field.
            platform.getExceptionHandler().handlerException(e);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResponse(ResultData resultData, int requestCode) {
        // Only this request code is handled; responses for other codes are ignored.
        if(KeyConstants.URL_RC_DAILY_TASK ==requestCode){
            if (resultData.getBody() != null) {
                // The body is turned back into JSON and parsed with a TypeToken so that whatever
                // generic form it has becomes typed DailyTask items; Gson builds an ArrayList for
                // a List type by default, which the assignment relies on.
                ArrayList<DailyTask> dailyTask = gson.fromJson(gson.toJson(resultData.getBody()),
                        new TypeToken<List<DailyTask>>() {
                        }.getType());
                if (dailyTask != null) {
                    // A null body or a null parse result leaves the adapter's current contents
                    // unchanged.
                    adapter.setList(dailyTask );
                }
            }
        }
    }

    /**
     * Errors are ignored, so the list keeps its previous contents and the empty request result is
     * not reported.
     */
    @Override
    public void onErrorResponse(String error, int requestCode, int status) {

    }
}
