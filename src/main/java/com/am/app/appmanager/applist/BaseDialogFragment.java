package com.am.app.appmanager.applist;

import com.actionbarsherlock.app.SherlockDialogFragment;

/**
 * Base of the app's dialogs.
 */
public abstract class BaseDialogFragment extends SherlockDialogFragment {
}
