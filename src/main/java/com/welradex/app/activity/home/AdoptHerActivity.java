/*
 * Lets the user pick one adoption price option from a server-loaded list and submit an adoption
 * for the user number passed in the launching intent. On creation, initViewData reads the intent
 * and requests the price list. onResponse then parses that list into adoptPrices and hands it to
 * the adapter. The action bar's positive button looks for the checked row and sends that option's
 * months and days. A progress bar is shown before each request and hidden in the response or error
 * callback.
 */
package com.welradex.app.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welradex.app.ICallBack;
import com.welradex.app.IDialogEvent;
import com.welradex.app.R;
import com.welradex.app.activity.mine.RechargeActivity;
import com.welradex.app.adapter.AdoptAdapter;
import com.welradex.app.bean.AdoptPrice;
import com.welradex.app.bean.ResultData;
import com.welradex.app.constants.KeyConstants;
import com.welradex.app.ui.actionBar.ActionBarTabActivity;
import com.welradex.app.util.DialogUtils;
import com.welradex.app.util.ToastUitls;
import com.welradex.app.util.UIUtils;
import com.welradex.app.util.UrlUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AdoptHerActivity extends ActionBarTabActivity implements ICallBack {

    private AdoptAdapter adapter;

    private ListView listView;

    /**
     * Set only when the price-list response has a body; row positions in listView index into it,
     * so it must match the adapter's list.
     */
    private List<AdoptPrice> adoptPrices;

    /**
     * Stays 0 when there is no intent or no "userNo" extra, and 0 is then sent with the adopt
     * request.
     */
    private int userNo;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adopt_her);
        initView();
        initButtonEvent();
        initViewData();
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new AdoptAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initButtonEvent() {
    }

    @Override
    protected void initActionBarData() {
        setMyTitle(R.string.adopt_she);
        setNegativeValue(R.string.she_home);
        showNegativeImg(View.VISIBLE);
        setPositiveValue(R.string.sure);
    }

    @Override
    protected void initViewData() {
        showProgressBar();
        Intent intent = getIntent();
        if (intent != null){
            userNo = intent.getIntExtra("userNo",0);
        }
        try {
            UrlUtils.getInstance(platform).getAdoptPrice(this);
        } catch (Exception e) {
            exceptionHandler.handlerException(e);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void doPositiveClick() {
        try{
            AdoptPrice adoptPrice = null;
            int count = listView.getCount();
            for (int i = 0; i < count; i++){
                // A null convertView makes the adapter build a fresh row, so the checked state
                // read here is whatever the adapter binds for position i, not the on-screen view.
                View v = adapter.getView(i, null, listView);
                RadioButton rdoBtn = (RadioButton) v.findViewById(R.id.rb_one);
                // If several rows report checked, the last one wins; if none does, no request is
                // sent and no progress bar appears.
                if (rdoBtn.isChecked()){
                    adoptPrice = adoptPrices.get(i);
                }
            }

            if (adoptPrice != null){
                showProgressBar();
                UrlUtils.getInstance(platform).adoptHer(this,userNo,adoptPrice.getMonths(),adoptPrice.getDays());
            }

        }catch (Exception e){
            exceptionHandler.handlerException(e);
        }
    }

    @Override
    public void onResponse(ResultData resultData, int requestCode) {
        // 10112: adopt request, 10121: adopt price list
        if (KeyConstants.URL_RC_ADOPTHER == requestCode){
            hideProgressBar();
            ToastUitls.showToast(this,"领养成功");
            finish();
        }else if (KeyConstants.URL_RC_GET_ADOPTPRICE == requestCode){
            if (resultData.getBody() != null){
                // The body is re-serialized to JSON and parsed with a TypeToken so Gson yields
                // typed AdoptPrice objects.
                adoptPrices = platform.getGson().fromJson(platform.getGson().toJson(resultData.getBody()), new TypeToken<List<AdoptPrice>>() {
                }.getType());
                adapter.setList(adoptPrices);
            }
            // Hidden even when the body is null, which leaves the list empty.
            hideProgressBar();
        }
    }

    @Override
    public void onErrorResponse(String error, int requestCode, int status) {
        hideProgressBar();
        // Only status 603 on the adopt request opens a dialog; every other error just hides the
        // progress bar.
        if (KeyConstants.URL_RC_ADOPTHER == requestCode && 603 == status){
            // Kept in a field so the anonymous callbacks can dismiss it.
            dialog = DialogUtils.createMessageDialog(this, "账号余额不足，请先进行充值.", new IDialogEvent() {
                @Override
                public void doPositionDialog() {
                    // The recharge screen is started before the dialog is dismissed, and this
                    // activity stays open.
                    UIUtils.gotoActivity(AdoptHerActivity.this, RechargeActivity.class);
                    dialog.dismiss();
                }

                @Override
                public void doNegativeDialog() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
