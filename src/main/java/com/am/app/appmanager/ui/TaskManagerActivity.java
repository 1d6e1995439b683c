/*
 * Lists the process names the activity manager reports as running, leaving out the one equal to
 * this app's package name. A tap passes that name to killBackgroundProcesses and then rebuilds the
 * list.
 */
package com.am.app.appmanager.ui;

import android.app.ActivityManager;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running apps; tapping one ends it.
 */
public class TaskManagerActivity extends ListActivity {

	private ActivityManager activityManager;
	/**
	 * The adapter shows this list directly, so loadProcesses refills it in place and then notifies
	 * the adapter.
	 */
	private final List<String> processes = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, processes));
		loadProcesses();
	}

	private void loadProcesses() {
		processes.clear();
		List<ActivityManager.RunningAppProcessInfo> running = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses may return null, which leaves the list empty.
		if (running != null) {
			for (ActivityManager.RunningAppProcessInfo info : running) {
				if (!info.processName.equals(getPackageName())) {
					processes.add(info.processName);
				}
			}
		}
		((ArrayAdapter<?>) getListAdapter()).notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		activityManager.killBackgroundProcesses(processes.get(position));
		loadProcesses();
	}
}
