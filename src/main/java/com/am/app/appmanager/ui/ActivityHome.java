/*
 * Builds the app-manager home screen: an app-list fragment in the content area, a menu fragment in
 * a left drawer, and two toolbars of image buttons that drive the list through its public methods.
 * onCreate wires every view, listener, the package monitor and the ad and rating helpers in one
 * pass, so later callbacks assume it has already run. The static toolbar layouts are shared by
 * switchFunctionMode, which toggles between the "all apps" bar and the "selected apps" bar.
 * onResume re-reads the system-app preference and reloads the list only when it changed. onDestroy
 * unregisters the monitor, releases the repository and clears the static views.
 */
package com.am.app.appmanager.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.am.app.appbackup.R;
import com.am.app.appmanager.AppContext;
import com.am.app.appmanager.action.MenuFragment;
import com.am.app.appmanager.action.MenuHost;
import com.am.app.appmanager.applist.AppListBaseFragment;
import com.am.app.appmanager.applist.AppListFragment;
import com.am.app.appmanager.data.AppRepository;
import com.am.app.appmanager.listener.PackageChangeListener;
import com.am.app.appmanager.model.AppInfo;
import com.am.app.appmanager.receiver.PackageMonitor;
import com.am.app.appmanager.util.AppConstants;
import com.am.app.appmanager.util.CreateNotification;
import com.am.app.appmanager.util.DebugLog;
import com.am.app.appmanager.util.PrefsHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.selnedor.lib.PromoRateManager;
import com.selnedor.lib.SsaLog;
import com.selnedor.lib.SsaService;

import java.util.Locale;

public class ActivityHome extends BaseActivity implements PackageChangeListener, MenuHost {
    /**
     * Current toolbar mode as last passed to switchFunctionMode; 0 shows the general bar and 1 the
     * bar for selected apps.
     */
    public static int functionMode = 0;
    PrefsHelper prefs;
    Locale locale;
    private ActivityHome activity;

    /**
     * Static so switchFunctionMode can reach them without an instance; they are assigned in
     * onCreate and cleared in onDestroy.
     */
    static LinearLayout totalFunctionsLayout;
    static LinearLayout selectedFunctionsLayout;
    static RelativeLayout searchLayout;

    ImageButton taskManagerButton;
    ImageButton sortButton;
    ImageButton freeAppButton;
    ImageButton searchButton;
    ImageButton menuButton;

    ImageButton cancelSearchButton;
    ImageButton searchFilterButton;
    EditText filterEditText;

    ImageButton backupApkButton;
    ImageButton backupDataButton;
    ImageButton shareButton;
    ImageButton viewOnPlayButton;
    ImageButton uninstallButton;
    /**
     * List type last pushed to the fragment: 256 when system apps are listed, 0 for user apps.
     * onResume compares it with the stored preference.
     */
    private int filterFlags = 0;
    private PackageMonitor packageMonitor;

    RelativeLayout splashLayout;
    ActionBarDrawerToggle drawerToggle;
    InterstitialAdManager interstitialAd;

	String language = "en";
	private DrawerLayout drawerLayout;
	private ViewGroup leftDrawer;
	private ViewGroup container;

	/**
	 * Held as the base type but cast to AppListFragment by every toolbar handler, so it must be
	 * that subclass for the handlers to work.
	 */
	AppListBaseFragment appListFragment;
	/**
	 * Needs onCreate to have assigned the static layouts first, or the visibility calls throw
	 * NullPointerException. Any mode other than 0 or 1 is stored but leaves both bars as they
	 * were.
	 */
	public static void switchFunctionMode(int mode) {
        functionMode = mode;
        if (mode == 0) {
            totalFunctionsLayout.setVisibility(View.VISIBLE);
            selectedFunctionsLayout.setVisibility(View.GONE);
        } else if (functionMode == 1) {
            totalFunctionsLayout.setVisibility(View.GONE);
            selectedFunctionsLayout.setVisibility(View.VISIBLE);
        }
    }

    static String errorValue = "ERROR";


    MenuFragment drawerFragment;
    
	/**
	 * Runs all setup in one pass; the list fragment must be created before the listeners below,
	 * since each of them casts and calls it.
	 */
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    activity = this;
	    setContentView(R.layout.activity_main);

	    // Set property to progress circle
	    setSupportProgressBarIndeterminateVisibility(false);

	    DebugLog.updateDebugFlag(this);

	    AppConstants.refreshConfig();

	    /*
	     * Load Banner
	     */
	    try{
	    	// Show Quang cao
	    	if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) ==
	                ConnectionResult.SUCCESS) {
	    		RelativeLayout adsLayout = (RelativeLayout)findViewById(R.id.adsRelativeLayout);
	    		// With an ad unit id a banner is added at full width; without one the ad area is
	    		// hidden and the content frame gets a 50dp bottom margin instead.
	    		if(AppConstants.bannerAdUnitId != null && AppConstants.bannerAdUnitId.length() != 0) {
	    			
	    			AdView adView = new AdView(this);
	    		    adView.setAdSize(AdSize.a);
	    		    adView.setAdUnitId(AppConstants.bannerAdUnitId);
	    		    // add view to layout
	    		    adsLayout.addView(adView, new RelativeLayout.LayoutParams(
	    		            RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
	    		    
	    		    // create ads
	    		    adView.loadAd(new AdRequest.Builder().build());
				} else { // get 50dp h
	                adsLayout.setVisibility(View.GONE);

	                FrameLayout fl = (FrameLayout) findViewById(R.id.container);

	                DrawerLayout.LayoutParams params =
	                        (DrawerLayout.LayoutParams) fl.getLayoutParams();

	                // Converts 50dp to pixels for this screen. For example, at a display density
	                // of 2.0 this gives 100 pixels.
	                int pixelDP = (int) TypedValue.applyDimension(
	                        TypedValue.COMPLEX_UNIT_DIP, 50,
	                        activity.getResources().getDisplayMetrics());
	                params.setMargins(params.leftMargin, params.topMargin,
	                        params.rightMargin, pixelDP);
	                fl.setLayoutParams(params);
	            }
			}
	     } catch (Exception e) { // GooglePlayServiceUtil error
	    	 // Any failure in the Play Services check or in the banner setup is only printed, so
	    	 // the rest of onCreate still runs.
	    	 e.printStackTrace();
	     }

	    SsaService.init(activity);

	    /*
	     * Change language
	     */
	    prefs = new PrefsHelper(activity);
	    String defaultLanguage = Locale.getDefault().getLanguage();
	    // With nothing stored, this falls back to the device language, so a first launch uses the
	    // device locale.
	    final String langCur = prefs.getString(PrefsHelper.langKey, defaultLanguage);

	    if(langCur.length() > 0) {
    		// The second read uses "none" as its default only to find out whether a value was ever
    		// stored. If not, "en" is saved, and later launches use English instead of the device
    		// language.
    		String lastLanuage = prefs.getString(PrefsHelper.langKey, "none");

    		if(lastLanuage.equalsIgnoreCase("none")) {
    			prefs.putString(PrefsHelper.langKey, "en");	// Save it as en
       		}

	    	// Overwrites the resources configuration locale, so string lookups made after this
	    	// point use the chosen language.
	    	locale = new Locale(langCur);
	    	Resources resources = this.getResources();
	    	DisplayMetrics displayMetrics = resources.getDisplayMetrics();
	    	Configuration config = resources.getConfiguration();
	    	config.locale = locale;
	    	resources.updateConfiguration(config, displayMetrics);
	    }

	    // Registers this activity as the PackageChangeListener; the monitor is unregistered in
	    // onDestroy.
	    packageMonitor = new PackageMonitor();
	    packageMonitor.register(this, this);


	    drawerLayout =
	            (DrawerLayout) findViewById(R.id.drawer_layout);
	        leftDrawer = (ViewGroup) findViewById(R.id.left_drawer);
	        container = (ViewGroup) findViewById(R.id.container);
	    
	    getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

	    getSupportActionBar().setIcon(R.drawable.icon_appmanager);

	    getSupportActionBar().setHomeButtonEnabled(true);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	    // load fragment and showing in container (view)
	    appListFragment = AppListFragment.newInstance(
	            filterFlags);
	    // The transaction commits asynchronously, so the fragment's views may not exist yet when
	    // the listeners below are attached.
	    getSupportFragmentManager().beginTransaction()
	            .add(R.id.container, appListFragment).commit();

	    
	    
	    
	    // Menu Function button
	    drawerFragment = new MenuFragment();
	    getSupportFragmentManager().beginTransaction()
	            .add(R.id.left_drawer, drawerFragment).commit();

	    totalFunctionsLayout = (LinearLayout) findViewById(R.id.layout_main_function_total);
	    selectedFunctionsLayout = (LinearLayout) findViewById(R.id.layout_main_function_app_selected);
	    searchLayout = (RelativeLayout) findViewById(R.id.layout_search);
	    // Starts in mode 0 with the general toolbar showing and the selected-app toolbar hidden.
	    switchFunctionMode(0);

	    taskManagerButton = (ImageButton) findViewById(R.id.IBFunTaskManager);
	    sortButton = (ImageButton) findViewById(R.id.IBFunSort);
	    freeAppButton = (ImageButton) findViewById(R.id.IBFunFreeApp);
	    searchButton = (ImageButton) findViewById(R.id.IBFunSearch);
	    menuButton = (ImageButton) findViewById(R.id.IBFunMenu);

	    // One tint colour is applied to every toolbar icon, here and for the search and selection
	    // buttons below.
	    int colorTint = this.getResources().getColor(R.color.tint_home_func);
	    taskManagerButton.setColorFilter(colorTint);

	    sortButton.setColorFilter(colorTint);
	    freeAppButton.setColorFilter(colorTint);
	    searchButton.setColorFilter(colorTint);
	    menuButton.setColorFilter(colorTint);


	    cancelSearchButton = (ImageButton) findViewById(R.id.IBFunAppCancelSearch);
	    searchFilterButton = (ImageButton) findViewById(R.id.IBFunAppSearchFilter);
	    filterEditText = (EditText) findViewById(R.id.editTextFilter);
	    cancelSearchButton.setColorFilter(colorTint);
	    searchFilterButton.setColorFilter(colorTint);
       

	    // Re-filters on both gaining and losing focus, using whatever text the field holds at that
	    // moment.
	    filterEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
	    		@Override
	    		public void onFocusChange(View v, boolean hasFocus) {
	    			((AppListFragment) appListFragment).filterApps(filterEditText.getText().toString());
	    		}
	    	});
	    
	    // hide Keyboard
	    InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    // The window token may not be attached yet this early in onCreate, in which case the call
	    // has no effect.
	    keyboard.hideSoftInputFromWindow(filterEditText.getWindowToken(), 0);

	    filterEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the field restores the full list without waiting for afterTextChanged.
				if (s.toString().length() == 0) {
	    			((AppListFragment) appListFragment).showAllApps();
	    		}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Restores the full list first and then filters it, so each filter starts from all
			// apps and not from the previous result. For example, going from "ca" to "c" widens
			// the matches again.
			@Override
			public void afterTextChanged(Editable s) {
				((AppListFragment) appListFragment).showAllApps();
	    		((AppListFragment) appListFragment).filterApps(s.toString());
			}
		});
	    
	    
	    // Hides the search bar, shows all apps again and closes the keyboard, so the filter is
	    // dropped.
	    cancelSearchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	    		searchLayout.setVisibility(View.GONE);
	    		((AppListFragment) appListFragment).showAllApps();

	    		// Hide softkey
	    		InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    		keyboard.hideSoftInputFromWindow(filterEditText.getWindowToken(), 0);
			}
		});


	    // Only hides the search bar and keyboard; the current filter stays applied to the list.
	    searchFilterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	    		searchLayout.setVisibility(View.GONE);
	    		// Hide softkey
	    		InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.hideSoftInputFromWindow(filterEditText.getWindowToken(), 0);
			}
		});

	    // Select functions
	    backupApkButton = (ImageButton) findViewById(R.id.IBFunAppBackupApk);
	    backupDataButton = (ImageButton) findViewById(R.id.IBAppBackupData);
	    shareButton = (ImageButton) findViewById(R.id.IBFunAppShareApp);
	    viewOnPlayButton = (ImageButton) findViewById(R.id.IBFunAppViewOnGP);
	    uninstallButton = (ImageButton) findViewById(R.id.IBFunAppUninstall);


	    backupApkButton.setColorFilter(colorTint);
	    backupDataButton.setColorFilter(colorTint);
	    shareButton.setColorFilter(colorTint);
	    viewOnPlayButton.setColorFilter(colorTint);
	    uninstallButton.setColorFilter(colorTint);


	    // Hidden further down on platform versions below AppConstants.honeycombApiLevel.
	    taskManagerButton.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		Intent taskManager = new Intent(ActivityHome.this, TaskManagerActivity.class);
	    		startActivity(taskManager);
	    	}
	    });

	    freeAppButton.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {

	    		try {
	    			// Open the free app list
	    			Intent appListIntent = new Intent(getApplicationContext(), AMFreeApp_Activity.class);
	    			// The extras configure the launched list; NEW_TASK is set because the intent
	    			// is built from the application context.
	    			appListIntent.putExtra(AMFreeApp_Activity.exitOnBackKey, 1);
	    			appListIntent.putExtra(AMFreeApp_Activity.showAdmobKey, 0);
	    			appListIntent.putExtra(AMFreeApp_Activity.showStarappAdsKey, 0);
	    			appListIntent.putExtra(AMFreeApp_Activity.appTypeKey, "-1");
	    			appListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	    			startActivity(appListIntent);
	    		} catch(Exception e) {
	    			SsaLog.logDebug(e.toString());
	    		}
	    	}
	    });

	    // Builds a new sort dialog on every click; the sort is applied when the dialog is
	    // dismissed, not when a radio button is tapped.
	    sortButton.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		// Show sort dialog
	    		final Dialog dialog = new Dialog(ActivityHome.this);
	    		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    		dialog.setContentView(R.layout.dialog_sort_select);
	    		dialog.setCanceledOnTouchOutside(true);

	    		final RadioButton radioNameAsc = (RadioButton) dialog.findViewById(R.id.radioSortNameAsc);
	    		final RadioButton radioNameDes = (RadioButton) dialog.findViewById(R.id.radioSortNameDes);
	    		final RadioButton radioApkSize = (RadioButton) dialog.findViewById(R.id.radioSortApkSize);
	    		final RadioButton radioDateInstall = (RadioButton) dialog.findViewById(R.id.radioSortDateInstall);
	    		final RadioButton radioTotalSize = (RadioButton) dialog.findViewById(R.id.radioSortTotalSize);

	    		// The preference holds the view id of the last checked radio button, with name
	    		// ascending as the default, and exactly the matching button is checked.
	    		int type = prefs.getInt(PrefsHelper.sortAppKey, radioNameAsc.getId());
	    		radioNameAsc.setChecked(radioNameAsc.getId() == type);
	    		radioNameDes.setChecked(radioNameDes.getId() == type);
	    		radioApkSize.setChecked(radioApkSize.getId() == type);
	    		radioDateInstall.setChecked(radioDateInstall.getId() == type);
	    		radioTotalSize.setChecked(radioTotalSize.getId() == type);

	    		final RadioGroup sortGroup = (RadioGroup) dialog.findViewById(R.id.radioGroupSortBy);
	    		Button cancelButton = (Button) dialog.findViewById(R.id.dialog_confim_back);
	    		cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
			    		dialog.dismiss();
					}
	    		});

	    		
	    		// Runs on every dismissal (the back button, a tap outside or the cancel button),
	    		// so closing the dialog in any way applies the checked choice.
	    		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (sortGroup.getCheckedRadioButtonId() == radioNameAsc.getId()) {
		    	    		((AppListFragment) appListFragment).sortApps(AppInfo.SORT_NAME_ASC);
		    			} else if (sortGroup.getCheckedRadioButtonId() == radioNameDes.getId()) {
		    	    		((AppListFragment) appListFragment).sortApps(AppInfo.SORT_NAME_DESC);
		    			} else if (sortGroup.getCheckedRadioButtonId() == radioDateInstall.getId()) {
		    	    		((AppListFragment) appListFragment).sortApps(AppInfo.SORT_DATE_INSTALL);
		    			} else if (sortGroup.getCheckedRadioButtonId() == radioApkSize.getId()) {
		    	    		((AppListFragment) appListFragment).sortApps(AppInfo.SORT_APK_SIZE);
		    			} else if (sortGroup.getCheckedRadioButtonId() == radioTotalSize.getId()) {
		    	    		((AppListFragment) appListFragment).sortApps(AppInfo.SORT_APK_SIZE);
		    			}

		    			// Stores the checked id. If no button is checked, RadioGroup returns -1,
		    			// no sort is applied, and the next dialog opens with nothing checked.
		    			prefs.putInt(PrefsHelper.sortAppKey, sortGroup.getCheckedRadioButtonId());
					}
	    		});
	    		
				dialog.show();
	    	}
	    });

	    // Only reveals the search bar; filtering happens through the text field's listeners.
	    searchButton.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		searchLayout.setVisibility(View.VISIBLE);
	    	}
	    });

	    // Clears the list selection in the fragment.
	    menuButton.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		((AppListFragment) appListFragment).deselectAll();
	    	}
	    });

	    backupApkButton.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		((AppListFragment) appListFragment).backupSelectedApps();
	    	}
	    });

	    backupDataButton.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		((AppListFragment) appListFragment).backupSelectedData();
	    	}
	    });

	    shareButton.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		((AppListFragment) appListFragment).shareSelected();
	    	}
	    });

	    uninstallButton.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		((AppListFragment) appListFragment).promptUninstallSelected();
	    	}
	    });

	    viewOnPlayButton.setOnClickListener(new OnClickListener() {
	    	public void onClick(View v) {
	    		((AppListFragment) appListFragment).viewSelectedOnStore();
	    	}
	    });
	    // End `Fun` button

	    if(AppConstants.sdkVersion < AppConstants.honeycombApiLevel) {
	    	// The task manager button is removed on older platform versions.
	    	taskManagerButton.setVisibility(View.GONE);
	    }

	    /*
	     * Do this when finish loading
	     */
	    splashLayout = (RelativeLayout) findViewById(R.id.layout_splash);
	    // Time before close splash layout
	    final int TIME_DELAY_SPLASH = 1500;

	    Handler handler = new Handler();
	    // Hides the splash overlay 1500 ms after onCreate, whatever state the loading is in by
	    // then.
	    handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				 splashLayout.setVisibility(View.GONE);
			}
		}, TIME_DELAY_SPLASH);

	    // create toggle button
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

            // Each drawer open or close rebuilds the options menu through onCreateOptionsMenu.
            @SuppressLint("NewApi")
			@Override
            public void onDrawerClosed(View drawerView) {
                invalidateOptionsMenu();
            }

            @SuppressLint("NewApi")
            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
            
        };
        
        // Posted so syncState runs after the layout has restored the drawer's open or closed
        // state, which keeps the toggle icon matching the drawer.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
        
        // The toggle must be set as the drawer listener for its open and close callbacks to fire.
        drawerLayout.setDrawerListener(drawerToggle);
        
	    // Create notification
        Intent intentNotification = new Intent(getApplicationContext(), CreateNotification.class);
	    // Started as an activity from the application context.
	    startActivity(intentNotification);

	    // Rating app
	    Handler rateHandle = new Handler();
	    String ratingTitleDialog = getResources().getString(R.string.title_rate_dialog);
	    String ratingMessage = getResources().getString(R.string.title_rate_message);

	    // Show rate dialog
	    PromoRateManager.showRateDialog(this, rateHandle, ratingMessage);

	    /*
	     * Create exiting popup
	     */
	    SsaService.initExitAds(this, AppConstants.popupAdsPath, AppConstants.appListPath);
	    SsaService.checkNewVersion(new Handler(), AppConstants.newAppListPath);

	    // Show Inter Ads
	    interstitialAd = new InterstitialAdManager();
	    // onCreate already runs on the UI thread, so runOnUiThread executes this at once and not
	    // later.
	    runOnUiThread(new Runnable() {
			public void run() {
				SsaLog.logDebug("Show Inter Ads");
				interstitialAd.show(getApplication(), "inter_tool.xml");
			}
		});
	}

	
	
	//-------------- Show Menu items ---------//
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Clear current menu to add
		menu.clear();

		// menu.clear() above keeps repeated calls from invalidateOptionsMenu from adding duplicate
		// items.
		getSupportMenuInflater().inflate(R.menu.menu_home, menu);

		// Show progress, if needed
		if (showing) menu.findItem(R.id.menu_refresh).setActionView(
				R.layout.action_bar_indeterminate_progress);

		return true;
	}

	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles only refresh and settings; every other item goes to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// Refreshes only while the list fragment is attached and visible, otherwise the tap is
			// ignored.
			if ((appListFragment != null) && (appListFragment
                    .isVisible())) {
                AppContext.logVerbose("refresh()");
                // refresh fragment content
                appListFragment.refresh();
            }
			return true;
		case R.id.menu_settings:
			startActivity(new Intent(this, UISettings.class));
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adds nothing of its own; the menu is fully built in onCreateOptionsMenu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
			return super.onPrepareOptionsMenu(menu);
	}

	
	/**
	 * Runs after onCreate and again on each return, for example after the settings screen started
	 * from the menu.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 256 lists system apps, 0 user apps
		int flags = (prefs.getBoolean(PrefsHelper.showSystemAppKey, false)) ? 256 : 0;

		// Reloads only when the preference differs from the last applied type. For example,
		// turning system apps on gives 256 against 0, so the type is set and the list refreshed;
		// an unchanged value skips the reload.
		if ((filterFlags != flags)) {
            filterFlags = flags;
            ((AppListFragment) appListFragment)
                    .setListType(filterFlags);
            appListFragment.refresh();
        }
	}

	/**
	 * Teardown mirrors onCreate: the package monitor is unregistered once and nulled, so a second
	 * call does nothing.
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();

        if (packageMonitor != null) {
        	packageMonitor.unregister();
        	packageMonitor = null;
        }

        // Releases the repository singleton's state when the home screen is destroyed.
        AppRepository.getInstance().release();

        // The static bars are dropped with the activity that holds them, so they don't keep it alive.
        if (totalFunctionsLayout != null && totalFunctionsLayout.getContext() == this) {
            // All three are cleared together only when the bars belong to this instance, so bars
            // that a different instance has already assigned are left in place.
            totalFunctionsLayout = null;
            selectedFunctionsLayout = null;
            searchLayout = null;
        }
    }

	/**
	 * Final, so subclasses cannot switch navigation off for the home screen.
	 */
	@Override
    protected final boolean isNavigationEnabled() {
        return true;
    }

	//------------ Implement Interface -------//
	/*
	 * onPackageRemoved()
	 */
	@Override
	public final void onPackageRemoved(String packageName, int uid) {
    	// Forwards a removal only while the list fragment is visible and also implements
    	// PackageChangeListener; otherwise the event is dropped.
    	if (appListFragment != null && appListFragment.isVisible() &&
                appListFragment instanceof PackageChangeListener) {
            ((AppListFragment) appListFragment)
                    .onPackageRemoved(packageName, uid);
        }
    }

	/**
	 * Required by MenuHost; panel changes have no effect on this screen.
	 */
	@Override
	public final void onPanelChanged(int panelId) {
	}
   
	//------------------- END Interface ---//
}
