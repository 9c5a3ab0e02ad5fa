/*
 * Shows a ranking of users by phone time in a pull-to-refresh list; tapping a row opens that
 * user's page in HerHomeActivity. onCreateView inflates the list, then onActivityCreated wires the
 * listeners, installs the adapter and sends the first getPhoneTimeRank request; each pull-down
 * sends it again. onResponse replaces the adapter's list with the parsed users, and both reply
 * paths end the refresh animation.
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
 * 说话时间
 */
public class SpeakGradePager extends BasePager implements ICallBack {
    private PullToRefreshListView refreshListView;
    private RankAdapter adapter;

    public SpeakGradePager(RootActivity activity, Platform platform) {
        super(activity, platform);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pager_speakgrade, null);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // Only pull-down is enabled, so onPullUpToRefresh is not triggered in this mode.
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
                // The pull-to-refresh list puts its loading header at position 0, so row positions
                // run one ahead of adapter indices: position 1 is item 0.
                RankUser bean = (RankUser) adapter.getItem(position - 1);
                UIUtils.gotoHomepageActivity(activity, HerHomeActivity.class, bean.getUserNo());
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the header with the current date and time before the reload starts.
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
        // The adapter is created before the first request so that onResponse and the click
        // listener find it set.
        adapter = new RankAdapter(activity, platform);
        refreshListView.getRefreshableView().setAdapter(adapter);
        // Set on the inner ListView, which decides when to show it based on the adapter's item
        // count.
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
     * Sends the rank request with this pager as callback; a thrown exception goes to the platform
     * handler and no reply follows.
     */
    private void loadDatas() {
        try {
            UrlUtils.getInstance(platform).getPhoneTimeRank(this);
        } catch (Exception e) {
            platform.getExceptionHandler().handlerException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(ResultData result, int tag) {
        // A reply with a null body keeps the current list; otherwise the body is written back to
        // JSON and parsed again as a list of RankUser.
        if (KeyConstants.URL_RC_GET_PHONETIME_RANK == tag && result.getBody() != null) {
            List<RankUser> beans = platform.getGson().fromJson(platform.getGson().toJson(result.getBody()), new TypeToken<List<RankUser>>() {
            }.getType());
            adapter.setList(beans);
        }
        // Runs for every reply, matching tag or not, so the pull spinner stops either way.
        refreshListView.onRefreshComplete();
    }

    @Override
    public void onErrorResponse(String error, int responseCode, int tag) {
        // On error the old list stays, but the refresh must still be ended or the header keeps
        // spinning.
        refreshListView.onRefreshComplete();
    }
}
