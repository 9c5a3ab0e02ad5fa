/*
 * Page inside a pager that ranks users by gift count, built the same way as the fan-count page but
 * requesting getGiftCountRank. onCreateView must run before onActivityCreated, because it stores
 * the pull-to-refresh list that the later method configures. onActivityCreated sets up row clicks,
 * pull-down refresh and the RankAdapter, then loads once. A response under
 * URL_RC_GET_GIFTCOUNT_RANK replaces the adapter contents with parsed RankUser items. Success and
 * error both end the refresh spinner. Tapping a row opens HerHomeActivity with that user's number.
 */
package com.welradex.app.activity.search;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welradex.app.ICallBack;
import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.activity.RootActivity;
import com.welradex.app.activity.home.HerHomeActivity;
import com.welradex.app.adapter.RankAdapter;
import com.welradex.app.bean.RankUser;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.pager.BasePager;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GiftGradePager extends BasePager implements ICallBack{
    private PullToRefreshListView refreshListView;
    private RankAdapter adapter;
    public GiftGradePager(RootActivity activity, Platform platform) {
        super(activity ,platform);
    }



    @Override
    public void loadData() {

    }

    @Override
    public View onCreateView() {
        View root = LayoutInflater.from(activity).inflate(R.layout.pager_giftgrade,null);
        refreshListView = (PullToRefreshListView) root.findViewById(R.id.listView);

        // Pull-up is disabled, so only onPullDownToRefresh can start a reload.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        return root;
    }

    @Override
    public void onActivityCreated() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                // Positions from the refreshable list are one ahead of adapter indexes; position
                // 1, the first ranked row, reads adapter item 0.
                RankUser userInfo = (RankUser) adapter.getItem(position-1);
                UIUtils.gotoHomepageActivity(activity, HerHomeActivity.class,userInfo.getUserNo());


            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sets the last-updated label to the moment of the pull, formatted with
                // abbreviated date and time, then sends the request.
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadDatas();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Created only here, after the listeners, so the response callback and the click handler
        // rely on this method having run first.
        adapter = new RankAdapter(activity,platform);
        refreshListView.getRefreshableView().setAdapter(adapter);
        // The inflated empty layout appears whenever the adapter holds no rows, including before
        // the first answer arrives.
        refreshListView.getRefreshableView().setEmptyView(activity.getLayoutInflater().inflate(R.layout.empty_view,null));
        // The initial load needs no gesture; onRefreshComplete is still called when it answers.
        loadDatas();
    }


    @Override
    public void onDestroy() {

    }


    /**
     * If building the request throws, the exception is passed to the platform handler and printed,
     * and no callback arrives to stop a running spinner.
     */
    private void loadDatas() {
        try {
            UrlUtils.getInstance(platform).getGiftCountRank(this);
        } catch (Exception e) {
            platform.getExceptionHandler().handlerException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void doPositiveClick() {

    }

    @Override
    public void onResponse(ResultData resultData, int requestCode) {
        // Responses with any other request code are ignored and the spinner is left as it is.
        if(KeyConstants.URL_RC_GET_GIFTCOUNT_RANK == requestCode){
            if (resultData.getBody() != null) {
                List<RankUser> rankUsers = platform.getGson().fromJson(platform.getGson().toJson(resultData.getBody()),
                        new TypeToken<List<RankUser>>() {}.getType());

                // The new list replaces the old one completely on each successful load.
                adapter.setList(rankUsers);
            }
            // Called whether or not the body was null, so a refresh always finishes once a
            // matching response arrives.
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onErrorResponse(String error, int requestCode, int status) {
        // On failure only the spinner stops; the previously shown ranking stays in place.
        refreshListView.onRefreshComplete();
    }



    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }
}
