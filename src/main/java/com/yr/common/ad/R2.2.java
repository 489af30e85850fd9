/*
 * Holds compile-time int constants in two nested holder classes, styleable and style, with each
 * field marked by an androidx annotation for the kind of resource value it carries. There are no
 * methods, no mutable state and no required call order: other code reads the fields directly.
 * Every initializer is an int literal on a static final field, so Java treats each field as a
 * constant expression. That lets the fields appear in annotation arguments and switch case labels,
 * and the compiler copies the value into the class files of any code that uses it.
 */
package com.yr.common.ad;

import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * Acts only as a namespace, so callers write R2.styleable.X or R2.style.Y. It declares no fields
 * or methods of its own, and because it and both nested classes are final, none of them can be
 * subclassed.
 */
public final class R2 {
    public static final class styleable {
        @StyleableRes
        public static final int NavigationView_itemShapeInsetEnd =  3906;
        @StyleableRes
        public static final int NavigationView_itemShapeInsetStart =  3907;
        @StyleableRes
        public static final int NavigationView_itemShapeInsetTop =  3908;
        @StyleableRes
        public static final int NavigationView_itemTextAppearance =  3909;
        @StyleableRes
        public static final int NavigationView_itemTextColor =  3910;
        @StyleableRes
        public static final int NavigationView_menu =  3911;
        @StyleableRes
        public static final int PopupWindowBackgroundState_state_above_anchor =  3915;
        @StyleableRes
        public static final int PopupWindow_android_popupAnimationStyle =  3912;
        @StyleableRes
        public static final int PopupWindow_android_popupBackground =  3913;
        @StyleableRes
        public static final int PopupWindow_overlapAnchor =  3914;
        @StyleableRes
        public static final int RCAttrs_clip_background =  3916;
        @StyleableRes
        public static final int RCAttrs_round_as_circle =  3917;
        @StyleableRes
        public static final int RCAttrs_round_corner =  3918;
        @StyleableRes
        public static final int RCAttrs_round_corner_bottom_left =  3919;
        @StyleableRes
        public static final int RCAttrs_round_corner_bottom_right =  3920;
        @StyleableRes
        public static final int RCAttrs_round_corner_top_left =  3921;
        @StyleableRes
        public static final int RCAttrs_round_corner_top_right =  3922;
        @StyleableRes
        public static final int RCAttrs_stroke_color =  3923;
        @StyleableRes
        public static final int RCAttrs_stroke_width =  3924;
        @StyleableRes
        public static final int RCImageView_clip_background =  3925;
        @StyleableRes
        public static final int RCImageView_round_as_circle =  3926;
        @StyleableRes
        public static final int RCImageView_round_corner =  3927;
        @StyleableRes
        public static final int RCImageView_round_corner_bottom_left =  3928;
        @StyleableRes
        public static final int RCImageView_round_corner_bottom_right =  3929;
        @StyleableRes
        public static final int RCImageView_round_corner_top_left =  3930;
        @StyleableRes
        public static final int RCImageView_round_corner_top_right =  3931;
        @StyleableRes
        public static final int RCImageView_stroke_color =  3932;
        @StyleableRes
        public static final int RCImageView_stroke_width =  3933;
        @StyleableRes
        public static final int RCRelativeLayout_clip_background =  3934;
        @StyleableRes
        public static final int RCRelativeLayout_round_as_circle =  3935;
        @StyleableRes
        public static final int RCRelativeLayout_round_corner =  3936;
        @StyleableRes
        public static final int RCRelativeLayout_round_corner_bottom_left =  3937;
        @StyleableRes
        public static final int RCRelativeLayout_round_corner_bottom_right =  3938;
        @StyleableRes
        public static final int RCRelativeLayout_round_corner_top_left =  3939;
        @StyleableRes
        public static final int RCRelativeLayout_round_corner_top_right =  3940;
        @StyleableRes
        public static final int RCRelativeLayout_stroke_color =  3941;
        @StyleableRes
        public static final int RCRelativeLayout_stroke_width =  3942;
        @StyleableRes
        public static final int RecycleListView_paddingBottomNoButtons =  3943;
        @StyleableRes
        public static final int RecycleListView_paddingTopNoTitle =  3944;
        @StyleableRes
        public static final int RecyclerView_android_clipToPadding =  3945;
        @StyleableRes
        public static final int RecyclerView_android_descendantFocusability =  3946;
        @StyleableRes
        public static final int RecyclerView_android_orientation =  3947;
        @StyleableRes
        public static final int RecyclerView_fastScrollEnabled =  3948;
        @StyleableRes
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable =  3949;
        @StyleableRes
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable =  3950;
        @StyleableRes
        public static final int RecyclerView_fastScrollVerticalThumbDrawable =  3951;
        @StyleableRes
        public static final int RecyclerView_fastScrollVerticalTrackDrawable =  3952;
        @StyleableRes
        public static final int RecyclerView_layoutManager =  3953;
        @StyleableRes
        public static final int RecyclerView_reverseLayout =  3954;
        @StyleableRes
        public static final int RecyclerView_spanCount =  3955;
        @StyleableRes
        public static final int RecyclerView_stackFromEnd =  3956;
        @StyleableRes
        public static final int ScrimInsetsFrameLayout_insetForeground =  3957;
        @StyleableRes
        public static final int ScrollingViewBehavior_Layout_behavior_overlapTop =  3958;
        @StyleableRes
        public static final int SearchView_android_focusable =  3959;
        @StyleableRes
        public static final int SearchView_android_imeOptions =  3960;
        @StyleableRes
        public static final int SearchView_android_inputType =  3961;
        @StyleableRes
        public static final int SearchView_android_maxWidth =  3962;
        @StyleableRes
        public static final int SearchView_closeIcon =  3963;
        @StyleableRes
        public static final int SearchView_commitIcon =  3964;
        @StyleableRes
        public static final int SearchView_defaultQueryHint =  3965;
        @StyleableRes
        public static final int SearchView_goIcon =  3966;
        @StyleableRes
        public static final int SearchView_iconifiedByDefault =  3967;
        @StyleableRes
        public static final int SearchView_layout =  3968;
        @StyleableRes
        public static final int SearchView_queryBackground =  3969;
        @StyleableRes
        public static final int SearchView_queryHint =  3970;
        @StyleableRes
        public static final int SearchView_searchHintIcon =  3971;
        @StyleableRes
        public static final int SearchView_searchIcon =  3972;
        @StyleableRes
        public static final int SearchView_submitBackground =  3973;
        @StyleableRes
        public static final int SearchView_suggestionRowLayout =  3974;
        @StyleableRes
        public static final int SearchView_voiceIcon =  3975;
        @StyleableRes
        public static final int ShapeAppearance_cornerFamily =  3976;
        @StyleableRes
        public static final int ShapeAppearance_cornerFamilyBottomLeft =  3977;
        @StyleableRes
        public static final int ShapeAppearance_cornerFamilyBottomRight =  3978;
        @StyleableRes
        public static final int ShapeAppearance_cornerFamilyTopLeft =  3979;
        @StyleableRes
        public static final int ShapeAppearance_cornerFamilyTopRight =  3980;
        @StyleableRes
        public static final int ShapeAppearance_cornerSize =  3981;
        @StyleableRes
        public static final int ShapeAppearance_cornerSizeBottomLeft =  3982;
        @StyleableRes
        public static final int ShapeAppearance_cornerSizeBottomRight =  3983;
        @StyleableRes
        public static final int ShapeAppearance_cornerSizeTopLeft =  3984;
        @StyleableRes
        public static final int ShapeAppearance_cornerSizeTopRight =  3985;
        @StyleableRes
        public static final int Snackbar_snackbarButtonStyle =  3986;
        @StyleableRes
        public static final int Snackbar_snackbarStyle =  3987;
        @StyleableRes
        public static final int SnackbarLayout_actionTextColorAlpha =  3988;
        @StyleableRes
        public static final int SnackbarLayout_android_maxWidth =  3989;
        @StyleableRes
        public static final int SnackbarLayout_animationMode =  3990;
        @StyleableRes
        public static final int SnackbarLayout_backgroundOverlayColorAlpha =  3991;
        @StyleableRes
        public static final int SnackbarLayout_elevation =  3992;
        @StyleableRes
        public static final int SnackbarLayout_maxActionInlineWidth =  3993;
        @StyleableRes
        public static final int Spinner_android_dropDownWidth =  3994;
        @StyleableRes
        public static final int Spinner_android_entries =  3995;
        @StyleableRes
        public static final int Spinner_android_popupBackground =  3996;
        @StyleableRes
        public static final int Spinner_android_prompt =  3997;
        @StyleableRes
        public static final int Spinner_popupTheme =  3998;
        @StyleableRes
        public static final int StateListDrawableItem_android_drawable =  4005;
        @StyleableRes
        public static final int StateListDrawable_android_constantSize =  3999;
        @StyleableRes
        public static final int StateListDrawable_android_dither =  4000;
        @StyleableRes
        public static final int StateListDrawable_android_enterFadeDuration =  4001;
        @StyleableRes
        public static final int StateListDrawable_android_exitFadeDuration =  4002;
        @StyleableRes
        public static final int StateListDrawable_android_variablePadding =  4003;
        @StyleableRes
        public static final int StateListDrawable_android_visible =  4004;
        @StyleableRes
        public static final int SwitchCompat_android_textOff =  4006;
        @StyleableRes
        public static final int SwitchCompat_android_textOn =  4007;
        @StyleableRes
        public static final int SwitchCompat_android_thumb =  4008;
        @StyleableRes
        public static final int SwitchCompat_showText =  4009;
        @StyleableRes
        public static final int SwitchCompat_splitTrack =  4010;
        @StyleableRes
        public static final int SwitchCompat_switchMinWidth =  4011;
        @StyleableRes
        public static final int SwitchCompat_switchPadding =  4012;
        @StyleableRes
        public static final int SwitchCompat_switchTextAppearance =  4013;
        @StyleableRes
        public static final int SwitchCompat_thumbTextPadding =  4014;
        @StyleableRes
        public static final int SwitchCompat_thumbTint =  4015;
        @StyleableRes
        public static final int SwitchCompat_thumbTintMode =  4016;
        @StyleableRes
        public static final int SwitchCompat_track =  4017;
        @StyleableRes
        public static final int SwitchCompat_trackTint =  4018;
        @StyleableRes
        public static final int SwitchCompat_trackTintMode =  4019;
        @StyleableRes
        public static final int SwitchMaterial_useMaterialThemeColors =  4020;
        @StyleableRes
        public static final int TabItem_android_icon =  4021;
        @StyleableRes
        public static final int TabItem_android_layout =  4022;
        @StyleableRes
        public static final int TabItem_android_text =  4023;
        @StyleableRes
        public static final int TabLayout_tabBackground =  4024;
        @StyleableRes
        public static final int TabLayout_tabContentStart =  4025;
        @StyleableRes
        public static final int TabLayout_tabGravity =  4026;
        @StyleableRes
        public static final int TabLayout_tabIconTint =  4027;
        @StyleableRes
        public static final int TabLayout_tabIconTintMode =  4028;
        @StyleableRes
        public static final int TabLayout_tabIndicator =  4029;
        @StyleableRes
        public static final int TabLayout_tabIndicatorAnimationDuration =  4030;
        @StyleableRes
        public static final int TabLayout_tabIndicatorColor =  4031;
        @StyleableRes
        public static final int TabLayout_tabIndicatorFullWidth =  4032;
        @StyleableRes
        public static final int TabLayout_tabIndicatorGravity =  4033;
        @StyleableRes
        public static final int TabLayout_tabIndicatorHeight =  4034;
        @StyleableRes
        public static final int TabLayout_tabInlineLabel =  4035;
        @StyleableRes
        public static final int TabLayout_tabMaxWidth =  4036;
        @StyleableRes
        public static final int TabLayout_tabMinWidth =  4037;
        @StyleableRes
        public static final int TabLayout_tabMode =  4038;
        @StyleableRes
        public static final int TabLayout_tabPadding =  4039;
        @StyleableRes
        public static final int TabLayout_tabPaddingBottom =  4040;
        @StyleableRes
        public static final int TabLayout_tabPaddingEnd =  4041;
        @StyleableRes
        public static final int TabLayout_tabPaddingStart =  4042;
        @StyleableRes
        public static final int TabLayout_tabPaddingTop =  4043;
        @StyleableRes
        public static final int TabLayout_tabRippleColor =  4044;
        @StyleableRes
        public static final int TabLayout_tabSelectedTextColor =  4045;
        @StyleableRes
        public static final int TabLayout_tabTextAppearance =  4046;
        @StyleableRes
        public static final int TabLayout_tabTextColor =  4047;
        @StyleableRes
        public static final int TabLayout_tabUnboundedRipple =  4048;
        @StyleableRes
        public static final int TextAppearance_android_fontFamily =  4049;
        @StyleableRes
        public static final int TextAppearance_android_shadowColor =  4050;
        @StyleableRes
        public static final int TextAppearance_android_shadowDx =  4051;
        @StyleableRes
        public static final int TextAppearance_android_shadowDy =  4052;
        @StyleableRes
        public static final int TextAppearance_android_shadowRadius =  4053;
        @StyleableRes
        public static final int TextAppearance_android_textColor =  4054;
        @StyleableRes
        public static final int TextAppearance_android_textColorHint =  4055;
        @StyleableRes
        public static final int TextAppearance_android_textColorLink =  4056;
        @StyleableRes
        public static final int TextAppearance_android_textFontWeight =  4057;
        @StyleableRes
        public static final int TextAppearance_android_textSize =  4058;
        @StyleableRes
        public static final int TextAppearance_android_textStyle =  4059;
        @StyleableRes
        public static final int TextAppearance_android_typeface =  4060;
        @StyleableRes
        public static final int TextAppearance_fontFamily =  4061;
        @StyleableRes
        public static final int TextAppearance_fontVariationSettings =  4062;
        @StyleableRes
        public static final int TextAppearance_textAllCaps =  4063;
        @StyleableRes
        public static final int TextAppearance_textLocale =  4064;
        @StyleableRes
        public static final int TextInputLayout_android_hint =  4065;
        @StyleableRes
        public static final int TextInputLayout_android_textColorHint =  4066;
        @StyleableRes
        public static final int TextInputLayout_boxBackgroundColor =  4067;
        @StyleableRes
        public static final int TextInputLayout_boxBackgroundMode =  4068;
        @StyleableRes
        public static final int TextInputLayout_boxCollapsedPaddingTop =  4069;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusBottomEnd =  4070;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusBottomStart =  4071;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusTopEnd =  4072;
        @StyleableRes
        public static final int TextInputLayout_boxCornerRadiusTopStart =  4073;
        @StyleableRes
        public static final int TextInputLayout_boxStrokeColor =  4074;
        @StyleableRes
        public static final int TextInputLayout_boxStrokeWidth =  4075;
        @StyleableRes
        public static final int TextInputLayout_boxStrokeWidthFocused =  4076;
        @StyleableRes
        public static final int TextInputLayout_counterEnabled =  4077;
        @StyleableRes
        public static final int TextInputLayout_counterMaxLength =  4078;
        @StyleableRes
        public static final int TextInputLayout_counterOverflowTextAppearance =  4079;
        @StyleableRes
        public static final int TextInputLayout_counterOverflowTextColor =  4080;
        @StyleableRes
        public static final int TextInputLayout_counterTextAppearance =  4081;
        @StyleableRes
        public static final int TextInputLayout_counterTextColor =  4082;
        @StyleableRes
        public static final int TextInputLayout_endIconCheckable =  4083;
        @StyleableRes
        public static final int TextInputLayout_endIconContentDescription =  4084;
        @StyleableRes
        public static final int TextInputLayout_endIconDrawable =  4085;
        @StyleableRes
        public static final int TextInputLayout_endIconMode =  4086;
        @StyleableRes
        public static final int TextInputLayout_endIconTint =  4087;
        @StyleableRes
        public static final int TextInputLayout_endIconTintMode =  4088;
        @StyleableRes
        public static final int TextInputLayout_errorEnabled =  4089;
        @StyleableRes
        public static final int TextInputLayout_errorIconDrawable =  4090;
        @StyleableRes
        public static final int TextInputLayout_errorIconTint =  4091;
        @StyleableRes
        public static final int TextInputLayout_errorIconTintMode =  4092;
        @StyleableRes
        public static final int TextInputLayout_errorTextAppearance =  4093;
        @StyleableRes
        public static final int TextInputLayout_errorTextColor =  4094;
        @StyleableRes
        public static final int TextInputLayout_helperText =  4095;
        @StyleableRes
        public static final int TextInputLayout_helperTextEnabled =  4096;
        @StyleableRes
        public static final int TextInputLayout_helperTextTextAppearance =  4097;
        @StyleableRes
        public static final int TextInputLayout_helperTextTextColor =  4098;
        @StyleableRes
        public static final int TextInputLayout_hintAnimationEnabled =  4099;
        @StyleableRes
        public static final int TextInputLayout_hintEnabled =  4100;
        @StyleableRes
        public static final int TextInputLayout_hintTextAppearance =  4101;
        @StyleableRes
        public static final int TextInputLayout_hintTextColor =  4102;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleContentDescription =  4103;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleDrawable =  4104;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleEnabled =  4105;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleTint =  4106;
        @StyleableRes
        public static final int TextInputLayout_passwordToggleTintMode =  4107;
        @StyleableRes
        public static final int TextInputLayout_shapeAppearance =  4108;
        @StyleableRes
        public static final int TextInputLayout_shapeAppearanceOverlay =  4109;
        @StyleableRes
        public static final int TextInputLayout_startIconCheckable =  4110;
        @StyleableRes
        public static final int TextInputLayout_startIconContentDescription =  4111;
        @StyleableRes
        public static final int TextInputLayout_startIconDrawable =  4112;
        @StyleableRes
        public static final int TextInputLayout_startIconTint =  4113;
        @StyleableRes
        public static final int TextInputLayout_startIconTintMode =  4114;
        @StyleableRes
        public static final int ThemeEnforcement_android_textAppearance =  4115;
        @StyleableRes
        public static final int ThemeEnforcement_enforceMaterialTheme =  4116;
        @StyleableRes
        public static final int ThemeEnforcement_enforceTextAppearance =  4117;
        @StyleableRes
        public static final int Toolbar_android_gravity =  4118;
        @StyleableRes
        public static final int Toolbar_android_minHeight =  4119;
        @StyleableRes
        public static final int Toolbar_buttonGravity =  4120;
        @StyleableRes
        public static final int Toolbar_collapseContentDescription =  4121;
        @StyleableRes
        public static final int Toolbar_collapseIcon =  4122;
        @StyleableRes
        public static final int Toolbar_contentInsetEnd =  4123;
        @StyleableRes
        public static final int Toolbar_contentInsetEndWithActions =  4124;
        @StyleableRes
        public static final int Toolbar_contentInsetLeft =  4125;
        @StyleableRes
        public static final int Toolbar_contentInsetRight =  4126;
        @StyleableRes
        public static final int Toolbar_contentInsetStart =  4127;
        @StyleableRes
        public static final int Toolbar_contentInsetStartWithNavigation =  4128;
        @StyleableRes
        public static final int Toolbar_logo =  4129;
        @StyleableRes
        public static final int Toolbar_logoDescription =  4130;
        @StyleableRes
        public static final int Toolbar_maxButtonHeight =  4131;
        @StyleableRes
        public static final int Toolbar_menu =  4132;
        @StyleableRes
        public static final int Toolbar_navigationContentDescription =  4133;
        @StyleableRes
        public static final int Toolbar_navigationIcon =  4134;
        @StyleableRes
        public static final int Toolbar_popupTheme =  4135;
        @StyleableRes
        public static final int Toolbar_subtitle =  4136;
        @StyleableRes
        public static final int Toolbar_subtitleTextAppearance =  4137;
        @StyleableRes
        public static final int Toolbar_subtitleTextColor =  4138;
        @StyleableRes
        public static final int Toolbar_title =  4139;
        @StyleableRes
        public static final int Toolbar_titleMargin =  4140;
        @StyleableRes
        public static final int Toolbar_titleMarginBottom =  4141;
        @StyleableRes
        public static final int Toolbar_titleMarginEnd =  4142;
        @StyleableRes
        public static final int Toolbar_titleMarginStart =  4143;
        @StyleableRes
        public static final int Toolbar_titleMarginTop =  4144;
        @StyleableRes
        public static final int Toolbar_titleMargins =  4145;
        @StyleableRes
        public static final int Toolbar_titleTextAppearance =  4146;
        @StyleableRes
        public static final int Toolbar_titleTextColor =  4147;
        @StyleableRes
        public static final int View_android_focusable =  4148;
        @StyleableRes
        public static final int View_android_theme =  4149;
        @StyleableRes
        public static final int View_paddingEnd =  4150;
        @StyleableRes
        public static final int View_paddingStart =  4151;
        @StyleableRes
        public static final int View_theme =  4152;
        @StyleableRes
        public static final int ViewBackgroundHelper_android_background =  4153;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTint =  4154;
        @StyleableRes
        public static final int ViewBackgroundHelper_backgroundTintMode =  4155;
        @StyleableRes
        public static final int ViewPager2_android_orientation =  4156;
        @StyleableRes
        public static final int ViewStubCompat_android_id =  4157;
        @StyleableRes
        public static final int ViewStubCompat_android_inflatedId =  4158;
        @StyleableRes
        public static final int ViewStubCompat_android_layout =  4159;
    }

    public static final class style {
        /**
         * ActivityTranslucent takes 2458, the lowest value in the class. Like every field here, it
         * is a constant expression, so using code keeps its own copy of the number.
         */
        @StyleRes
        public static final int ActivityTranslucent =  2458;
        @StyleRes
        public static final int AlertDialog_AppCompat =  2459;
        @StyleRes
        public static final int AlertDialog_AppCompat_Light =  2460;
        @StyleRes
        public static final int Animation_AppCompat_Dialog =  2461;
        @StyleRes
        public static final int Animation_AppCompat_DropDownUp =  2462;
        @StyleRes
        public static final int Animation_AppCompat_Tooltip =  2463;
        @StyleRes
        public static final int Animation_Design_BottomSheetDialog =  2464;
        @StyleRes
        public static final int Animation_MaterialComponents_BottomSheetDialog =  2465;
        /**
         * Base_AlertDialog_AppCompat is 2466, while AlertDialog_AppCompat is 2459, seven apart.
         * The Base_ prefix is the only difference in name, so choosing the wrong field silently
         * yields the other number.
         */
        @StyleRes
        public static final int Base_AlertDialog_AppCompat =  2466;
        @StyleRes
        public static final int Base_AlertDialog_AppCompat_Light =  2467;
        @StyleRes
        public static final int Base_Animation_AppCompat_Dialog =  2468;
        /**
         * Base_Animation_AppCompat_DropDownUp closes the style block at 2469, the highest style
         * value. Its unprefixed counterpart, Animation_AppCompat_DropDownUp, is 2462, seven lower,
         * matching the gap between the two AlertDialog_AppCompat fields.
         */
        @StyleRes
        public static final int Base_Animation_AppCompat_DropDownUp =  2469;

    }

}
