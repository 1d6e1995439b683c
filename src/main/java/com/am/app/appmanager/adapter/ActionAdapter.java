package com.am.app.appmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.app.appbackup.R;
import com.am.app.appmanager.action.AppAction;

import java.util.List;

/**
 * Lists actions by label, one TextView per row.
 */
public final class ActionAdapter extends ContextAdapter<AppAction> {

	public ActionAdapter(Context context, List<AppAction> objects) {
		super(context, objects);
	}

	@Override
	public final View getView(final int position, View view, ViewGroup viewGroup) {
		final ActionViewHolder holder;
		/*
		 * We are trying to minimize the number of call to findViewById(int) because
		 * this is an expensive operation.
		 */
		if (view == null) {
			// Inflated with a null parent, so the layout parameters of the root view are not
			// applied.
			view = inflater.inflate(R.layout.item_action_dialog, null);
			holder = new ActionViewHolder();
			holder.label = (TextView) view.findViewById(R.id.action);
			view.setTag(holder);
		} else {
			// Recycled rows reuse the holder stored in the tag, which skips findViewById.
			holder = (ActionViewHolder) view.getTag();
		}
		// Load the data...
		holder.label.setText(getItem(position).text);
		return view;
	}

	private static final class ActionViewHolder {
		TextView label;
	}

}
