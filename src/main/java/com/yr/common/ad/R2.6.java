/*
 * Holds integer constants grouped by resource kind. The nested attr class has 340 values marked
 * @AttrRes, and the nested bool class has six values marked @BoolRes. Nothing here runs code or
 * keeps state; callers read a field as R2.attr.name or R2.bool.name. Each field is a static final
 * int set from a literal, so it is a compile-time constant. The value is copied into every class
 * that reads it, and it can appear in annotation arguments and switch case labels, which fields
 * set only at run time cannot.
 */
package com.yr.common.ad;
import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;

/**
 * R2 is final, so no class can extend it, and it declares no instance members. Every use goes
 * through the static nested classes. Because reading classes copy the values at compile time,
 * changing a number here affects only classes compiled again afterwards; an already compiled class
 * keeps the number it copied.
 */
public final class R2 {

    /**
     * In attr the values rise by exactly one per entry in the order listed, with no gaps. The
     * names follow case-sensitive character order: borderWidth sorts before borderlessButtonStyle
     * because uppercase W comes before lowercase l, and constraintSet sorts before
     * constraint_referenced_ids because S comes before the underscore. So an entry's value is 43
     * plus the number of entries above it.
     */
    public static final class attr {
        /**
         * actionBarDivider is the first entry, so it holds the lowest attr value, 43; no attr
         * constant is smaller.
         */
        @AttrRes
        public static final int actionBarDivider = 43;
        @AttrRes
        public static final int actionBarItemBackground = 44;
        @AttrRes
        public static final int actionBarPopupTheme = 45;
        @AttrRes
        public static final int actionBarSize = 46;
        @AttrRes
        public static final int actionBarSplitStyle = 47;
        @AttrRes
        public static final int actionBarStyle = 48;
        @AttrRes
        public static final int actionBarTabBarStyle = 49;
        @AttrRes
        public static final int actionBarTabStyle = 50;
        @AttrRes
        public static final int actionBarTabTextStyle = 51;
        @AttrRes
        public static final int actionBarTheme = 52;
        @AttrRes
        public static final int actionBarWidgetTheme = 53;
        @AttrRes
        public static final int actionButtonStyle = 54;
        @AttrRes
        public static final int actionDropDownStyle = 55;
        /**
         * Worked example of the position rule: thirteen entries sit above actionLayout, so its
         * value is 43 + 13 = 56.
         */
        @AttrRes
        public static final int actionLayout = 56;
        @AttrRes
        public static final int actionMenuTextAppearance = 57;
        @AttrRes
        public static final int actionMenuTextColor = 58;
        @AttrRes
        public static final int actionModeBackground = 59;
        @AttrRes
        public static final int actionModeCloseButtonStyle = 60;
        @AttrRes
        public static final int actionModeCloseDrawable = 61;
        @AttrRes
        public static final int actionModeCopyDrawable = 62;
        @AttrRes
        public static final int actionModeCutDrawable = 63;
        @AttrRes
        public static final int actionModeFindDrawable = 64;
        @AttrRes
        public static final int actionModePasteDrawable = 65;
        @AttrRes
        public static final int actionModePopupWindowStyle = 66;
        @AttrRes
        public static final int actionModeSelectAllDrawable = 67;
        @AttrRes
        public static final int actionModeShareDrawable = 68;
        @AttrRes
        public static final int actionModeSplitBackground = 69;
        @AttrRes
        public static final int actionModeStyle = 70;
        @AttrRes
        public static final int actionModeWebSearchDrawable = 71;
        @AttrRes
        public static final int actionOverflowButtonStyle = 72;
        @AttrRes
        public static final int actionOverflowMenuStyle = 73;
        @AttrRes
        public static final int actionProviderClass = 74;
        @AttrRes
        public static final int actionTextColorAlpha = 75;
        @AttrRes
        public static final int actionViewClass = 76;
        @AttrRes
        public static final int activityChooserViewStyle = 77;
        @AttrRes
        public static final int alertDialogButtonGroupStyle = 78;
        @AttrRes
        public static final int alertDialogCenterButtons = 79;
        @AttrRes
        public static final int alertDialogStyle = 80;
        @AttrRes
        public static final int alertDialogTheme = 81;
        @AttrRes
        public static final int allowStacking = 82;
        @AttrRes
        public static final int alpha = 83;
        @AttrRes
        public static final int alphabeticModifiers = 84;
        @AttrRes
        public static final int animationMode = 85;
        @AttrRes
        public static final int appBarLayoutStyle = 86;
        @AttrRes
        public static final int arrowHeadLength = 87;
        @AttrRes
        public static final int arrowShaftLength = 88;
        @AttrRes
        public static final int autoCompleteTextViewStyle = 89;
        @AttrRes
        public static final int autoSizeMaxTextSize = 90;
        @AttrRes
        public static final int autoSizeMinTextSize = 91;
        @AttrRes
        public static final int autoSizePresetSizes = 92;
        @AttrRes
        public static final int autoSizeStepGranularity = 93;
        @AttrRes
        public static final int autoSizeTextType = 94;
        /**
         * background holds 95, which is 43 + 52, so 52 entries precede it. The background-prefixed
         * names after it continue from 96 through 105 without a gap, ordered by the text after the
         * shared prefix.
         */
        @AttrRes
        public static final int background = 95;
        @AttrRes
        public static final int backgroundColor = 96;
        @AttrRes
        public static final int backgroundInsetBottom = 97;
        @AttrRes
        public static final int backgroundInsetEnd = 98;
        @AttrRes
        public static final int backgroundInsetStart = 99;
        @AttrRes
        public static final int backgroundInsetTop = 100;
        @AttrRes
        public static final int backgroundOverlayColorAlpha = 101;
        @AttrRes
        public static final int backgroundSplit = 102;
        @AttrRes
        public static final int backgroundStacked = 103;
        @AttrRes
        public static final int backgroundTint = 104;
        @AttrRes
        public static final int backgroundTintMode = 105;
        @AttrRes
        public static final int badgeGravity = 106;
        @AttrRes
        public static final int badgeStyle = 107;
        @AttrRes
        public static final int badgeTextColor = 108;
        @AttrRes
        public static final int barLength = 109;
        @AttrRes
        public static final int barrierAllowsGoneWidgets = 110;
        @AttrRes
        public static final int barrierDirection = 111;
        /**
         * The underscore in behavior_ does not change the placement against barrierDirection,
         * because the names already differ at their second letter, and e follows a. The ten
         * behavior_ entries hold 112 through 121.
         */
        @AttrRes
        public static final int behavior_autoHide = 112;
        @AttrRes
        public static final int behavior_autoShrink = 113;
        @AttrRes
        public static final int behavior_expandedOffset = 114;
        @AttrRes
        public static final int behavior_fitToContents = 115;
        @AttrRes
        public static final int behavior_halfExpandedRatio = 116;
        @AttrRes
        public static final int behavior_hideable = 117;
        @AttrRes
        public static final int behavior_overlapTop = 118;
        @AttrRes
        public static final int behavior_peekHeight = 119;
        @AttrRes
        public static final int behavior_saveFlags = 120;
        @AttrRes
        public static final int behavior_skipCollapsed = 121;
        @AttrRes
        public static final int borderWidth = 122;
        @AttrRes
        public static final int borderlessButtonStyle = 123;
        @AttrRes
        public static final int bottomAppBarStyle = 124;
        @AttrRes
        public static final int bottomNavigationStyle = 125;
        @AttrRes
        public static final int bottomSheetDialogTheme = 126;
        @AttrRes
        public static final int bottomSheetStyle = 127;
        /**
         * The box-prefixed entries form a block from 128 to 137, ten values. boxStrokeWidth at 136
         * comes before boxStrokeWidthFocused at 137 because a name that is a prefix of another
         * sorts first.
         */
        @AttrRes
        public static final int boxBackgroundColor = 128;
        @AttrRes
        public static final int boxBackgroundMode = 129;
        @AttrRes
        public static final int boxCollapsedPaddingTop = 130;
        @AttrRes
        public static final int boxCornerRadiusBottomEnd = 131;
        @AttrRes
        public static final int boxCornerRadiusBottomStart = 132;
        @AttrRes
        public static final int boxCornerRadiusTopEnd = 133;
        @AttrRes
        public static final int boxCornerRadiusTopStart = 134;
        @AttrRes
        public static final int boxStrokeColor = 135;
        @AttrRes
        public static final int boxStrokeWidth = 136;
        @AttrRes
        public static final int boxStrokeWidthFocused = 137;
        @AttrRes
        public static final int buttonBarButtonStyle = 138;
        @AttrRes
        public static final int buttonBarNegativeButtonStyle = 139;
        @AttrRes
        public static final int buttonBarNeutralButtonStyle = 140;
        @AttrRes
        public static final int buttonBarPositiveButtonStyle = 141;
        @AttrRes
        public static final int buttonBarStyle = 142;
        @AttrRes
        public static final int buttonCompat = 143;
        @AttrRes
        public static final int buttonGravity = 144;
        @AttrRes
        public static final int buttonIconDimen = 145;
        @AttrRes
        public static final int buttonPanelSideLayout = 146;
        @AttrRes
        public static final int buttonStyle = 147;
        @AttrRes
        public static final int buttonStyleSmall = 148;
        @AttrRes
        public static final int buttonTint = 149;
        @AttrRes
        public static final int buttonTintMode = 150;
        @AttrRes
        public static final int cardBackgroundColor = 151;
        @AttrRes
        public static final int cardCornerRadius = 152;
        @AttrRes
        public static final int cardElevation = 153;
        @AttrRes
        public static final int cardForegroundColor = 154;
        @AttrRes
        public static final int cardMaxElevation = 155;
        @AttrRes
        public static final int cardPreventCornerOverlap = 156;
        @AttrRes
        public static final int cardUseCompatPadding = 157;
        @AttrRes
        public static final int cardViewStyle = 158;
        @AttrRes
        public static final int chainUseRtl = 159;
        @AttrRes
        public static final int checkboxStyle = 160;
        @AttrRes
        public static final int checkedButton = 161;
        @AttrRes
        public static final int checkedChip = 162;
        @AttrRes
        public static final int checkedIcon = 163;
        @AttrRes
        public static final int checkedIconEnabled = 164;
        @AttrRes
        public static final int checkedIconTint = 165;
        @AttrRes
        public static final int checkedIconVisible = 166;
        @AttrRes
        public static final int checkedTextViewStyle = 167;
        @AttrRes
        public static final int chipBackgroundColor = 168;
        @AttrRes
        public static final int chipCornerRadius = 169;
        @AttrRes
        public static final int chipEndPadding = 170;
        @AttrRes
        public static final int chipGroupStyle = 171;
        @AttrRes
        public static final int chipIcon = 172;
        @AttrRes
        public static final int chipIconEnabled = 173;
        @AttrRes
        public static final int chipIconSize = 174;
        @AttrRes
        public static final int chipIconTint = 175;
        @AttrRes
        public static final int chipIconVisible = 176;
        @AttrRes
        public static final int chipMinHeight = 177;
        @AttrRes
        public static final int chipMinTouchTargetSize = 178;
        @AttrRes
        public static final int chipSpacing = 179;
        @AttrRes
        public static final int chipSpacingHorizontal = 180;
        @AttrRes
        public static final int chipSpacingVertical = 181;
        @AttrRes
        public static final int chipStandaloneStyle = 182;
        @AttrRes
        public static final int chipStartPadding = 183;
        @AttrRes
        public static final int chipStrokeColor = 184;
        @AttrRes
        public static final int chipStrokeWidth = 185;
        @AttrRes
        public static final int chipStyle = 186;
        @AttrRes
        public static final int chipSurfaceColor = 187;
        /**
         * circleBgColr is kept under exactly this spelling, so any reference must match it letter
         * for letter. Its value, 188, means 145 entries sit above it.
         */
        @AttrRes
        public static final int circleBgColr = 188;
        @AttrRes
        public static final int circleEndColor = 189;
        @AttrRes
        public static final int clip_background = 190;
        @AttrRes
        public static final int closeIcon = 191;
        @AttrRes
        public static final int closeIconEnabled = 192;
        @AttrRes
        public static final int closeIconEndPadding = 193;
        @AttrRes
        public static final int closeIconSize = 194;
        @AttrRes
        public static final int closeIconStartPadding = 195;
        @AttrRes
        public static final int closeIconTint = 196;
        @AttrRes
        public static final int closeIconVisible = 197;
        @AttrRes
        public static final int closeItemLayout = 198;
        @AttrRes
        public static final int collapseContentDescription = 199;
        @AttrRes
        public static final int collapseIcon = 200;
        @AttrRes
        public static final int collapsedTitleGravity = 201;
        @AttrRes
        public static final int collapsedTitleTextAppearance = 202;
        /**
         * The bare name color holds 203 and comes before colorAccent at 204, again because a
         * prefix sorts first. The color group runs without a break up to colorSwitchThumbNormal at
         * 224, twenty-two entries in all.
         */
        @AttrRes
        public static final int color = 203;
        @AttrRes
        public static final int colorAccent = 204;
        @AttrRes
        public static final int colorBackgroundFloating = 205;
        @AttrRes
        public static final int colorButtonNormal = 206;
        @AttrRes
        public static final int colorControlActivated = 207;
        @AttrRes
        public static final int colorControlHighlight = 208;
        @AttrRes
        public static final int colorControlNormal = 209;
        @AttrRes
        public static final int colorError = 210;
        @AttrRes
        public static final int colorOnBackground = 211;
        @AttrRes
        public static final int colorOnError = 212;
        @AttrRes
        public static final int colorOnPrimary = 213;
        @AttrRes
        public static final int colorOnPrimarySurface = 214;
        @AttrRes
        public static final int colorOnSecondary = 215;
        @AttrRes
        public static final int colorOnSurface = 216;
        @AttrRes
        public static final int colorPrimary = 217;
        @AttrRes
        public static final int colorPrimaryDark = 218;
        @AttrRes
        public static final int colorPrimarySurface = 219;
        @AttrRes
        public static final int colorPrimaryVariant = 220;
        @AttrRes
        public static final int colorSecondary = 221;
        @AttrRes
        public static final int colorSecondaryVariant = 222;
        @AttrRes
        public static final int colorSurface = 223;
        @AttrRes
        public static final int colorSwitchThumbNormal = 224;
        @AttrRes
        public static final int commitIcon = 225;
        @AttrRes
        public static final int constraintSet = 226;
        @AttrRes
        public static final int constraint_referenced_ids = 227;
        @AttrRes
        public static final int content = 228;
        @AttrRes
        public static final int contentDescription = 229;
        @AttrRes
        public static final int contentInsetEnd = 230;
        @AttrRes
        public static final int contentInsetEndWithActions = 231;
        @AttrRes
        public static final int contentInsetLeft = 232;
        @AttrRes
        public static final int contentInsetRight = 233;
        @AttrRes
        public static final int contentInsetStart = 234;
        @AttrRes
        public static final int contentInsetStartWithNavigation = 235;
        @AttrRes
        public static final int contentPadding = 236;
        @AttrRes
        public static final int contentPaddingBottom = 237;
        @AttrRes
        public static final int contentPaddingLeft = 238;
        @AttrRes
        public static final int contentPaddingRight = 239;
        @AttrRes
        public static final int contentPaddingTop = 240;
        @AttrRes
        public static final int contentScrim = 241;
        @AttrRes
        public static final int controlBackground = 242;
        @AttrRes
        public static final int coordinatorLayoutStyle = 243;
        @AttrRes
        public static final int cornerFamily = 244;
        @AttrRes
        public static final int cornerFamilyBottomLeft = 245;
        @AttrRes
        public static final int cornerFamilyBottomRight = 246;
        @AttrRes
        public static final int cornerFamilyTopLeft = 247;
        @AttrRes
        public static final int cornerFamilyTopRight = 248;
        @AttrRes
        public static final int cornerRadius = 249;
        @AttrRes
        public static final int cornerSize = 250;
        @AttrRes
        public static final int cornerSizeBottomLeft = 251;
        @AttrRes
        public static final int cornerSizeBottomRight = 252;
        @AttrRes
        public static final int cornerSizeTopLeft = 253;
        @AttrRes
        public static final int cornerSizeTopRight = 254;
        /**
         * The counter-prefixed entries hold 255 through 260. counterOverflowTextAppearance comes
         * before counterOverflowTextColor because, after the shared text, A comes before C.
         */
        @AttrRes
        public static final int counterEnabled = 255;
        @AttrRes
        public static final int counterMaxLength = 256;
        @AttrRes
        public static final int counterOverflowTextAppearance = 257;
        @AttrRes
        public static final int counterOverflowTextColor = 258;
        @AttrRes
        public static final int counterTextAppearance = 259;
        @AttrRes
        public static final int counterTextColor = 260;
        @AttrRes
        public static final int customNavigationLayout = 261;
        @AttrRes
        public static final int dayInvalidStyle = 262;
        @AttrRes
        public static final int daySelectedStyle = 263;
        @AttrRes
        public static final int dayStyle = 264;
        @AttrRes
        public static final int dayTodayStyle = 265;
        @AttrRes
        public static final int defaultQueryHint = 266;
        @AttrRes
        public static final int delayTime = 267;
        @AttrRes
        public static final int dialogCornerRadius = 268;
        @AttrRes
        public static final int dialogPreferredPadding = 269;
        @AttrRes
        public static final int dialogTheme = 270;
        @AttrRes
        public static final int displayOptions = 271;
        @AttrRes
        public static final int divider = 272;
        @AttrRes
        public static final int dividerHorizontal = 273;
        @AttrRes
        public static final int dividerPadding = 274;
        @AttrRes
        public static final int dividerVertical = 275;
        /**
         * The drawable-prefixed entries run from 276 to 284. drawableSize at 280 comes before
         * drawableStartCompat at 281 because i comes before t. drawableTint at 282 and
         * drawableTintMode at 283 come before drawableTopCompat at 284 because i comes before o.
         */
        @AttrRes
        public static final int drawableBottomCompat = 276;
        @AttrRes
        public static final int drawableEndCompat = 277;
        @AttrRes
        public static final int drawableLeftCompat = 278;
        @AttrRes
        public static final int drawableRightCompat = 279;
        @AttrRes
        public static final int drawableSize = 280;
        @AttrRes
        public static final int drawableStartCompat = 281;
        @AttrRes
        public static final int drawableTint = 282;
        @AttrRes
        public static final int drawableTintMode = 283;
        @AttrRes
        public static final int drawableTopCompat = 284;
        @AttrRes
        public static final int drawerArrowStyle = 285;
        @AttrRes
        public static final int dropDownListViewStyle = 286;
        @AttrRes
        public static final int dropdownListPreferredItemHeight = 287;
        @AttrRes
        public static final int editTextBackground = 288;
        @AttrRes
        public static final int editTextColor = 289;
        @AttrRes
        public static final int editTextStyle = 290;
        @AttrRes
        public static final int elevation = 291;
        @AttrRes
        public static final int elevationOverlayColor = 292;
        @AttrRes
        public static final int elevationOverlayEnabled = 293;
        @AttrRes
        public static final int emptyVisibility = 294;
        @AttrRes
        public static final int endIconCheckable = 295;
        @AttrRes
        public static final int endIconContentDescription = 296;
        @AttrRes
        public static final int endIconDrawable = 297;
        @AttrRes
        public static final int endIconMode = 298;
        @AttrRes
        public static final int endIconTint = 299;
        @AttrRes
        public static final int endIconTintMode = 300;
        @AttrRes
        public static final int enforceMaterialTheme = 301;
        @AttrRes
        public static final int enforceTextAppearance = 302;
        @AttrRes
        public static final int ensureMinTouchTargetSize = 303;
        @AttrRes
        public static final int errorEnabled = 304;
        @AttrRes
        public static final int errorIconDrawable = 305;
        @AttrRes
        public static final int errorIconTint = 306;
        @AttrRes
        public static final int errorIconTintMode = 307;
        @AttrRes
        public static final int errorTextAppearance = 308;
        @AttrRes
        public static final int errorTextColor = 309;
        @AttrRes
        public static final int expandActivityOverflowButtonDrawable = 310;
        @AttrRes
        public static final int expanded = 311;
        @AttrRes
        public static final int expandedTitleGravity = 312;
        @AttrRes
        public static final int expandedTitleMargin = 313;
        @AttrRes
        public static final int expandedTitleMarginBottom = 314;
        @AttrRes
        public static final int expandedTitleMarginEnd = 315;
        @AttrRes
        public static final int expandedTitleMarginStart = 316;
        @AttrRes
        public static final int expandedTitleMarginTop = 317;
        @AttrRes
        public static final int expandedTitleTextAppearance = 318;
        @AttrRes
        public static final int extendMotionSpec = 319;
        @AttrRes
        public static final int extendedFloatingActionButtonStyle = 320;
        /**
         * The seven fab-prefixed entries occupy 321 through 327. fabCustomSize at 326 comes before
         * fabSize at 327 because uppercase C comes before uppercase S.
         */
        @AttrRes
        public static final int fabAlignmentMode = 321;
        @AttrRes
        public static final int fabAnimationMode = 322;
        @AttrRes
        public static final int fabCradleMargin = 323;
        @AttrRes
        public static final int fabCradleRoundedCornerRadius = 324;
        @AttrRes
        public static final int fabCradleVerticalOffset = 325;
        @AttrRes
        public static final int fabCustomSize = 326;
        @AttrRes
        public static final int fabSize = 327;
        @AttrRes
        public static final int fastScrollEnabled = 328;
        @AttrRes
        public static final int fastScrollHorizontalThumbDrawable = 329;
        @AttrRes
        public static final int fastScrollHorizontalTrackDrawable = 330;
        @AttrRes
        public static final int fastScrollVerticalThumbDrawable = 331;
        @AttrRes
        public static final int fastScrollVerticalTrackDrawable = 332;
        @AttrRes
        public static final int firstBaselineToTopHeight = 333;
        @AttrRes
        public static final int floatingActionButtonStyle = 334;
        /**
         * font at 335 is followed by the fontProvider entries at 337 through 342. fontFamily at
         * 336 sits between them because F comes before P. fontWeight ends the group at 345.
         */
        @AttrRes
        public static final int font = 335;
        @AttrRes
        public static final int fontFamily = 336;
        @AttrRes
        public static final int fontProviderAuthority = 337;
        @AttrRes
        public static final int fontProviderCerts = 338;
        @AttrRes
        public static final int fontProviderFetchStrategy = 339;
        @AttrRes
        public static final int fontProviderFetchTimeout = 340;
        @AttrRes
        public static final int fontProviderPackage = 341;
        @AttrRes
        public static final int fontProviderQuery = 342;
        @AttrRes
        public static final int fontStyle = 343;
        @AttrRes
        public static final int fontVariationSettings = 344;
        @AttrRes
        public static final int fontWeight = 345;
        @AttrRes
        public static final int foregroundInsidePadding = 346;
        @AttrRes
        public static final int gapBetweenBars = 347;
        @AttrRes
        public static final int goIcon = 348;
        @AttrRes
        public static final int headerLayout = 349;
        @AttrRes
        public static final int height = 350;
        @AttrRes
        public static final int helperText = 351;
        @AttrRes
        public static final int helperTextEnabled = 352;
        @AttrRes
        public static final int helperTextTextAppearance = 353;
        @AttrRes
        public static final int helperTextTextColor = 354;
        @AttrRes
        public static final int hideMotionSpec = 355;
        @AttrRes
        public static final int hideOnContentScroll = 356;
        @AttrRes
        public static final int hideOnScroll = 357;
        @AttrRes
        public static final int hintAnimationEnabled = 358;
        @AttrRes
        public static final int hintEnabled = 359;
        @AttrRes
        public static final int hintTextAppearance = 360;
        @AttrRes
        public static final int hintTextColor = 361;
        @AttrRes
        public static final int homeAsUpIndicator = 362;
        @AttrRes
        public static final int homeLayout = 363;
        @AttrRes
        public static final int hoveredFocusedTranslationZ = 364;
        /**
         * icon at 365 starts a block that runs through iconTintMode at 372. iconifiedByDefault
         * follows at 373 because a lowercase i sorts after every uppercase letter used in the
         * block.
         */
        @AttrRes
        public static final int icon = 365;
        @AttrRes
        public static final int iconEndPadding = 366;
        @AttrRes
        public static final int iconGravity = 367;
        @AttrRes
        public static final int iconPadding = 368;
        @AttrRes
        public static final int iconSize = 369;
        @AttrRes
        public static final int iconStartPadding = 370;
        @AttrRes
        public static final int iconTint = 371;
        @AttrRes
        public static final int iconTintMode = 372;
        @AttrRes
        public static final int iconifiedByDefault = 373;
        @AttrRes
        public static final int imageButtonStyle = 374;
        @AttrRes
        public static final int indeterminateProgressStyle = 375;
        @AttrRes
        public static final int initialActivityCount = 376;
        @AttrRes
        public static final int insetForeground = 377;
        @AttrRes
        public static final int isLightTheme = 378;
        @AttrRes
        public static final int isMaterialTheme = 379;
        @AttrRes
        public static final int itemBackground = 380;
        @AttrRes
        public static final int itemFillColor = 381;
        /**
         * itemHorizontalPadding is the last attr entry, so 382 is the highest attr value. 382 − 43
         * + 1 gives the class's 340 entries. Neither class uses 383.
         */
        @AttrRes
        public static final int itemHorizontalPadding = 382;
    }

    /**
     * The bool values stay apart from attr: the first, 767, is 385 above the last attr value, 382.
     * None of the numbers in that span appears in R2. Because the two ranges do not overlap and
     * each range steps by one, no value repeats across R2. A switch whose case labels name several
     * of these fields compiles only while that holds, since duplicate case labels are a compile
     * error.
     */
    public static final class bool {
        /**
         * abc_action_bar_embed_tabs is the first bool entry and holds 767. The five abc_-prefixed
         * names fill 767 through 771 in the same character order used in attr.
         */
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 767;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 768;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 769;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 770;
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 771;
        /**
         * mtrl_btn_textappearance_all_caps comes after the abc_ entries because m follows a. It
         * holds 772, the highest value in R2, so 772 − 767 + 1 gives the six bool entries.
         */
        @BoolRes
        public static final int mtrl_btn_textappearance_all_caps = 772;
    }

}
