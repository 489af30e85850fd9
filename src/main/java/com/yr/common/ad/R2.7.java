/*
 * Defines fixed integer constants that name animation and attribute resources, grouped into two
 * nested classes so callers write R2.anim.name or R2.attr.name. Every field is a static final int
 * initialized with a literal, so Java treats each one as a compile-time constant. Its value is
 * copied into any referencing class at compile time, and it may be used as a switch case label or
 * an annotation argument. The @AnimRes and @AttrRes markers let lint-style checkers flag an int of
 * the wrong resource kind passed where an animation or attribute reference is expected.
 */
package com.yr.common.ad;

import androidx.annotation.AnimRes;
import androidx.annotation.AttrRes;

/**
 * Declared final so it cannot be subclassed; it has no methods or instance state, only the two
 * nested constant holders.
 */
public final class R2 {
    /**
     * Holds 42 animation constants numbered 1 through 42 in the alphabetical order of their names,
     * each value one more than the field above it; for example abc_fade_in is 1 and the last,
     * tt_dislike_animation_show, is 42.
     */
    public static final class anim {
        @AnimRes
        public static final int abc_fade_in = 1;
        @AnimRes
        public static final int abc_fade_out = 2;
        @AnimRes
        public static final int abc_grow_fade_in_from_bottom = 3;
        @AnimRes
        public static final int abc_popup_enter = 4;
        @AnimRes
        public static final int abc_popup_exit = 5;
        @AnimRes
        public static final int abc_shrink_fade_out_from_bottom = 6;
        @AnimRes
        public static final int abc_slide_in_bottom = 7;
        @AnimRes
        public static final int abc_slide_in_top = 8;
        @AnimRes
        public static final int abc_slide_out_bottom = 9;
        @AnimRes
        public static final int abc_slide_out_top = 10;
        @AnimRes
        public static final int abc_tooltip_enter = 11;
        @AnimRes
        public static final int abc_tooltip_exit = 12;
        /**
         * The btn_ group continues the same sequence at 13 through 24 rather than starting a new
         * range, which keeps every value within anim distinct.
         */
        @AnimRes
        public static final int btn_checkbox_to_checked_box_inner_merged_animation = 13;
        @AnimRes
        public static final int btn_checkbox_to_checked_box_outer_merged_animation = 14;
        @AnimRes
        public static final int btn_checkbox_to_checked_icon_null_animation = 15;
        @AnimRes
        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 16;
        @AnimRes
        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 17;
        @AnimRes
        public static final int btn_checkbox_to_unchecked_icon_null_animation = 18;
        @AnimRes
        public static final int btn_radio_to_off_mtrl_dot_group_animation = 19;
        @AnimRes
        public static final int btn_radio_to_off_mtrl_ring_outer_animation = 20;
        @AnimRes
        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 21;
        @AnimRes
        public static final int btn_radio_to_on_mtrl_dot_group_animation = 22;
        @AnimRes
        public static final int btn_radio_to_on_mtrl_ring_outer_animation = 23;
        @AnimRes
        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 24;
        @AnimRes
        public static final int design_bottom_sheet_slide_in = 25;
        @AnimRes
        public static final int design_bottom_sheet_slide_out = 26;
        @AnimRes
        public static final int design_snackbar_in = 27;
        @AnimRes
        public static final int design_snackbar_out = 28;
        @AnimRes
        public static final int fragment_close_enter = 29;
        @AnimRes
        public static final int fragment_close_exit = 30;
        @AnimRes
        public static final int fragment_fade_enter = 31;
        @AnimRes
        public static final int fragment_fade_exit = 32;
        @AnimRes
        public static final int fragment_fast_out_extra_slow_in = 33;
        @AnimRes
        public static final int fragment_open_enter = 34;
        @AnimRes
        public static final int fragment_open_exit = 35;
        @AnimRes
        public static final int mtrl_bottom_sheet_slide_in = 36;
        @AnimRes
        public static final int mtrl_bottom_sheet_slide_out = 37;
        @AnimRes
        public static final int mtrl_card_lowers_interpolator = 38;
        @AnimRes
        public static final int tooltip_enter = 39;
        @AnimRes
        public static final int tooltip_exit = 40;
        /**
         * The tt_ entries close the sequence at 41 and 42; a name added between existing ones
         * needs a number not already used in this class to keep the values distinct.
         */
        @AnimRes
        public static final int tt_dislike_animation_dismiss = 41;
        @AnimRes
        public static final int tt_dislike_animation_show = 42;
    }

    /**
     * Holds 47 attribute constants numbered 720 through 766, again rising with the alphabetical
     * order of names; this range does not overlap anim's 1 to 42, so no number shown here names
     * both an animation and an attribute.
     */
    public static final class attr {
        /**
         * Because these values are inlined into callers, changing 720 here leaves any already
         * compiled class that used thumbTextPadding still holding 720 until that class is
         * recompiled.
         */
        @AttrRes
        public static final int thumbTextPadding = 720;
        @AttrRes
        public static final int thumbTint = 721;
        @AttrRes
        public static final int thumbTintMode = 722;
        @AttrRes
        public static final int tickMark = 723;
        @AttrRes
        public static final int tickMarkTint = 724;
        @AttrRes
        public static final int tickMarkTintMode = 725;
        @AttrRes
        public static final int tint = 726;
        @AttrRes
        public static final int tintMode = 727;
        @AttrRes
        public static final int title = 728;
        @AttrRes
        public static final int titleEnabled = 729;
        @AttrRes
        public static final int titleMargin = 730;
        @AttrRes
        public static final int titleMarginBottom = 731;
        @AttrRes
        public static final int titleMarginEnd = 732;
        @AttrRes
        public static final int titleMarginStart = 733;
        @AttrRes
        public static final int titleMarginTop = 734;
        @AttrRes
        public static final int titleMargins = 735;
        @AttrRes
        public static final int titleTextAppearance = 736;
        @AttrRes
        public static final int titleTextColor = 737;
        @AttrRes
        public static final int titleTextStyle = 738;
        @AttrRes
        public static final int toolbarId = 739;
        @AttrRes
        public static final int toolbarNavigationButtonStyle = 740;
        @AttrRes
        public static final int toolbarStyle = 741;
        @AttrRes
        public static final int tooltipForegroundColor = 742;
        @AttrRes
        public static final int tooltipFrameBackground = 743;
        @AttrRes
        public static final int tooltipText = 744;
        @AttrRes
        public static final int totalTime = 745;
        @AttrRes
        public static final int track = 746;
        @AttrRes
        public static final int trackTint = 747;
        @AttrRes
        public static final int trackTintMode = 748;
        @AttrRes
        public static final int ttcIndex = 749;
        @AttrRes
        public static final int useCompatPadding = 750;
        @AttrRes
        public static final int useMaterialThemeColors = 751;
        @AttrRes
        public static final int viewInflaterClass = 752;
        @AttrRes
        public static final int voiceIcon = 753;
        /**
         * The window entries take ten consecutive values, 754 through 763, one per name.
         */
        @AttrRes
        public static final int windowActionBar = 754;
        @AttrRes
        public static final int windowActionBarOverlay = 755;
        @AttrRes
        public static final int windowActionModeOverlay = 756;
        @AttrRes
        public static final int windowFixedHeightMajor = 757;
        @AttrRes
        public static final int windowFixedHeightMinor = 758;
        @AttrRes
        public static final int windowFixedWidthMajor = 759;
        @AttrRes
        public static final int windowFixedWidthMinor = 760;
        @AttrRes
        public static final int windowMinWidthMajor = 761;
        @AttrRes
        public static final int windowMinWidthMinor = 762;
        @AttrRes
        public static final int windowNoTitle = 763;
        @AttrRes
        public static final int yearSelectedStyle = 764;
        @AttrRes
        public static final int yearStyle = 765;
        /**
         * yearTodayStyle takes 766, the highest value shown; 766 minus 720 plus one gives the 47
         * entries in attr.
         */
        @AttrRes
        public static final int yearTodayStyle = 766;
    }
}
