/*
 * Renders daily tasks as rows with a numbered description, progress shown as achieved over
 * required, and either the coin reward once the task is accomplished or an unfinished label.
 */
package com.welradex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welradex.app.Platform;
import com.welradex.app.R;
import com.welradex.app.bean.DailyTask;
import com.welradex.app.util.ViewHolder;

public class DailyTaskAdapter extends RootAdapter<DailyTask> {
	private Platform platform;
	public DailyTaskAdapter(Context context,Platform platform) {
		super(context);
		this.platform = platform;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dailytask, null);
		}
		
		final TextView descTxt = ViewHolder.get(convertView, R.id.tv_desc);
		final TextView stateTxt = ViewHolder.get(convertView, R.id.tv_state);
		final TextView rewardTxt = ViewHolder.get(convertView, R.id.tv_reward);
		
		final DailyTask dailyTask = mList.get(position);
		if(dailyTask!=null) {
			// Numbering starts at 1, so position 0 with description "sign in" reads "1.sign in".
			descTxt.setText(new StringBuilder().append(position+1).append(".").append(dailyTask.getDesc()).toString());
			// Progress reads achieved then required, for example 2 and 5 give "2/5".
			stateTxt.setText(new StringBuilder().append(dailyTask.getAchieved()).append("/").append(dailyTask.getRequired()).toString());
			// The reward amount appears only for accomplished tasks; the others show "未完成"
			// instead.
			if(dailyTask.getIsAccomplished()) {
				rewardTxt.setText(new StringBuilder().append(dailyTask.getReward()).append("金币").toString());
			}else {
				rewardTxt.setText("未完成");
			}
			
		}
		return convertView;
	}

}
