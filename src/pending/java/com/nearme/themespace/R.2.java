package com.nearme.themespace;

public final class R {
    public static final class styleable {
        public static final int[] ActionBar = {2130772037, 2130772039, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772369};

        public static final int[] ActionBarLayout = {16842931};

        public static final int[] ActionMenuItemView = {16843071};

        public static final int[] ActionMenuView = {};

        public static final int[] ActionMode = {2130772037, 2130772046, 2130772047, 2130772051, 2130772053, 2130772067};

        public static final int[] ActivityChooserView = {2130772068, 2130772069};

        public static final int[] AlertDialog = {16842994, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074};

        public static final int[] AppCompatTextView = {16842804, 2130772075};

        public static final int[] BorderClickableImageView = {2130771968, 2130772035, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082};

        public static final int[] ColorActivityDialogSpinner = {16842930, 16843131};

        public static final int[] ColorAlertDialog = {2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100};

        public static final int[] ColorBottomMenuView = {2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108};

        public static final int[] ColorDatePicker = {2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 2130772125};

        public static final int[] ColorDivisionSubtitle = {2130772126};

        public static final int[] ColorEditText = {2130772127};

        public static final int[] ColorHintRedDot = {2130772128, 2130772129, 2130772130, 2130772131, 2130772132};

        public static final int[] ColorInputPreference = {2130772133, 2130772134, 2130772135};

        public static final int[] ColorInstallLoadProgress = {2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145};

        public static final int[] ColorInternetLabel = {2130772146, 2130772147, 2130772148};

        public static final int[] ColorJumpPreference = {2130772149, 2130772150, 2130772151, 2130772152, 2130772153};

        public static final int[] ColorListView = {2130772154, 2130772155, 2130772156, 2130772157, 2130772158, 2130772159, 2130772160, 2130772161, 2130772162, 2130772163};

        public static final int[] ColorLoadProgress = {2130772164, 2130772165, 2130772166, 2130772167, 2130772168, 2130772169, 2130772170};

        public static final int[] ColorMarkPreference = {2130772171};

        public static final int[] ColorMenuItem = {2130772172, 2130772173};

        public static final int[] ColorNumberPicker = {2130772174, 2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180, 2130772181, 2130772182, 2130772183, 2130772184, 2130772185, 2130772186, 2130772187, 2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193};

        public static final int[] ColorPreference = {2130772194, 2130772195, 2130772196, 2130772197};

        public static final int[] ColorRoundImageView = {2130772198, 2130772199, 2130772200, 2130772201};

        public static final int[] ColorScaleProgressBar = {2130772202, 2130772203, 2130772204, 2130772205, 2130772206, 2130772207};

        public static final int[] ColorScrollingTabContainerView = {2130772208, 2130772209, 2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215, 2130772216, 2130772217, 2130772218, 2130772219, 2130772220, 2130772221};

        public static final int[] ColorScrollingTabView = {2130772222, 2130772223, 2130772224, 2130772225};

        public static final int[] ColorSpinner = {16843395, 2130772226, 2130772227};

        public static final int[] CustomTextSize = {2130772228};

        public static final int[] DrawerArrowToggle = {2130772229, 2130772230, 2130772231, 2130772232, 2130772233, 2130772234, 2130772235, 2130772236};

        public static final int[] HorizontalListView = {16842976, 16843049, 16843685, 2130772237};

        public static final int[] HorizontalScattered = {2130772238, 2130772239, 2130772240, 2130772241, 2130772242};

        public static final int[] IconStates = {2130772243, 2130772244, 2130772245};

        public static final int[] LinearLayoutCompat = {16842927, 16842948, 16843046, 16843047, 16843048, 2130772050, 2130772246, 2130772247, 2130772248};

        public static final int[] LinearLayoutCompat_Layout = {16842931, 16842996, 16842997, 16843137};

        public static final int[] ListPopupWindow = {16843436, 16843437};

        public static final int[] MenuGroup = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

        public static final int[] MenuItem = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130772249, 2130772250, 2130772251, 2130772252};

        public static final int[] MenuView = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130772253};

        public static final int[] NumberPicker = {2130772254};

        public static final int[] OppoCheckBox = {2130772255, 2130772256};

        public static final int[] OppoTheme = {2130772257, 2130772258, 2130772259, 2130772260};

        public static final int[] OppoTouchSearchView = {2130772261, 2130772262, 2130772263, 2130772264, 2130772265, 2130772266, 2130772267, 2130772268, 2130772269, 2130772270, 2130772271, 2130772272, 2130772273, 2130772274, 2130772275};

        public static final int[] PagePointView = {2130772276, 2130772277, 2130772278};

        public static final int[] PagePointer = {2130772279};

        public static final int[] PopupWindow = {16843126, 2130772280};

        public static final int[] PopupWindowBackgroundState = {2130772281};

        public static final int[] PopupWindowCompat = {16843465, 2130772282};

        public static final int[] PorterDuffView = {2130772283, 2130772284};

        public static final int[] RectMenu = {2130772285, 2130772286, 2130772287};

        public static final int[] RecyclerView = {16842948, 2130772288, 2130772289, 2130772290, 2130772291};

        public static final int[] RotateDrawable = {16843156, 16843161, 16843187, 16843188, 16843189, 16843190};

        public static final int[] RoundImageView = {2130771968, 2130772035, 2130772292, 2130772293, 2130772294, 2130772295};

        public static final int[] ScaleDrawable = {16843161};

        public static final int[] SearchDrawableTextView = {2130772296};

        public static final int[] SearchView = {16842970, 16843039, 16843296, 16843364, 2130772297, 2130772298, 2130772299, 2130772300, 2130772301, 2130772302, 2130772303, 2130772304, 2130772305, 2130772306, 2130772307, 2130772308, 2130772309, 2130772310, 2130772311};

        public static final int[] Spinner = {16842927, 16842964, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772312, 2130772313, 2130772314, 2130772315};

        public static final int[] SwitchCompat = {16843044, 16843045, 16843074, 2130772316, 2130772317, 2130772318, 2130772319, 2130772320, 2130772321, 2130772322};

        public static final int[] TextAppearance = {16842901, 16842902, 16842903, 16842904, 2130772075};

        public static final int[] TextView = {16843102};

        public static final int SearchView_supportSearchIamgeBg = 17;
        public static final int SearchView_supportSearchIamgeVi = 18;
        public static final int SearchView_supportSearchIcon = 10;
        public static final int SearchView_supportSubmitBackground = 16;
        public static final int SearchView_supportSuggestionRowLayout = 14;
        public static final int SearchView_supportVoiceIcon = 12;
        public static final int Spinner_android_background = 1;
        public static final int Spinner_android_dropDownHorizontalOffset = 5;
        public static final int Spinner_android_dropDownSelector = 2;
        public static final int Spinner_android_dropDownVerticalOffset = 6;
        public static final int Spinner_android_dropDownWidth = 4;
        public static final int Spinner_android_gravity = 0;
        public static final int Spinner_android_popupBackground = 3;
        public static final int Spinner_supportDisableChildrenWhenDisabled = 10;
        public static final int Spinner_supportPopupPromptView = 9;
        public static final int Spinner_supportPrompt = 7;
        public static final int Spinner_supportSpinnerMode = 8;
        public static final int SwitchCompat_android_textOff = 1;
        public static final int SwitchCompat_android_textOn = 0;
        public static final int SwitchCompat_android_thumb = 2;
        public static final int SwitchCompat_supportShowText = 9;
        public static final int SwitchCompat_supportSplitTrack = 8;
        public static final int SwitchCompat_supportSwitchMinWidth = 6;
        public static final int SwitchCompat_supportSwitchPadding = 7;
        public static final int SwitchCompat_supportSwitchTextAppearance = 5;
        public static final int SwitchCompat_supportThumbTextPadding = 4;
        public static final int SwitchCompat_supportTrack = 3;
        public static final int TextAppearance_android_textColor = 3;
        public static final int TextAppearance_android_textSize = 0;
        public static final int TextAppearance_android_textStyle = 2;
        public static final int TextAppearance_android_typeface = 1;
        public static final int TextAppearance_supportTextAllCaps = 4;
        public static final int TextView_android_selectAllOnFocus = 0;
        public static final int Theme_android_windowAnimationStyle = 1;
        public static final int Theme_android_windowIsFloating = 0;
        public static final int Theme_supportActionBarDivider = 23;
        public static final int Theme_supportActionBarItemBackground = 24;
        public static final int Theme_supportActionBarPopupTheme = 17;
        public static final int Theme_supportActionBarSize = 22;
        public static final int Theme_supportActionBarSplitStyle = 19;
        public static final int Theme_supportActionBarStyle = 18;
        public static final int Theme_supportActionBarTabBarStyle = 13;
        public static final int Theme_supportActionBarTabStyle = 12;
        public static final int Theme_supportActionBarTabTextStyle = 14;
        public static final int Theme_supportActionBarTheme = 20;
        public static final int Theme_supportActionBarWidgetTheme = 21;
        public static final int Theme_supportActionButtonStyle = 49;
        public static final int Theme_supportActionDropDownStyle = 45;
        public static final int Theme_supportActionMenuTextAppearance = 25;
        public static final int Theme_supportActionMenuTextColor = 26;
        public static final int Theme_supportActionModeBackground = 29;
        public static final int Theme_supportActionModeCloseButtonStyle = 28;
        public static final int Theme_supportActionModeCloseDrawable = 31;
        public static final int Theme_supportActionModeCopyDrawable = 33;
        public static final int Theme_supportActionModeCutDrawable = 32;
        public static final int Theme_supportActionModeFindDrawable = 37;
        public static final int Theme_supportActionModePasteDrawable = 34;
        public static final int Theme_supportActionModePopupWindowStyle = 39;
        public static final int Theme_supportActionModeSelectAllDrawable = 35;
        public static final int Theme_supportActionModeShareDrawable = 36;
        public static final int Theme_supportActionModeSplitBackground = 30;
        public static final int Theme_supportActionModeStyle = 27;
        public static final int Theme_supportActionModeWebSearchDrawable = 38;
        public static final int Theme_supportActionOverflowButtonStyle = 15;
        public static final int Theme_supportActionOverflowMenuStyle = 16;
        public static final int Theme_supportActivityChooserViewStyle = 57;
        public static final int Theme_supportAlertDialogButtonGroupStyle = 90;
        public static final int Theme_supportAlertDialogCenterButtons = 91;
        public static final int Theme_supportAlertDialogStyle = 89;
        public static final int Theme_supportAlertDialogTheme = 92;
        public static final int Theme_supportAutoCompleteTextViewStyle = 97;
        public static final int Theme_supportBorderlessButtonStyle = 54;
        public static final int Theme_supportButtonBarButtonStyle = 51;
        public static final int Theme_supportButtonBarNegativeButtonStyle = 95;
        public static final int Theme_supportButtonBarNeutralButtonStyle = 96;
        public static final int Theme_supportButtonBarPositiveButtonStyle = 94;
        public static final int Theme_supportButtonBarStyle = 50;
        public static final int Theme_supportButtonStyle = 98;
        public static final int Theme_supportButtonStyleSmall = 99;
        public static final int Theme_supportCheckboxStyle = 100;
        public static final int Theme_supportCheckedTextViewStyle = 101;
        public static final int Theme_supportColorAccent = 83;
        public static final int Theme_supportColorButtonNormal = 87;
        public static final int Theme_supportColorControlActivated = 85;
        public static final int Theme_supportColorControlHighlight = 86;
        public static final int Theme_supportColorControlNormal = 84;
        public static final int Theme_supportColorPrimary = 81;
        public static final int Theme_supportColorPrimaryDark = 82;
        public static final int Theme_supportColorSwitchThumbNormal = 88;
        public static final int Theme_supportDialogPreferredPadding = 43;
        public static final int Theme_supportDialogTheme = 42;
        public static final int Theme_supportDividerHorizontal = 56;
        public static final int Theme_supportDividerVertical = 55;
        public static final int Theme_supportDropDownListViewStyle = 73;
        public static final int Theme_supportDropdownListPreferredItemHeight = 46;
        public static final int Theme_supportEditTextBackground = 63;
        public static final int Theme_supportEditTextColor = 62;
        public static final int Theme_supportEditTextStyle = 102;
        public static final int Theme_supportHomeAsUpIndicator = 48;
        public static final int Theme_supportListChoiceBackgroundIndicator = 80;
        public static final int Theme_supportListDividerAlertDialog = 44;
        public static final int Theme_supportListPopupWindowStyle = 74;
        public static final int Theme_supportListPreferredItemHeight = 68;
        public static final int Theme_supportListPreferredItemHeightLarge = 70;
        public static final int Theme_supportListPreferredItemHeightSmall = 69;
        public static final int Theme_supportListPreferredItemPaddingLeft = 71;
        public static final int Theme_supportListPreferredItemPaddingRight = 72;
        public static final int Theme_supportPanelBackground = 77;
        public static final int Theme_supportPanelMenuListTheme = 79;
        public static final int Theme_supportPanelMenuListWidth = 78;
        public static final int Theme_supportPopupMenuStyle = 60;
        public static final int Theme_supportPopupWindowStyle = 61;
        public static final int Theme_supportRadioButtonStyle = 103;
        public static final int Theme_supportRatingBarStyle = 104;
        public static final int Theme_supportSearchViewStyle = 67;
        public static final int Theme_supportSelectableItemBackground = 52;
        public static final int Theme_supportSelectableItemBackgroundBorderless = 53;
        public static final int Theme_supportSpinnerDropDownItemStyle = 47;
        public static final int Theme_supportSpinnerStyle = 105;
        public static final int Theme_supportSwitchStyle = 106;
        public static final int Theme_supportTextAppearanceLargePopupMenu = 40;
        public static final int Theme_supportTextAppearanceListItem = 75;
        public static final int Theme_supportTextAppearanceListItemSmall = 76;
        public static final int Theme_supportTextAppearanceSearchResultSubtitle = 65;
        public static final int Theme_supportTextAppearanceSearchResultTitle = 64;
        public static final int Theme_supportTextAppearanceSmallPopupMenu = 41;
        public static final int Theme_supportTextColorAlertDialogListItem = 93;
        public static final int Theme_supportTextColorSearchUrl = 66;
        public static final int Theme_supportToolbarNavigationButtonStyle = 59;
        public static final int Theme_supportToolbarStyle = 58;
        public static final int Theme_supportWindowActionBar = 2;
        public static final int Theme_supportWindowActionBarOverlay = 4;
        public static final int Theme_supportWindowActionModeOverlay = 5;
        public static final int Theme_supportWindowFixedHeightMajor = 9;
        public static final int Theme_supportWindowFixedHeightMinor = 7;
        public static final int Theme_supportWindowFixedWidthMajor = 6;
        public static final int Theme_supportWindowMinWidthMajor = 10;
        public static final int Theme_supportWindowMinWidthMinor = 11;
        public static final int Theme_supportWindowNoTitle = 3;
        public static final int Theme_supportWndowFixedWidthMinor = 8;
        public static final int TiltText_TiltTextColor = 0;
        public static final int TiltText_TiltTextSize = 1;
        public static final int TiltText_maxTextNum = 2;
        public static final int Toolbar_android_gravity = 0;
        public static final int Toolbar_android_minHeight = 1;

        public static final int Toolbar_supportCollapseContentDescription = 18;

        public static final int Toolbar_supportCollapseIcon = 17;

        public static final int Toolbar_supportContentInsetEnd = 5;

        public static final int Toolbar_supportContentInsetLeft = 6;

        public static final int Toolbar_supportContentInsetRight = 7;

        public static final int Toolbar_supportContentInsetStart = 4;

        public static final int Toolbar_supportMaxButtonHeight = 16;

        public static final int Toolbar_supportNavigationContentDescription = 20;

        public static final int Toolbar_supportNavigationIcon = 19;

        public static final int Toolbar_supportPopupTheme = 8;

        public static final int Toolbar_supportSubtitle = 3;

        public static final int Toolbar_supportSubtitleTextAppearance = 10;

        public static final int Toolbar_supportTitle = 2;

        public static final int Toolbar_supportTitleMarginBottom = 15;

        public static final int Toolbar_supportTitleMarginEnd = 13;

        public static final int Toolbar_supportTitleMarginStart = 12;

        public static final int Toolbar_supportTitleMarginTop = 14;

        public static final int Toolbar_supportTitleMargins = 11;

        public static final int Toolbar_supportTitleTextAppearance = 9;

        public static final int ViewDrawableStates_android_state_accelerated = 6;

        public static final int ViewDrawableStates_android_state_activated = 5;

        public static final int ViewDrawableStates_android_state_drag_can_accept = 8;

        public static final int ViewDrawableStates_android_state_drag_hovered = 9;

        public static final int ViewDrawableStates_android_state_enabled = 2;

        public static final int ViewDrawableStates_android_state_focused = 0;

        public static final int ViewDrawableStates_android_state_hovered = 7;

        public static final int ViewDrawableStates_android_state_pressed = 4;

        public static final int ViewDrawableStates_android_state_selected = 3;

        public static final int ViewDrawableStates_android_state_window_focused = 1;

        public static final int ViewStubCompat_android_id = 0;

        public static final int ViewStubCompat_android_inflatedId = 2;

        public static final int ViewStubCompat_android_layout = 1;

        public static final int View_android_focusable = 1;

        public static final int View_android_theme = 0;

        public static final int View_supportBackgroundTint = 5;

        public static final int View_supportBackgroundTintMode = 6;

        public static final int View_supportPaddingEnd = 3;

        public static final int View_supportPaddingStart = 2;

        public static final int View_supportTheme = 4;

        public static final int WheelView_itemHeight = 1;

        public static final int WheelView_itemTextSize = 0;

        public static final int Window_android_backgroundDimAmount = 0;

        public static final int colorLoadingView_colorLoadingViewColor = 2;

        public static final int colorLoadingView_colorLoadingViewHeight = 1;

        public static final int colorLoadingView_colorLoadingViewType = 3;

        public static final int colorLoadingView_colorLoadingViewWidth = 0;

        public static final int image_container_view_has_detail = 0;

        public static final int image_preivew_container_detail_preview_item_space = 1;

        public static final int image_preivew_container_detail_preview_item_width = 0;

        public static final int image_preview_gallery_gallery_item_space = 1;

        public static final int image_preview_gallery_gallery_item_width = 0;

        public static final int image_preview_gallery_galley_is_page_point_visible = 2;

        public static final int mark_view_content = 0;

        public static final int oppo_slide_container_init_scale_x = 0;

        public static final int oppo_slide_container_item_space = 1;

        public static final int oppo_slide_container_item_width = 2;

        public static final int page_point_view_point_height = 1;

        public static final int page_point_view_point_space = 2;

        public static final int page_point_view_point_width = 0;

        public static final int progress_view_progress_drawable = 0;

        public static final int recommend_view_is_title_visible = 0;

        public static final int tab_view_has_title = 10;

        public static final int tab_view_left_margin = 4;

        public static final int tab_view_right_margin = 5;

        public static final int tab_view_tab_item_text_color = 7;

        public static final int tab_view_tab_item_text_size = 9;

        public static final int tab_view_tab_num = 2;

        public static final int tab_view_tab_title_bg = 0;

        public static final int tab_view_tab_title_str_array = 3;

        public static final int tab_view_title_border_margin = 12;

        public static final int tab_view_title_layout = 11;

        public static final int tab_view_title_text_color = 6;

        public static final int tab_view_title_text_size = 8;

        public static final int tab_view_top_bg = 1;
    }
}
