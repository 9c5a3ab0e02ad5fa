/*
 * Lists users ranked by balance in a pull-to-refresh list and opens HerHomeActivity for the tapped
 * user. The view is built in onCreateView; onActivityCreated then attaches the click and refresh
 * listeners, installs a RankAdapter and calls getBalanceRank once. Pulling down repeats that
 * request. A matching reply replaces the adapter's rows, and every reply, good or failed, closes
 * the refresh header.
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

/**
 * 财富等级
 */
public class WealthGradePager extends BasePager implements ICallBack {
    private RankAdapter adapter;
    private PullToRefreshListView refreshListView;

    public WealthGradePager(RootActivity activity, Platform platform) {
        super(activity, platform);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pager_wealthgrade, null);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // Pull-up is off in this mode, which leaves the empty onPullUpToRefresh handler unused.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        return view;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onActivityCreated() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 belongs to the list's loading header, so one is subtracted to reach
                // the adapter item: position 3 is item 2.
                RankUser bean = (RankUser) adapter.getItem(position - 1);
                UIUtils.gotoHomepageActivity(activity, HerHomeActivity.class, bean.getUserNo());
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The header shows when the list was last refreshed, abbreviated date plus time.
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Must exist before loadDatas, since the reply handler writes into it.
        adapter = new RankAdapter(activity, platform);
        refreshListView.getRefreshableView().setAdapter(adapter);
        // Inflated without a parent and handed to the inner ListView as its empty view.
        View emptyView = activity.getLayoutInflater().inflate(R.layout.empty_view, null);
        refreshListView.getRefreshableView().setEmptyView(emptyView);
        loadDatas();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void doPositiveClick() {

    }

    /**
     * A failure to send is logged and passed to the platform handler; the list is left as it was.
     */
    private void loadDatas() {
        try {
            UrlUtils.getInstance(platform).getBalanceRank(this);
        } catch (Exception e) {
            platform.getExceptionHandler().handlerException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(ResultData result, int tag) {
        // Only the balance-rank tag with a non-null body updates the list; the body goes through
        // JSON and back to become RankUser objects.
        if (KeyConstants.URL_RC_GET_BALANCE_RANK == tag && result.getBody() != null) {
            List<RankUser> beans = platform.getGson().fromJson(platform.getGson().toJson(result.getBody()), new TypeToken<List<RankUser>>() {}.getType());
            adapter.setList(beans);
        }
        // Reached on every reply, so a pull-down refresh always finishes here.
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onErrorResponse(String error, int responseCode, int tag) {
        // Errors leave the current rows in place but still close the refresh header.
        refreshListView.onRefreshComplete();
    }

}
