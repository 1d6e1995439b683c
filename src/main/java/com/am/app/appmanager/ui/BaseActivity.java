package com.am.app.appmanager.ui;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.am.app.appmanager.applist.AppListBaseFragment;

/**
 * Base of the screens with an app list: `showing` is true while the list loads, and the options
 * menu is rebuilt so the refresh item can show the progress view.
 */
public abstract class BaseActivity extends SherlockFragmentActivity implements AppListBaseFragment.RefreshListener {

	protected boolean showing;

	@Override
	public void onRefreshStarted() {
		showing = true;
		// Rebuilding the menu makes it read `showing` again; without it the refresh item stays as
		// it was.
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onRefreshFinished() {
		showing = false;
		supportInvalidateOptionsMenu();
	}

	protected boolean isNavigationEnabled() {
		// Subclasses override this to turn navigation on.
		return false;
	}

	public void onPanelChanged(int panelId) {
	}
}
