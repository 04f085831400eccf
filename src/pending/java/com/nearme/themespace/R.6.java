package com.nearme.themespace;

// Generated resource identifiers; the nested dimen class holds dimension resource identifiers.
public final class R {
    public static final class dimen {
        /**  the height of actionbar tab  background*/
        public static final int oppo_actionbar_tab_background_height=0x7f0901eb;
        public static final int oppo_actionbar_tab_different_size=0x7f0901ec;
        /**  ActionBar Tab related*/
        public static final int oppo_actionbar_tab_double_lines_different_size=0x7f0901ed;
        public static final int oppo_actionbar_tab_double_lines_icon_item_marginTop=0x7f0901ee;
        public static final int oppo_actionbar_tab_double_lines_text_item_marginTop=0x7f0901ef;
        public static final int oppo_actionbar_tab_icon_item_marginTop=0x7f0901f0;
        public static final int oppo_actionbar_tab_text_item_marginTop=0x7f0901f1;
        public static final int oppo_actionbar_tab_text_padding_left=0x7f0901f2;
        public static final int oppo_actionbar_tab_text_padding_right=0x7f0901f3;
        public static final int oppo_actionbar_tab_textsize=0x7f0901f4;
        public static final int oppo_actionbar_tab_textsize_selected=0x7f0901f5;
        public static final int oppo_actionbar_tab_view_min_width=0x7f0901f6;
        public static final int oppo_actionbar_tab_view_padding_end=0x7f0901f7;
        public static final int oppo_actionbar_tab_view_padding_start=0x7f0901f8;
        public static final int oppo_actionbar_title_padding_left=0x7f0901f9;
        public static final int oppo_autocomplete_text_size=0x7f0901fa;
        public static final int oppo_btn_checkbox_paddingleft=0x7f0901fb;
        public static final int oppo_btn_height_min=0x7f0901fc;
        public static final int oppo_btn_height_min_small=0x7f0901fd;
        public static final int oppo_btn_text_size=0x7f0901fe;
        public static final int oppo_btn_text_size_small=0x7f0901ff;
        public static final int oppo_btn_width_min=0x7f090200;
        public static final int oppo_btn_width_min_small=0x7f090201;
        public static final int oppo_common_category_text_padding_bottom=0x7f090202;
        public static final int oppo_common_category_text_padding_top=0x7f090203;
        public static final int oppo_compoundbutton_text_size=0x7f090204;
        /**  datePicker related*/
        public static final int oppo_datepicker_button_height=0x7f090205;
        public static final int oppo_datepicker_height=0x7f090206;
        public static final int oppo_datepicker_paddingSide=0x7f09003a;
        public static final int oppo_datepicker_width=0x7f090207;
        public static final int oppo_datepicker_width_day=0x7f09003b;
        public static final int oppo_datepicker_width_month=0x7f09003c;
        public static final int oppo_datepicker_width_year=0x7f09003d;
        /**  Dialog related*/
        public static final int oppo_dialog_buttonPanel_height=0x7f090208;
        public static final int oppo_dialog_button_height=0x7f090209;
        public static final int oppo_dialog_button_text_size=0x7f09020a;
        public static final int oppo_dialog_content_text_size_large=0x7f09020b;
        public static final int oppo_dialog_content_text_size_small=0x7f09020c;
        public static final int oppo_dialog_customview_padding_left=0x7f09020d;
        public static final int oppo_dialog_customview_padding_right=0x7f09020e;
        public static final int oppo_dialog_hint_text_size=0x7f09020f;
        public static final int oppo_dialog_max_height=0x7f09001e;
        public static final int oppo_dialog_title_min_height=0x7f090210;
        public static final int oppo_dialog_title_text_size=0x7f090211;
        public static final int oppo_edit_text_drawable_padding=0x7f090212;
        public static final int oppo_edit_text_height_min=0x7f090213;
        public static final int oppo_edit_text_paddingleft=0x7f090214;
        public static final int oppo_edittext_text_size=0x7f090215;
        public static final int oppo_homeback_margin_left=0x7f090216;
        /** List Item case */
        public static final int oppo_list_item_content_and_icon_margin=0x7f090217;
        public static final int oppo_list_item_divider_left_margin=0x7f090218;
        public static final int oppo_list_item_divider_right_margin=0x7f090219;
        public static final int oppo_list_item_function_both_side_icon_between_text_margin=0x7f09021a;
        public static final int oppo_list_item_function_icon_both_side_margin_left=0x7f09021b;
        public static final int oppo_list_item_function_icon_margin_right=0x7f09021c;
        public static final int oppo_list_item_jump_margin_right=0x7f09021d;
        public static final int oppo_list_item_large_icon_between_text_margin=0x7f09021e;
        public static final int oppo_list_item_large_icon_category_height=0x7f09021f;
        public static final int oppo_list_item_large_icon_category_left_margin=0x7f090220;
        public static final int oppo_list_item_large_icon_category_padding_bottom=0x7f090221;
        public static final int oppo_list_item_large_icon_left_margin=0x7f090222;
        public static final int oppo_list_item_large_icon_padding_bottom=0x7f090223;
        public static final int oppo_list_item_large_icon_padding_top=0x7f090224;
        public static final int oppo_list_item_margin_between_widget_and_title=0x7f090225;
        public static final int oppo_list_item_normal_height=0x7f090226;
        public static final int oppo_list_item_small_icon_between_text_margin=0x7f090227;
        public static final int oppo_list_item_small_icon_category_height=0x7f090228;
        public static final int oppo_list_item_small_icon_category_left_margin=0x7f090229;
        public static final int oppo_list_item_small_icon_category_padding_bottom=0x7f09022a;
        public static final int oppo_list_item_small_icon_left_margin=0x7f09022b;
        public static final int oppo_list_item_small_icons_margin=0x7f09022c;
        public static final int oppo_list_item_text_category_height=0x7f09022d;
        public static final int oppo_list_item_text_category_left_margin=0x7f09022e;
        public static final int oppo_list_item_text_category_padding_bottom=0x7f09022f;
        public static final int oppo_list_item_text_left_margin=0x7f090230;
        public static final int oppo_list_item_text_right_margin=0x7f090231;
        public static final int oppo_list_popupwindow_horizontal_off=0x7f090232;
        public static final int oppo_list_popupwindow_vertical_off=0x7f090233;
        public static final int oppo_list_text_size_large=0x7f090234;
        public static final int oppo_list_text_size_small=0x7f090235;
        public static final int oppo_listview_scrollchoice_left_offset=0x7f090236;
        public static final int oppo_listview_scrollchoice_right_offset=0x7f090237;
        public static final int oppo_numberPicker_width_bigger=0x7f090238;
        public static final int oppo_numberPicker_width_biggest=0x7f090239;
        public static final int oppo_numberpicker_button_height=0x7f09023a;
        public static final int oppo_numberpicker_button_width=0x7f09023b;
        public static final int oppo_numberpicker_height=0x7f09023c;
        public static final int oppo_numberpicker_textSize_big=0x7f09023d;
        public static final int oppo_numberpicker_textSize_gradual_small=0x7f09023e;
        public static final int oppo_numberpicker_textSize_middle=0x7f09023f;
        public static final int oppo_numberpicker_textSize_small=0x7f090240;
        public static final int oppo_numberpicker_width_big=0x7f090241;
        public static final int oppo_numberpicker_width_large=0x7f090242;
        public static final int oppo_numberpicker_width_middle=0x7f090243;
        public static final int oppo_numberpicker_width_small=0x7f090244;
        public static final int oppo_pager_focus_line_width=0x7f090032;
        public static final int oppo_pager_horizontal_padding=0x7f090033;
        public static final int oppo_pager_text_width_three_count=0x7f090034;
        public static final int oppo_pager_text_width_two_count=0x7f090035;
        public static final int oppo_pager_title_height=0x7f090036;
        public static final int oppo_pager_title_text_size=0x7f090037;
        /**  preferenceCatagory define*/
        public static final int oppo_preference_button_margin_left=0x7f090245;
        public static final int oppo_preference_category_min_height=0x7f090246;
        public static final int oppo_preference_category_text_height=0x7f090247;
        public static final int oppo_preference_category_text_padding_bottom=0x7f090248;
        public static final int oppo_preference_category_text_padding_left=0x7f090249;
        public static final int oppo_preference_category_text_padding_top=0x7f09024a;
        public static final int oppo_preference_category_text_size=0x7f09024b;
        public static final int oppo_preference_checkbox_margin_left=0x7f09024c;
        public static final int oppo_preference_checkbox_margin_right=0x7f09024d;
        public static final int oppo_preference_detail_margin_bottom=0x7f09024e;
        public static final int oppo_preference_detail_margin_top=0x7f09024f;
        public static final int oppo_preference_foot_notation_margin_top=0x7f090250;
        /** Define padding between page item and screen edge of content */
        public static final int oppo_preference_fragment_item_padding_side=0x7f090251;
        public static final int oppo_preference_fragment_padding_side=0x7f090252;
        public static final int oppo_preference_framelayout_border_bottom=0x7f090253;
        public static final int oppo_preference_framelayout_border_left=0x7f090254;
        public static final int oppo_preference_framelayout_border_right=0x7f090255;
        public static final int oppo_preference_framelayout_border_top=0x7f090256;
        public static final int oppo_preference_group_padding=0x7f090257;
        public static final int oppo_preference_icon_margin_left=0x7f090258;
        public static final int oppo_preference_icon_margin_right=0x7f090259;
        public static final int oppo_preference_switch_margin_left=0x7f09025a;
        public static final int oppo_preference_switch_margin_right=0x7f09025b;
        public static final int oppo_preference_switch_padding_right=0x7f09025c;
        public static final int oppo_preference_text_margin_left=0x7f09025d;
        public static final int oppo_preference_text_margin_right=0x7f09025e;
        public static final int oppo_preference_title_margin_right=0x7f09025f;
        public static final int oppo_preference_toggle_margin_left=0x7f090260;
        public static final int oppo_preference_toggle_margin_right=0x7f090261;
        public static final int oppo_preference_widget_padding_right=0x7f090262;
        public static final int oppo_progress_dialog_text_size=0x7f090263;
        /**  Search related*/
        public static final int oppo_search_margin_left=0x7f090264;
        public static final int oppo_search_margin_right=0x7f090265;
        public static final int oppo_searchview_text_hint_size=0x7f090266;
        public static final int oppo_searchview_text_size=0x7f090267;
        public static final int oppo_searchview_voice_padding_right=0x7f090268;
        public static final int oppo_spinner_progress_dialog_height=0x7f090269;
        public static final int oppo_switchpreference_paddingleft=0x7f09026a;
        public static final int oppo_tabwidget_textsize=0x7f09026b;
        public static final int oppo_textview_content_text_size=0x7f09026c;
        public static final int oppo_textview_cursorOffset=0x7f09026d;
        public static final int oppo_textview_text_size=0x7f09026e;
        public static final int oppo_time_picker_text_marginleft=0x7f09026f;
        public static final int oppo_timepicker_height=0x7f090270;
        public static final int oppo_timepicker_text_size=0x7f090271;
        public static final int oppo_timepicker_width=0x7f090272;
        public static final int oppo_title_bar_height=0x7f090273;
        public static final int oppo_title_text_size=0x7f090274;
        /** Touchsearch */
        public static final int oppo_touchsearch_background_width=0x7f090275;
        public static final int oppo_touchsearch_char_offset=0x7f090276;
        public static final int oppo_touchsearch_key_textsize=0x7f090277;
        public static final int oppo_touchsearch_popupwin_default_height=0x7f090278;
        public static final int oppo_touchsearch_popupwin_default_textsize=0x7f090279;
        public static final int oppo_touchsearch_popupwin_default_width=0x7f09027a;
        public static final int oppo_touchsearch_popupwin_right_margin=0x7f09027b;
        public static final int oppo_touchsearch_popupwin_sub_height=0x7f09027c;
        public static final int oppo_touchsearch_popupwin_top_margin=0x7f09027d;
        public static final int oppo_touchsearch_right_margin=0x7f09027e;
        public static final int page_point_bottom_margin=0x7f09027f;
        public static final int page_point_bottom_margin_offset=0x7f090280;
        /** page point（小圆点）高度 */
        public static final int page_point_height=0x7f090281;
        /** 同一屏中 小点与小点之间的内部间隔 */
        public static final int page_point_internal_space=0x7f090282;
        /** 非选中时小圆点高度 */
        public static final int page_point_normal_height=0x7f090283;
        /** 非选中时小圆点宽度 */
        public static final int page_point_normal_wight=0x7f090284;
        /** page point（小圆点）宽度 */
        public static final int page_point_width=0x7f090285;
        /**  Button的高度*/
        public static final int resolve_dialog_button_height=0x7f090286;
        /**  Button的宽度*/
        public static final int resolve_dialog_button_width=0x7f090287;
        /**  menu的点距离底部的距离*/
        public static final int resolve_dialog_dot_margin_bottom=0x7f090288;
        /**  Dialog中点的半径*/
        public static final int resolve_dialog_dot_radius=0x7f090289;
        /**  menu的点高度*/
        public static final int resolve_dialog_dot_view_height=0x7f09028a;
        /**  icon图片的高度*/
        public static final int resolve_dialog_icon_height=0x7f09028b;
        /**  icon图片的宽度*/
        public static final int resolve_dialog_icon_width=0x7f09028c;
        /**  item的高度*/
        public static final int resolve_dialog_item_height=0x7f09028d;
        /**  item的默认字号大小*/
        public static final int resolve_dialog_item_textsize=0x7f09028e;
        public static final int resolve_dialog_left_padding=0x7f09028f;
        /**  MenuView 图片和下面的文字的间距*/
        public static final int resolve_dialog_menu_icon_text_distance=0x7f090290;
        /**  menu item的高度*/
        public static final int resolve_dialog_menu_item_height=0x7f090291;
        /**  menu item的宽度*/
        public static final int resolve_dialog_menu_item_width=0x7f090292;
        /**  menu的左右边间距*/
        public static final int resolve_dialog_menu_padding_left=0x7f090293;
        /**  menu的上面边间距*/
        public static final int resolve_dialog_menu_padding_top=0x7f090294;
        /**  menuView的背景的高度*/
        public static final int resolve_dialog_menu_view_height=0x7f090295;
        /**  Dialog的选中图片的高度*/
        public static final int resolve_dialog_select_height=0x7f090296;
        /**  Dialog的选中图片的宽度*/
        public static final int resolve_dialog_select_width=0x7f090297;
        /** 顶部预留的间距 */
        public static final int resolve_dialog_top_padding=0x7f090298;
        /** 铃声简介最大长度 */
        public static final int ring_introduction_max_length=0x7f090003;
        /** 铃声名字最大长度 */
        public static final int ring_name_max_length=0x7f090004;
        public static final int search_actionbar_arrow_margin_start=0x7f090299;
        /**  sub title height*/
        public static final int second_title_height=0x7f09029a;
        /**  share title view*/
        public static final int share_title_left_padding=0x7f09029b;
        public static final int sign_btn_height=0x7f09029c;
        /** splash imageview的高度 */
        public static final int splash_activity_image_view_height=0x7f090024;
        /** 闪屏logo相较于上方的距离 */
        public static final int splash_logo_margin_inner_top=0x7f090025;
        /** 闪屏logo的高度 */
        public static final int splash_logo_view_height=0x7f09002b;
        /** tag最大宽度 */
        public static final int theme_label_max_width=0x7f09002c;
        public static final int support_abc_action_bar_content_inset_material=0x7f09029d;
        public static final int support_abc_action_bar_default_height_material=0x7f09001f;
        public static final int support_abc_action_bar_default_padding_material=0x7f090020;
        public static final int support_abc_action_bar_icon_vertical_padding=0x7f09029e;
        public static final int support_abc_action_bar_icon_vertical_padding_material=0x7f09029f;
        public static final int support_abc_action_bar_navigation_padding_start_material=0x7f0902a0;
        public static final int support_abc_action_bar_overflow_padding_end_material=0x7f0902a1;
        public static final int support_abc_action_bar_overflow_padding_start_material=0x7f0902a2;
        public static final int support_abc_action_bar_progress_bar_size=0x7f090021;
        public static final int support_abc_action_bar_stacked_max_height=0x7f0902a3;
        public static final int support_abc_action_bar_stacked_tab_max_width=0x7f0902a4;
        public static final int support_abc_action_bar_subtitle_bottom_margin_material=0x7f0902a5;
        public static final int support_abc_action_bar_subtitle_top_margin_material=0x7f0902a6;
        public static final int support_abc_action_button_min_height_material=0x7f0902a7;
        public static final int support_abc_action_button_min_width_material=0x7f0902a8;
        public static final int support_abc_action_button_min_width_overflow_material=0x7f0902a9;
        public static final int support_abc_alert_dialog_button_bar_height=0x7f0902aa;
        public static final int support_abc_button_inset_horizontal_material=0x7f0902ab;
        public static final int support_abc_button_inset_vertical_material=0x7f0902ac;
        public static final int support_abc_button_padding_horizontal_material=0x7f0902ad;
        public static final int support_abc_button_padding_vertical_material=0x7f0902ae;
        public static final int support_abc_config_prefDialogWidth=0x7f0902af;
        public static final int support_abc_control_corner_material=0x7f0902b0;
        public static final int support_abc_control_inset_material=0x7f0902b1;
        public static final int support_abc_control_padding_material=0x7f0902b2;
        public static final int support_abc_dialog_list_padding_vertical_material=0x7f0902b3;
        public static final int support_abc_dialog_min_width_major=0x7f0902b4;
        public static final int support_abc_dialog_min_width_minor=0x7f0902b5;
        public static final int support_abc_dialog_padding_material=0x7f0902b6;
        public static final int support_abc_dialog_padding_top_material=0x7f0902b7;
        public static final int support_abc_disabled_alpha_material_dark=0x7f0902b8;
        public static final int support_abc_disabled_alpha_material_light=0x7f0902b9;
        public static final int support_abc_dropdownitem_icon_width=0x7f0902ba;
        public static final int support_abc_dropdownitem_text_padding_left=0x7f0902bb;
        public static final int support_abc_dropdownitem_text_padding_right=0x7f0902bc;
        public static final int support_abc_edit_text_inset_bottom_material=0x7f0902bd;
        public static final int support_abc_edit_text_inset_horizontal_material=0x7f0902be;
        public static final int support_abc_edit_text_inset_top_material=0x7f0902bf;
        public static final int support_abc_floating_window_z=0x7f0902c0;
        public static final int support_abc_list_item_padding_horizontal_material=0x7f0902c1;
        public static final int support_abc_panel_menu_list_width=0x7f0902c2;
        public static final int support_abc_search_view_preferred_width=0x7f0902c3;
        public static final int support_abc_search_view_text_min_width=0x7f0902c4;
        public static final int support_abc_switch_padding=0x7f0902c5;
        public static final int support_abc_text_size_body_1_material=0x7f0902c6;
        public static final int support_abc_text_size_body_2_material=0x7f0902c7;
        public static final int support_abc_text_size_button_material=0x7f0902c8;
        public static final int support_abc_text_size_caption_material=0x7f0902c9;
        public static final int support_abc_text_size_display_1_material=0x7f0902ca;
        public static final int support_abc_text_size_display_2_material=0x7f0902cb;
        public static final int support_abc_text_size_display_3_material=0x7f0902cc;
        public static final int support_abc_text_size_display_4_material=0x7f0902cd;
        public static final int support_abc_text_size_headline_material=0x7f0902ce;
        public static final int support_abc_text_size_large_material=0x7f0902cf;
        public static final int support_abc_text_size_medium_material=0x7f0902d0;
        public static final int support_abc_text_size_menu_material=0x7f0902d1;
        public static final int support_abc_text_size_small_material=0x7f0902d2;
        public static final int support_abc_text_size_subhead_material=0x7f0902d3;
        public static final int support_abc_text_size_subtitle_material_toolbar=0x7f090022;
        public static final int support_abc_text_size_title_material=0x7f0902d4;
        public static final int support_abc_text_size_title_material_toolbar=0x7f090023;
        public static final int support_dialog_fixed_height_major=0x7f0902d5;
        public static final int support_dialog_fixed_height_minor=0x7f0902d6;
        public static final int support_dialog_fixed_width_major=0x7f0902d7;
        public static final int support_dialog_fixed_width_minor=0x7f0902d8;
        public static final int support_disabled_alpha_material_dark=0x7f0902d9;
        public static final int support_disabled_alpha_material_light=0x7f0902da;
        public static final int support_notification_large_icon_height=0x7f0902db;
        public static final int support_notification_large_icon_width=0x7f0902dc;
        public static final int support_notification_subtext_size=0x7f0902dd;
        public static final int theme_detail_image_margin_left=0x7f0902de;
        /** thumbnail item 的高度 */
        public static final int theme_item_height=0x7f090005;
        /** thumbnail item的宽度 */
        public static final int theme_item_width=0x7f090006;
        public static final int themespace_preference_divider_margin_left=0x7f0902df;
        /** thumbnail item 的名称的margin_top */
        public static final int thumbnail_item_name_margin_top=0x7f090007;
        public static final int title_bar_height=0x7f0902e0;
        public static final int title_bar_height_21=0x7f0902e1;
        public static final int topic_item_height=0x7f0902e2;
        public static final int topic_prefecture_link_margin_top=0x7f0902e3;
        public static final int touch_item_min_height=0x7f0902e4;
        /**  UC 公共dimension*/
        public static final int uc_10_33_dp=0x7f0902e5;
        public static final int uc_10_dp=0x7f0902e6;
        public static final int uc_13_dp=0x7f0902e7;
        public static final int uc_15_dp=0x7f0902e8;
        public static final int uc_18_dp=0x7f0902e9;
        public static final int uc_19_dp=0x7f0902ea;
        public static final int uc_1_dp=0x7f0902eb;
        public static final int uc_23_33_dp=0x7f0902ec;
        public static final int uc_27_dp=0x7f0902ed;
        public static final int uc_2_dp=0x7f0902ee;
        public static final int uc_34_dp=0x7f0902ef;
        public static final int uc_3_dp=0x7f0902f0;
        public static final int uc_4_dp=0x7f0902f1;
        public static final int uc_5_dp=0x7f0902f2;
        public static final int uc_63_dp=0x7f0902f3;
        public static final int uc_6_dp=0x7f0902f4;
        public static final int uc_8_dp=0x7f0902f5;
        public static final int uc_9_dp=0x7f0902f6;
        public static final int usercenter_min_33_text_size=0x7f0902f7;
        public static final int usercenter_min_36_text_size=0x7f0902f8;
        public static final int usercenter_min_39_text_size=0x7f0902f9;
        public static final int usercenter_min_9_text_size=0x7f0902fa;
        public static final int usercenter_property_num_text_size=0x7f0902fb;
        public static final int usercenter_small_42_text_size=0x7f0902fc;
        public static final int usercenter_small_45_text_size=0x7f0902fd;
        public static final int usercenter_text_size_54=0x7f0902fe;
        /**  Instogram widget的左右边距 */
        public static final int widget_instogram_left_right_margin=0x7f0902ff;
    }
}
