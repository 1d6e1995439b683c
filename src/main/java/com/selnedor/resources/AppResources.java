/*
 * Groups integer resource identifiers into four static nested holders, Layout, Id, Styles and
 * Strings, so callers write references such as AppResources.Layout.list instead of bare numbers.
 * The class holds no state and no methods; every member is a public static final int with a
 * literal initializer, which makes each one a compile-time constant that the Java compiler copies
 * into any class that reads it. Changing a value here therefore has no effect on already compiled
 * callers until they are rebuilt. Each holder keeps all of its values under one shared upper
 * sixteen bits, so values from different holders can never coincide.
 */
package com.selnedor.resources;

/**
 * Resource identifiers used by the library.
 */
public final class AppResources {
    /**
     * Layout values all start with 0x7f03 and run from 0x7f030017 (activity_ads_1_) to 0x7f03003d
     * (top_bar), with gaps; the eighteen entries are all distinct. Several names here, such as
     * content_frame, menu_frame, menu_frame_two and top_bar, reappear in Id with different
     * numbers, so the holder a caller names decides which id it gets.
     */
    public static final class Layout {
    	/**
    	 * Declaration order is not numeric order: list is 0x7f030035 while the next entry,
    	 * item_app, is the smaller 0x7f03002a, so a neighbouring constant cannot be found by
    	 * adding one to a value.
    	 */
    	public static final int list = 0x7f030035;
        public static final int item_app = 0x7f03002a;
        public static final int layout_item = 0x7f030033;
        public static final int popup_about = 0x7f030038;
        public static final int popup_rate = 0x7f03003a;
        /**
         * Layout.menu_frame is 0x7f030036, whereas Id.menu_frame is 0x7f0e0100; passing one where
         * the other is expected hands over an unrelated number without any compile error, since
         * both are plain ints.
         */
        public static final int menu_frame = 0x7f030036;
        public static final int top_bar = 0x7f03003d;
        public static final int item_apps_gris= 0x7f03002e;
        public static final int item_apps_gris_menu_right = 0x7f03002f;
        public static final int dialog_exit_app = 0x7f030021;
        public static final int menu_frame_two = 0x7f030037;
        public static final int activity_ads_1_ = 0x7f030017;
        public static final int ads_inter = 0x7f03001c;
        /**
         * Same name as Id.content_frame (0x7f0e00d0) but a different value, 0x7f03001f.
         */
        public static final int content_frame = 0x7f03001f;
        public static final int item_apps_photo = 0x7f030030;
        public static final int item_apps = 0x7f03002c;
        public static final int item_apps_grid_more = 0x7f03002d;
        public static final int popup_ads_inapp = 0x7f030039;
    }

    /**
     * Id values all begin with 0x7f0e and lie between 0x7f0e004a (adjust_height) and 0x7f0e0117
     * (nav_freeapp_rate_r); the 101 entries hold 101 distinct values, so no two names here resolve
     * to the same id. The list mixes widget-style names with names such as match_parent,
     * wrap_content, normal and none, which are just more ints in the same range and get no special
     * treatment from this class.
     */
    public static final class Id {
    	public static final int grid = 0x7f0e00a5;
    	public static final int grid_item_image = 0x7f0e00f0;
        public static final int flingRemove = 0x7f0e0066;
        public static final int clickRemove = 0x7f0e0065;
        /**
         * The numbered items are not in name order: item_7 is 0x7f0e00f7 and item_1 is 0x7f0e00fd,
         * with item_2, item_3, item_5, item_4 and item_6 taking 0x7f0e00f8 through 0x7f0e00fc in
         * that order. An index n therefore cannot be turned into item_n by arithmetic such as
         * item_1 + (n - 1); each one has to be referenced by name, for example through an array
         * that lists the constants explicitly.
         */
        public static final int item_7 = 0x7f0e00f7;
        public static final int item_free_app_container = 0x7f0e00f2;
        public static final int item_2 = 0x7f0e00f8;
        public static final int item_3 = 0x7f0e00f9;
        public static final int item_5 = 0x7f0e00fa;
        public static final int item_4 = 0x7f0e00fb;
        public static final int item_6 = 0x7f0e00fc;
        public static final int item_1 = 0x7f0e00fd;
        public static final int buyButton = 0x7f0e0056;
        /**
         * holo_light is 0x7f0e0052 and holo_dark, declared much later, is the adjacent 0x7f0e0051.
         */
        public static final int holo_light = 0x7f0e0052;
        
        /**
         * The two nav_freeapp_rate ids, 0x7f0e0116 and 0x7f0e0117, are the highest values in Id.
         */
        public static final int nav_freeapp_rate_l = 0x7f0e0116;
        public static final int nav_freeapp_rate_r = 0x7f0e0117;
        public static final int btn_dialog_rate_rate = 0x7f0e0112;
        public static final int book_now = 0x7f0e005a;
        public static final int wrap_content = 0x7f0e0059;
        public static final int buy_now = 0x7f0e005b;
        public static final int buy_with_google = 0x7f0e005c;
        public static final int donate_with_google = 0x7f0e005d;
        public static final int classic = 0x7f0e005e;
        public static final int grayscale = 0x7f0e005f;
        public static final int monochrome = 0x7f0e0060;
        public static final int spb_interpolator_accelerate = 0x7f0e0061;
        public static final int spb_interpolator_acceleratedecelerate = 0x7f0e0062;
        public static final int spb_interpolator_decelerate = 0x7f0e0063;
        public static final int spb_interpolator_linear = 0x7f0e0064;
        public static final int onDown = 0x7f0e0067;
        public static final int onLongPress = 0x7f0e0068;
        public static final int onMove = 0x7f0e0069;
        public static final int holo_dark = 0x7f0e0051;
        public static final int layout_download = 0x7f0e00c5;
        public static final int textViewadictive = 0x7f0e00c7;
        public static final int imageView1 = 0x7f0e00ce;
        public static final int relativeLayout1 = 0x7f0e00c8;
        public static final int layout_gotd = 0x7f0e00cb;
        public static final int imageViewAdsImage = 0x7f0e00c4;
        public static final int textViewDeveloper = 0x7f0e00cd;
        public static final int textViewTitle = 0x7f0e00cc;
        public static final int content_frame = 0x7f0e00d0;
        public static final int ExitTitle = 0x7f0e00d4;
        public static final int AboutTitle = 0x7f0e0103;
        public static final int dialog_ads_confim_oke = 0x7f0e00c9;
        public static final int dialog_ads_confim_close = 0x7f0e00ca;
        public static final int textView3 = 0x7f0e00c6;
        public static final int menu_frame = 0x7f0e0100;
        public static final int menu_frame_two = 0x7f0e0101;
        public static final int imageViewAboutIcon = 0x7f0e0102;
        public static final int textViewAboutApp = 0x7f0e0105;
        public static final int view1 = 0x7f0e0104;
        public static final int textViewMessage = 0x7f0e00d5;
        public static final int dialog_confim_moreapp = 0x7f0e00d6;
        public static final int dialog_confirm_root = 0x7f0e00c3;
        public static final int dialog_confim_oke = 0x7f0e00d7;
        public static final int dialog_confim_back = 0x7f0e00d3;
        public static final int vvvv_dialog_buy_1 = 0x7f0e00d2;
        public static final int btn_dialog_rate_later = 0x7f0e0113;
        public static final int selectionDetails = 0x7f0e0057;
        public static final int hybrid = 0x7f0e004d;
        public static final int terrain = 0x7f0e0050;
        public static final int strict_sandbox = 0x7f0e0055;
        public static final int sandbox = 0x7f0e0054;
        public static final int satellite = 0x7f0e004f;
        public static final int production = 0x7f0e0053;
        public static final int none = 0x7f0e004c;
        public static final int normal = 0x7f0e004e;
        public static final int match_parent = 0x7f0e0058;
        public static final int adjust_width = 0x7f0e004b;
        public static final int adjust_height = 0x7f0e004a;
        public static final int imageView_app_1 = 0x7f0e00e3;
        public static final int textView_app_1 = 0x7f0e00e2;
        public static final int imageView_app_2 = 0x7f0e00e5;
        public static final int textView_app_2 = 0x7f0e00e4;
        public static final int grid_item_des = 0x7f0e00f4;
        public static final int grid_item_label = 0x7f0e00f1;
        public static final int imageViewDownload = 0x7f0e00f3;
        public static final int textView1 = 0x7f0e0075;
        public static final int btn_dialog_rate_no = 0x7f0e0111;
        public static final int imageButtonFilterAll = 0x7f0e00a0;
        public static final int imageButtonFilterApp = 0x7f0e00a1;
        public static final int layoutFilter = 0x7f0e009f;
        public static final int imageButtonFilterGame = 0x7f0e00a2;
        public static final int topbar = 0x7f0e009e;
        public static final int imageButtonFilterCamera = 0x7f0e00a3;
        public static final int imageButtonFilterGift = 0x7f0e00a4;
        public static final int tv_dialog_rate_smg = 0x7f0e0110;
        public static final int dialog_pop_inapp_confim_never = 0x7f0e010c;
        public static final int imageViewRate = 0x7f0e010f;
        public static final int textViewPopInappMessage = 0x7f0e010b;
        public static final int scrollView1 = 0x7f0e010a;
        public static final int imageViewPopInappIconApp = 0x7f0e0109;
        public static final int dialog_pop_inapp_confim_back = 0x7f0e010e;
        public static final int dialog_pop_inapp_confim_oke = 0x7f0e010d;
        /**
         * Id.top_bar is 0x7f0e0114 while Layout.top_bar is 0x7f03003d; Id also has a separate
         * topbar at 0x7f0e009e, so the underscore alone selects between two different ids.
         */
        public static final int top_bar = 0x7f0e0114;
        public static final int viewtop = 0x7f0e0115;
        public static final int dialog_about_confim_more_app = 0x7f0e0107;
        public static final int dialog_about_confim_oke = 0x7f0e0108;
        public static final int dialog_aout_confim_send_email = 0x7f0e0106;
        /**
         * Last Id entry, 0x7f0e00e6, follows imageView_app_2 (0x7f0e00e5) numerically even though
         * it is declared far away, showing again that position in the list says nothing about
         * value.
         */
        public static final int imageView2 = 0x7f0e00e6;
    }

    /**
     * Every value from 0x7f070000 (Theme_IAPTheme) to 0x7f070011 (DialogSlideAnim) appears exactly
     * once across these eighteen constants, so the set has no gaps and no repeats even though it
     * is declared out of order.
     */
    public static final class Styles {
        public static final int Theme_IAPTheme = 0x7f070000;
        public static final int DialogAnimation = 0x7f070010;
        public static final int DialogSlideAnim = 0x7f070011;
        public static final int AnimationPopupCenter = 0x7f07000e;
        public static final int AnimationPopupDropDown = 0x7f07000f;
        public static final int AppBaseTheme = 0x7f070005;
        public static final int AppTheme = 0x7f070006;
        public static final int GNowProgressBar = 0x7f07000b;
        public static final int GPlusProgressBar = 0x7f07000a;
        public static final int GradientProgressBar = 0x7f07000c;
        public static final int PocketProgressBar = 0x7f07000d;
        public static final int ProgressBar_Horizontal = 0x7f070009;
        public static final int SmoothProgressBar = 0x7f070008;
        public static final int Theme_SmoothProgressBarDefaults = 0x7f070007;
        public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f070003;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f070002;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f070001;
        public static final int WalletFragmentDefaultStyle = 0x7f070004;
    }

    /**
     * The 66 string constants cover every value from 0x7f080000 (store_picture_title) to
     * 0x7f080041 (app_name_lin) exactly once; the blank lines split them into loose groups but
     * play no part in the values.
     */
    public static final class Strings {
    	
    	/**
    	 * str_update and btn_update are numeric neighbours at 0x7f080036 and 0x7f080037.
    	 */
    	public static final int str_update = 0x7f080036;
    	public static final int btn_update = 0x7f080037;
        public static final int confirm_exit_app = 0x7f08003c;
        public static final int title_rate_app = 0x7f080039;
        public static final int btn_no_rate = 0x7f08003b;
        public static final int btn_rate_5 = 0x7f08003a;

        public static final int action_settings = 0x7f080025;
        /**
         * app_name_lib (0x7f080024) and app_name_lin further down (0x7f080041) are separate
         * constants with separate values, so a caller gets whichever one it names.
         */
        public static final int app_name_lib = 0x7f080024;
        public static final int wallet_buy_button_place_holder = 0x7f080022;
        public static final int spb_default_speed = 0x7f080023;
        public static final int store_picture_message = 0x7f080001;
        public static final int store_picture_title = 0x7f080000;
        public static final int decline = 0x7f080003;
        public static final int accept = 0x7f080002;
        public static final int title_recomentApp = 0x7f080035;
        public static final int btn_exit = 0x7f08002c;
        public static final int msg_exit = 0x7f08002e;
        public static final int btn_back =0x7f08002d;
        public static final int btn_no = 0x7f08002f;
        public static final int msg_download_freeapp = 0x7f080034;
        public static final int btn_moreApp = 0x7f080030;
        public static final int btn_setting = 0x7f080040;
        public static final int btn_send_email = 0x7f08003f;
        public static final int btn_download = 0x7f080031;
        public static final int title_exitApp = 0x7f08002b;
   
        public static final int app_name_lin = 0x7f080041;
        public static final int btn_get_it = 0x7f080032;
        public static final int btn_late = 0x7f080033;

        /**
         * The common_ entries occupy every value from 0x7f080006 to 0x7f080021, a contiguous block
         * of 28, although they are not declared in numeric order.
         */
        public static final int common_android_wear_notification_needs_update_text = 0x7f080009;
        public static final int common_android_wear_update_text = 0x7f080016;
        public static final int common_android_wear_update_title = 0x7f080014;
        public static final int common_google_play_services_enable_button = 0x7f080012;
        public static final int common_google_play_services_enable_text = 0x7f080011;
        public static final int common_google_play_services_enable_title = 0x7f080010;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f08000b;
        public static final int common_google_play_services_install_button = 0x7f08000f;
        public static final int common_google_play_services_install_text_phone = 0x7f08000d;
        public static final int common_google_play_services_install_text_tablet = 0x7f08000e;
        public static final int common_google_play_services_install_title = 0x7f08000c;
        public static final int common_google_play_services_invalid_account_text = 0x7f08001a;
        public static final int common_google_play_services_invalid_account_title = 0x7f080019;
        public static final int common_google_play_services_needs_enabling_title = 0x7f08000a;
        public static final int common_google_play_services_network_error_text = 0x7f080018;
        public static final int common_google_play_services_network_error_title = 0x7f080017;
        public static final int common_google_play_services_notification_needs_installation_title = 0x7f080007;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f080008;
        public static final int common_google_play_services_notification_ticker = 0x7f080006;
        public static final int common_google_play_services_unknown_issue = 0x7f08001b;
        public static final int common_google_play_services_unsupported_text = 0x7f08001d;
        public static final int common_google_play_services_unsupported_title = 0x7f08001c;
        public static final int common_google_play_services_update_button = 0x7f08001e;
        public static final int common_google_play_services_update_text = 0x7f080015;
        public static final int common_google_play_services_update_title = 0x7f080013;
        public static final int common_open_on_phone = 0x7f080021;
        public static final int common_signin_button_text = 0x7f08001f;
        public static final int common_signin_button_text_long = 0x7f080020;
        public static final int create_calendar_message = 0x7f080005;
        public static final int create_calendar_title = 0x7f080004;
        public static final int hello_world = 0x7f080026;
        public static final int menu_settings = 0x7f080027;
        public static final int share_app_message = 0x7f08003e;
        public static final int share_app_title = 0x7f08003d;
        public static final int title_activity_ads_1_ = 0x7f080028;
        public static final int title_activity_ads_2_ = 0x7f080029;
        public static final int title_freeApp = 0x7f08002a;
        /**
         * The last declared string, title_vapp at 0x7f080038, fills the gap between btn_update
         * (0x7f080037) and title_rate_app (0x7f080039), completing the unbroken range described
         * for this holder.
         */
        public static final int title_vapp = 0x7f080038;
    }
}
