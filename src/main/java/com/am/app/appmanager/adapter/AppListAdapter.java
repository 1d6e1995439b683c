/*
 * Binds AppInfo items to rows of a selectable list. Each row keeps an AppViewHolder, so view
 * lookups happen only when the row is first inflated. A row shows the name, size and version, APK
 * and DATA backup badges, an icon from the AppRepository cache, and a location icon chosen from
 * the install path. The row checkbox writes its state into the SelectableAdapter base, which
 * notifies listeners, and the row background follows that state. Clearing empties both the items
 * and the selection, and sets the home screen's function mode to 0.
 */
package com.am.app.appmanager.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.app.appbackup.R;
import com.am.app.appmanager.data.AppRepository;
import com.am.app.appmanager.model.AppInfo;
import com.am.app.appmanager.ui.ActivityHome;
import com.am.app.appmanager.util.AppUtils;

import java.util.List;

public final class AppListAdapter extends SelectableAdapter<AppInfo>  {

	private PackageManager packageManager;
	private AppRepository appManager;
	private int activatedBackground;
	
	public AppListAdapter(Context context, List<AppInfo> objects) {
		super(context, objects);
		this.packageManager = context.getPackageManager();
		this.appManager = AppRepository.getInstance();
		this.activatedBackground = R.drawable.list_item_activated;
	}

	/**
	 * Clears the selection along with the items.
	 */
	@Override
	public final void clear() {
		super.clear();
		clearSelection();
		// Resets the home screen's mode to 0 along with the emptied selection.
		ActivityHome.switchFunctionMode(0);
	}
	
	@Override
	public final View getView(final int position, View view, final ViewGroup viewGroup) {
		final AppViewHolder holder;
		/*
		 * We are trying to minimize the number of calls to findViewById(int) because
		 * this is an expensive operation.
		 */
		if (view == null) {
			view = inflater.inflate(R.layout.item_app_manager, null);
			holder = new AppViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (AppViewHolder) view.getTag();
		}
		// Load the data...
		final AppInfo app = getItem(position);
		final boolean isActivated = isSelected(position);
		// An appType of 102 gives the subtitle "Google", any other value leaves it empty. The
		// subtitle and package line are both set to GONE right after.
		holder.subtitle.setText(app.appType == 102 ? "Google" : "");
		holder.subtitle.setVisibility(View.GONE);
		holder.info1.setText("package:" + app.packageName);
		holder.info1.setVisibility(View.GONE);
		holder.label1.setText("APK");
		// INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not a
		// backup exists.
		holder.label1.setVisibility(app.backedUp ? View.VISIBLE : View.INVISIBLE);
		holder.label2.setText("DATA");
		holder.label2.setVisibility(app.hasDataBackup ? View.VISIBLE : View.INVISIBLE);
		holder.title.setText(app.appName);
		// A null versionName shows as "v1.0", while "2.3" shows as "v2.3".
		final String version = app.versionName == null ? "v1.0" : ("v" + app.versionName);
		holder.text1.setText(AppUtils.formatSize(app.apkSize) + " | " + version);
		final Drawable icon = appManager.getIcon(app.packageName);
		// Without a cached icon the row shows the default app icon.
		if (icon != null) {
			holder.icon.setImageDrawable(icon);
		} else {
			holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
		}
		// The SD checks run first. "/mnt/asec/x/pkg.apk" gets the SD icon, "/data/app/x.apk" gets
		// the phone icon, and a path such as "/system/app/x.apk" hides the icon.
		if (app.sourceDir.contains("/mnt/") || app.sourceDir.contains("/sdcard/")) {
			holder.location.setImageResource(R.drawable.sd);
			holder.location.setVisibility(View.VISIBLE);
		} else {
			if (app.sourceDir.contains("/data/app")) {
				holder.location.setImageResource(R.drawable.mobile);
				holder.location.setVisibility(View.VISIBLE);
			} else {
				holder.location.setVisibility(View.GONE);
			}
		}
		final View rowView = view;
		// The listener is replaced before setChecked below. On a recycled row, any callback that
		// setChecked fires then updates this position and not the one the row showed before.
		holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setSelected(position, isChecked);
				notifySelectionChanged();
				highlightRow(rowView, isChecked);
			}
		});
		holder.checkbox.setChecked(isActivated);
		// Set here as well, because setChecked only fires the listener when the checked state
		// actually changes.
		highlightRow(view, isActivated);
		return view;
	}
	
	private void highlightRow(View rowView, boolean isActivated) {
		if (isActivated) {
			rowView.setBackgroundResource(activatedBackground);
		} else {
			// Resource id 0 removes the background.
			rowView.setBackgroundResource(0);
		}
	}
	
	static final class AppViewHolder {
		ImageView icon;
		TextView title;
		TextView subtitle;
		TextView text1;
		TextView label1;
		TextView label2;
		TextView info1;
		ImageView location;
		CheckBox checkbox;

		/**
		 * Every findViewById lookup for a row happens here, once, when the row is inflated.
		 */
		AppViewHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.icon);
			title = (TextView) view.findViewById(R.id.title);
			subtitle = (TextView) view.findViewById(R.id.subtitle);
			text1 = (TextView) view.findViewById(R.id.text1);
			label1 = (TextView) view.findViewById(R.id.label1);
			label2 = (TextView) view.findViewById(R.id.label2);
			info1 = (TextView) view.findViewById(R.id.info1);
			location = (ImageView) view.findViewById(R.id.location);
			checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		}
	}
}
