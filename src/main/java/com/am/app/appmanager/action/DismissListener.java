/*
 * Click listener that closes one dialog. MenuFragment attaches it to the help dialog's close
 * button.
 */
package com.am.app.appmanager.action;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {
	    private final Dialog dialog;

	    DismissListener(MenuFragment fragment, Dialog dialog) {
	    	this.fragment = fragment;
	        this.dialog = dialog;
	    }
	    
	    private final  MenuFragment fragment ;

	    @Override
	    public final void onClick(View v) {
	        dialog.dismiss();
	    }
}
