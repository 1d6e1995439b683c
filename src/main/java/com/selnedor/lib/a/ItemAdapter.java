/*
 * Adapter for a grid of promoted apps, taken from a list it never modifies. Each cell shows a name
 * and description in the language chosen at construction, an image that AQuery loads from its URL,
 * and a click handler. The click handler opens the app's store page through IntentUtils.
 */
package com.selnedor.lib.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.selnedor.lib.IntentUtils;
import com.selnedor.lib.d.ItemApp;
import com.selnedor.resources.AppResources;

import java.util.List;
import java.util.Locale;

/**
 * Grid of promoted apps: image, name and description in the device language; a tap opens the
 * app's store page.
 */
public final class ItemAdapter extends BaseAdapter {

	private final Context context;
	private final List<ItemApp> apps;
	private final LayoutInflater inflater;
	private final boolean vietnamese;

	public ItemAdapter(Context context, List<ItemApp> apps) {
		this.context = context;
		this.apps = apps;
		this.inflater = LayoutInflater.from(context);
		// Read once here, so a language change while the adapter lives does not switch the texts;
		// any language other than vi uses name and des.
		this.vietnamese = Locale.getDefault().getLanguage().equalsIgnoreCase("vi");
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled cells keep their views, and every field below, including the click listener, is
		// set again, so nothing from the previous row stays.
		if (view == null) {
			view = inflater.inflate(AppResources.Layout.item_apps_gris, parent, false);
		}
		final ItemApp app = apps.get(position);
		((TextView) view.findViewById(AppResources.Id.grid_item_label)).setText(vietnamese ? app.nameVi : app.name);
		((TextView) view.findViewById(AppResources.Id.grid_item_des)).setText(vietnamese ? app.desVi : app.des);
		ImageView image = (ImageView) view.findViewById(AppResources.Id.grid_item_image);
		new AQuery(context).id(image).image(app.imageUrl);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.openInStore(context, app.playPackage);
			}
		});
		return view;
	}
}
