/*
 * Builds the app's side menu and routes its clicks. onCreate assembles the MenuItem2 entries.
 * onActivityCreated binds them through MenuAdapter to a single-choice list with the first row
 * checked. onItemClick marks the picked row and opens the matching screen or the help dialog. The
 * host activity must be both a MenuHost and an ActivityHome, because onAttach casts it to both.
 * Header buttons share this app's store link, open its store page and open the free-app screen,
 * and the free-app menu row reuses that last button.
 */
package com.am.app.appmanager.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.app.appbackup.R;
import com.am.app.appmanager.ui.AMFreeApp_Activity;
import com.am.app.appmanager.ui.ActivityAbout;
import com.am.app.appmanager.ui.ActivityHome;
import com.am.app.appmanager.ui.BuildInfoActivity;
import com.am.app.appmanager.ui.TaskManagerActivity;
import com.am.app.appmanager.util.AppConstants;
import com.am.app.appmanager.util.DebugLog;
import com.selnedor.lib.IntentUtils;
import com.selnedor.lib.SsaLog;

import java.util.ArrayList;
import java.util.List;

public final class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Keeps its own copy of the items, so later changes to the fragment's list do not reach it.
	 * Only the row at selectedPosition gets the highlight background, and only when that item
	 * allows highlighting.
	 */
	private static final class MenuAdapter extends BaseAdapter {
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * This does not redraw by itself, so the caller must follow it with notifyDataSetChanged,
		 * as onItemClick does.
		 */
		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}


		/**
		 * Caches the icon and title lookups and is stored as the row's tag, so recycled rows skip
		 * findViewById.
		 */
		private static final class ViewHolder {
			ImageView icon;
			TextView title;

			public ViewHolder(View view) {
				icon = (ImageView) view.findViewById(R.id.icon);
				title = (TextView) view.findViewById(R.id.text);
			}
		}

		private List<MenuItem2> items;
		private LayoutInflater inflater;
		/**
		 * Starts at 0, so the first entry is drawn highlighted before any click, matching
		 * setItemChecked(0) in onActivityCreated.
		 */
		private int selectedPosition;
		private Context context; 

		public MenuAdapter(Context context, List<MenuItem2> items) {
			super();

			this.context = context;
			inflater = LayoutInflater.from(context);
			this.items = new ArrayList<MenuItem2>();
			// A null or empty list leaves the adapter empty, with getCount returning 0.
			if (items != null && items.size() > 0)
				this.items.addAll(items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_menu, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			MenuItem2 item = items.get(position);
			// set text
			holder.icon.setImageResource(item.iconId);
			holder.icon.setVisibility(View.VISIBLE);
			holder.title.setText(item.title);
			
			// The else branch matters for recycled rows that may still carry the highlight from
			// another position. For example, with selectedPosition 2, only row 2 gets the checked
			// drawable and every other row is reset to transparent.
			if (position == selectedPosition && item.highlight) {
				convertView.setBackgroundResource(R.drawable.selector_drawer_menu_light_checked);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}

			return convertView;
		}
	}

	private MenuAdapter menuAdapter;

	private List<MenuItem2> menuItems;

	private MenuHost host;

	private TextView titleView, subtitleView;
	private ListView listView;

	private ImageButton shareButton, rateButton, gPlusButton;
	private ActivityHome homeActivity;
	/**
	 * Holds at most one entry, the last clicked position, because it is cleared before each put.
	 */
	private SparseBooleanArray checkedItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		menuItems = new ArrayList<MenuItem2>();
		checkedItems = new SparseBooleanArray();
		MenuItem2.Builder builder = new MenuItem2.Builder();
		builder.menuId = R.id.menu_app;
		builder.title = getString(R.string.menu_appmanager);
		builder.highlight = true;
		builder.iconId = R.drawable.icon_appmanager;
		MenuItem2 item = builder.build();
		menuItems.add(item);
		
		// Below this level the list has five entries instead of six, so later positions shift down
		// by one. onItemClick dispatches on menuId rather than position, so the shift does not
		// change which screen opens.
		if(AppConstants.sdkVersion > AppConstants.honeycombApiLevel){
			builder = new MenuItem2.Builder();
			builder.menuId = R.id.menu_tmanager;
			builder.title = getString(R.string.menu_tmanager);
			builder.highlight = true;
			builder.iconId = R.drawable.task;
			item = builder.build();
			menuItems.add(item);
		}
		
		builder = new MenuItem2.Builder();
		builder.menuId = R.id.menu_device_info;
		builder.title = getString(R.string.menu_device_info);
		builder.highlight = true;
		builder.iconId = R.drawable.android_phone;
		item = builder.build();
		menuItems.add(item);
		
		builder = new MenuItem2.Builder();
		builder.menuId = R.id.menu_free_app;
		builder.title = getString(R.string.menu_free_app);
		builder.highlight = true;
		builder.iconId = R.drawable.action_market;
		item = builder.build();
		menuItems.add(item);

		builder = new MenuItem2.Builder();
		builder.menuId = R.id.menu_help;
		builder.title = getString(R.string.menu_help);
		builder.highlight = true;
		builder.iconId = R.drawable.help;
		item = builder.build();
		menuItems.add(item);

		builder = new MenuItem2.Builder();
		builder.menuId = R.id.menu_about;
		builder.title = getString(R.string.menu_about);
		builder.highlight = true;
		builder.iconId = R.drawable.about;
		item = builder.build();
		menuItems.add(item);
	}


	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Throws ClassCastException if the activity does not implement MenuHost or does not extend
		// ActivityHome.
		this.host = (MenuHost) activity;
		this.homeActivity = (ActivityHome) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated without a parent and attached later by the fragment manager.
		return inflater.inflate(R.layout.frag_menu, null, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) getView().findViewById(android.R.id.list);
		titleView = (TextView) getView().findViewById(android.R.id.text1);
		subtitleView = (TextView) getView().findViewById(android.R.id.text2);
		shareButton = (ImageButton) getView().findViewById(R.id.buttonShare);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// Shares this app's own store URL, built from its package name.
				sendIntent.putExtra(Intent.EXTRA_TEXT, IntentUtils.getStoreUrl(getActivity().getPackageName()));
				startActivity(Intent.createChooser(sendIntent,
						getString(R.string.dialog_share_all_data_title)));
			}
		});

		rateButton = (ImageButton) getView().findViewById(R.id.buttonRate);
		rateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.openInStore(getActivity(), getActivity().getPackageName());
			}
		});

		gPlusButton = (ImageButton) getView().findViewById(R.id.buttonGPlus);
		gPlusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any failure to start the free-app screen is logged through SsaLog and swallowed,
				// so the click simply does nothing.
				try{
				
				Intent i = new Intent(getActivity(), AMFreeApp_Activity.class);
				i.putExtra(AMFreeApp_Activity.exitOnBackKey, 1);
				i.putExtra(AMFreeApp_Activity.showAdmobKey, 0);
				i.putExtra(AMFreeApp_Activity.showStarappAdsKey, 0);
				i.putExtra(AMFreeApp_Activity.appTypeKey, "-1");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				}catch(Exception e){
					SsaLog.logDebug(e.toString());
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Single-choice mode means setItemChecked on one row unchecks the previously checked row.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setSelector(getResources().getDrawable(R.drawable.selector_drawer_menu));
		// Created here, after onCreate has built menuItems. onItemClick uses menuAdapter, so
		// clicks depend on this step having run.
		menuAdapter = new MenuAdapter(getActivity(), menuItems);
		listView.setOnItemClickListener(this);
		listView.setDrawSelectorOnTop(true);
		listView.setAdapter(menuAdapter);
		listView.setItemChecked(0, true);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The animation is loaded again and restarted on every resume.
		final Animation blink = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_long);
		subtitleView.startAnimation(blink);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
 
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the subtitle animation started in onResume.
		subtitleView.clearAnimation();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MenuItem2 item = (MenuItem2) parent.getItemAtPosition(position);
		DebugLog.logDebug("on item click ,position=" + position + " item=" + item);
		((ListView) parent).setItemChecked(position, true);
		if (item != null) {
			checkedItems.clear();
			checkedItems.put(position, true);

			// An item without highlight would keep the previous row highlighted. Every entry built
			// in onCreate sets highlight to true.
			if (item.highlight) {
				menuAdapter.setSelectedPosition(position);
			}
			menuAdapter.notifyDataSetChanged();

			if (host != null){
			}
			
			// Entries with no matching case, such as menu_app, only update the selection.
			switch (item.menuId) {
			case R.id.menu_help:
				// A new dialog is built on each click. It closes on an outside touch or through
				// its close button.
				final Dialog dialog = new Dialog(getActivity());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_direction_to_use);
				dialog.setCanceledOnTouchOutside(true);
				Button btnClose = (Button) dialog.findViewById(R.id.dialog_confim_back);
				btnClose.setOnClickListener(new DismissListener(this, dialog));
				dialog.show();
				break;
			case R.id.menu_tmanager:
				startActivity(new Intent(getActivity(),TaskManagerActivity.class));
				break;
			case R.id.menu_device_info:
				startActivity(new Intent(getActivity() ,BuildInfoActivity.class));
				break;
			case R.id.menu_about:
				startActivity(new Intent(getActivity() ,ActivityAbout.class));
				break;
			case R.id.menu_free_app:
				// Opens the free-app list as the G+ button does.
				gPlusButton.performClick();
				break;
			}
		}
	}
}
