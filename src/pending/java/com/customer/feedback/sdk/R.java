package com.customer.feedback.sdk;

public final class R {
	private R() {
	}

	public static final class string {
		private string() {}
		public final static int feedback_app_name = 2131755388;
		public final static int feedback_check = 2131755389;
		public final static int feedback_new_reply = 2131755390;
		public final static int backbar = 2131755098;
		public final static int certify = 2131755133;
		public final static int click_reload = 2131755148;
		public final static int loading = 2131755523;
		public final static int mobile_and_wlan_network_not_connect_str = 2131755558;
		public final static int airplane_mode_on_str = 2131755060;
		public final static int no_network_connect_str = 2131755611;
		public final static int wlan_need_login_str = 2131756097;
		public final static int caesura_sign = 2131755124;
        public final static int version_property = 2131756064;
		public final static int user_network_title = 2131756056;
		public final static int user_network_remind_info = 2131756055;
		public final static int color_runtime_dialog_title = 2131755168;
		public final static int color_runtime_dialog_disc = 2131755166;
		public final static int color_runtime_dialog_ok = 2131755167;
		public final static int color_runtime_dialog_cancel = 2131755165;
		public final static int color_runtime_warning_dialog_title = 2131755178;
		public final static int color_runtime_warning_dialog_disc = 2131755176;
		public final static int color_runtime_warning_dialog_ok = 2131755177;
		public final static int color_runtime_warning_dialog_cancel = 2131755175;
		public final static int color_runtime_read_phone_state = 2131755170;
		public final static int color_runtime_write_external_storage = 2131755179;
		public final static int color_runtime_read_external_storage = 2131755169;
		public final static int color_runtime_sslverify_title = 2131755174;
		public final static int color_runtime_sslverify_msg = 2131755173;
		public final static int color_runtime_sslverify_cancel = 2131755171;
		public final static int color_runtime_sslverify_continue = 2131755172;
	}

	public static final class dimen {
		private dimen() {}
		public final static int feedback_loading_view_large_length = 2131165689;
		public final static int feedback_loading_view_default_length = 2131165684;
		public final static int feedback_loading_view_default_width = 2131165685;
		public final static int feedback_loading_view_default_height = 2131165683;
		public final static int feedback_loading_view_large_width = 2131165690;
		public final static int feedback_loading_view_large_height = 2131165688;
		public final static int feedback_loading_view_medium_width = 2131165692;
		public final static int feedback_loading_view_medium_height = 2131165691;
		public final static int feedback_loading_view_refresh_width = 2131165694;
		public final static int feedback_loading_view_refresh_height = 2131165693;
		public final static int feedback_loading_view_in_actionbar_width = 2131165687;
		public final static int feedback_loading_view_in_actionbar_height = 2131165686;
		public final static int feedback_circle_loading_strokewidth = 2131165682;
		public final static int feedback_circle_loading_medium_strokewidth = 2131165681;
		public final static int feedback_circle_loading_large_strokewidth = 2131165680;
	}

	public static final class color {
		private color() {}
		public final static int StatusBar_BG = 2131099676;
		public final static int feedback_circle_loading_paintcolor_inlist = 2131100016;
		public final static int feedback_circle_loading_paintcolor = 2131100015;
		public final static int feedbackLoadingViewLargeColor = 2131100012;
		public final static int feedbackLoadingViewMediumColor = 2131100013;
		public final static int feedbackWhite = 2131100014;
		public final static int feedback_dialog_ssl_dark = 2131100017;
		public final static int feedback_dialog_ssl_dark_press = 2131100018;
		public final static int feedback_dialog_ssl_wihte = 2131100019;
		public final static int feedback_dialog_ssl_wihte_press = 2131100020;
		public final static int feedback_window_bg_color = 2131100021;
	}

	public static final class id {
		private id() {}
		public final static int info_nowifi = 2131296787;
		public final static int register = 2131297121;
		public final static int container = 2131296537;
		public final static int loading = 2131296912;
		public final static int medium = 2131296945;
		public final static int large = 2131296874;
		public final static int small = 2131297269;
		public final static int pb_load = 2131297034;
		public final static int rl_bg = 2131297170;
		public final static int btn_verify = 2131296471;
		public final static int error = 2131296676;
		public final static int tv_feedback_info = 2131297459;
		public final static int ll_content = 2131296904;
		public final static int iv_icon = 2131296826;
		public final static int tv_title = 2131297489;
		public final static int tv_hint = 2131297463;
		public final static int tv_positive = 2131297476;
		public final static int tv_negative = 2131297474;
		public final static int pb_loading = 2131297035;
		public final static int tv_loading = 2131297469;
		public final static int tv_app_name = 2131297442;
		public final static int tv_content = 2131297451;
	}

	public static final class drawable {
		private drawable() {}
		public final static int feedback_progress_indeterminate = 2131232065;
		public final static int feedback_progress_indeterminate_horizontal = 2131232066;
		public final static int feedback_progress_horizontal = 2131232064;
		public final static int icon = 2131232164;
		public final static int feedback_notify_icon = 2131232063;
		public final static int loading = 2131232224;
		public final static int loading_dark = 2131232225;
		public final static int anim = 2131231604;
		public final static int anim_dark = 2131231605;
		public final static int dialog_bg_light = 2131232036;
		public final static int dialog_bg_night = 2131232037;
		public final static int dialog_darkmode_select = 2131232042;
		public final static int dialog_daymode_select = 2131232043;
	}

	public static final class layout {
		private layout() {}
		public final static int feedback_fragment_nowifi = 2131493087;
		public final static int feedback_loading_view = 2131493088;
		public final static int feedback_activity = 2131493084;
		public final static int feedback_notify = 2131493089;
		public final static int feedback_alert_dialog = 2131493085;
		public final static int feedback_error_view = 2131493086;
	}

	public static final class style {
		private style() {}
		public final static int Feedback_alert_dialog = 2131820782;
		public final static int Feedback_dialog = 2131820783;
		public final static int Feedback_notify_content = 2131820785;
		public final static int Feedback_notify_title = 2131820786;
		public final static int Feedback_loading = 2131820784;
		public final static int activity_background = 2131821256;
	}

	public static final class styleable {
		private styleable() {}
		public final static int[] feedbackLoadingView = {2130969143, 2130969145, 2130969146};
		public static final int feedbackLoadingView_feedbackLoadingViewHeight = 0;
		public static final int feedbackLoadingView_feedbackLoadingViewType = 1;
		public static final int feedbackLoadingView_feedbackLoadingViewWidth = 2;
	}

	public static final class attr {
		private attr() {}
		public final static int feedbackTintControlNormal = 2130969147;
		public final static int feedbackLoadingViewType = 2130969145;
		public final static int feedbackLoadingViewStyle = 2130969144;
		public final static int feedbackLoadingViewHeight = 2130969143;
		public final static int feedbackLoadingViewWidth = 2130969146;
	}

}
