package com.am.app.appmanager.applist;

import android.app.Activity;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Base of the app lists: tells the host activity when a reload starts and ends.
 */
public abstract class AppListBaseFragment extends SherlockFragment implements Refreshable {

	public interface RefreshListener {
		void onRefreshStarted();

		void onRefreshFinished();
	}

	protected RefreshListener refreshListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement RefreshListener; any other activity fails here with
		// ClassCastException.
		refreshListener = (RefreshListener) activity;
	}

	protected final void onRefreshFinished() {
		if (refreshListener != null) {
			refreshListener.onRefreshFinished();
		}
	}
}
