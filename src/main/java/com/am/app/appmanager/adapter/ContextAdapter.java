/*
 * Base for adapters that need the context, a LayoutInflater built from it and a main-looper
 * Handler; all three are created once and shared with subclasses.
 */
package com.am.app.appmanager.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import java.util.List;

public abstract class ContextAdapter<T> extends FilterableListAdapter<T> {

	protected Context context;
	protected LayoutInflater inflater;
	protected Handler handler;
	
	public ContextAdapter(Context context, List<T> objects) {
		super(context, objects);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.handler = new Handler(Looper.getMainLooper());
	}

}
