/*
 * Declares a fixed table of named int constants, each marked as a styleable resource value and
 * reached through the nested holder as R2.styleable.Name. There are 238 of them, and their values
 * run without gaps from 3412 to 3649, so every name maps to its own number. Every field is public,
 * static, final and set from a literal, which makes each one a compile-time constant usable in
 * annotation attributes and switch case labels. The class has no methods and no mutable state; its
 * values exist only to be read by other code.
 */
package com.yr.common.ad;

/**
 * Declared final so nothing can extend it, and its only member is the nested holder, so code
 * reaches every value through the two-level name R2.styleable, matching the way Android's
 * generated R class is addressed.
 */
public final class R2 {
    /**
     * The lower-case class name follows the Android resource-class convention rather than Java
     * type naming, so renaming it would break every qualified reference such as
     * R2.styleable.CardView_cardElevation. Because all 238 values are distinct, any mix of them
     * can share one switch statement; if an edit gave two constants the same number, a switch
     * listing both would stop compiling with a duplicate case label.
     */
    public static final class styleable {
        /**
         * Every field in this holder carries this annotation, written with its full package name
         * because the file has no imports; Android lint uses it to flag a place where one of these
         * ints is passed where another resource kind is expected. BottomAppBar_hideOnScroll holds
         * 3412, the lowest value in the table, and is the only BottomAppBar entry.
         */
        @androidx.annotation.StyleableRes
        public static final int BottomAppBar_hideOnScroll = 3412;
        /**
         * BottomNavigationView takes the twelve consecutive values 3413 through 3424 in
         * declaration order. Its elevation key at 3414 is a different number from
         * BottomSheetBehavior_Layout_android_elevation at 3425, so code must pick the exact full
         * name rather than match on the attribute part alone.
         */
        @androidx.annotation.StyleableRes
        public static final int BottomNavigationView_backgroundTint = 3413;
        @androidx.annotation.StyleableRes
        public static final int BottomNavigationView_elevation = 3414;
        @androidx.annotation.StyleableRes
        public static final int BottomNavigationView_itemBackground = 3415;
        @androidx.annotation.StyleableRes
        public static final int BottomNavigationView_itemHorizontalTranslationEnabled = 3416;
        @androidx.annotation.StyleableRes
        public static final int BottomNavigationView_itemIconSize = 3417;
        @androidx.annotation.StyleableRes
        public static final int BottomNavigationView_itemIconTint = 3418;
        @androidx.annotation.StyleableRes
        public static final int BottomNavigationView_itemRippleColor = 3419;
        @androidx.annotation.StyleableRes
        public static final int BottomNavigationView_itemTextAppearanceActive = 3420;
        @androidx.annotation.StyleableRes
        public static final int BottomNavigationView_itemTextAppearanceInactive = 3421;
        @androidx.annotation.StyleableRes
        public static final int BottomNavigationView_itemTextColor = 3422;
        @androidx.annotation.StyleableRes
        public static final int BottomNavigationView_labelVisibilityMode = 3423;
        @androidx.annotation.StyleableRes
        public static final int BottomNavigationView_menu = 3424;
        /**
         * The eleven BottomSheetBehavior_Layout constants run from 3425 to 3435. Only the first
         * embeds the android_ infix; it sorts ahead of backgroundTint and the behavior_ keys
         * because lower-case 'a' has the smallest character code among their first letters.
         */
        @androidx.annotation.StyleableRes
        public static final int BottomSheetBehavior_Layout_android_elevation = 3425;
        @androidx.annotation.StyleableRes
        public static final int BottomSheetBehavior_Layout_backgroundTint = 3426;
        @androidx.annotation.StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_expandedOffset = 3427;
        @androidx.annotation.StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_fitToContents = 3428;
        @androidx.annotation.StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_halfExpandedRatio = 3429;
        @androidx.annotation.StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_hideable = 3430;
        @androidx.annotation.StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_peekHeight = 3431;
        @androidx.annotation.StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_saveFlags = 3432;
        @androidx.annotation.StyleableRes
        public static final int BottomSheetBehavior_Layout_behavior_skipCollapsed = 3433;
        @androidx.annotation.StyleableRes
        public static final int BottomSheetBehavior_Layout_shapeAppearance = 3434;
        @androidx.annotation.StyleableRes
        public static final int BottomSheetBehavior_Layout_shapeAppearanceOverlay = 3435;
        /**
         * Single-entry group at 3436, wedged between the bottom-sheet run ending at 3435 and
         * CardView starting at 3437. Java copies compile-time constants into every class that
         * reads them, so changing or renumbering any value here has no effect on already-compiled
         * callers until they are rebuilt, and keeping the table gap-free after an insertion would
         * shift every later number.
         */
        @androidx.annotation.StyleableRes
        public static final int ButtonBarLayout_allowStacking = 3436;
        /**
         * CardView uses 3437 through 3449. Its android_minHeight and android_minWidth share
         * suffixes with ConstraintLayout_Layout (3523, 3524) and ConstraintSet (3596, 3597); the
         * three pairs are unrelated numbers, so a value meant for one group must never stand in
         * for another even though the tails of the names match.
         */
        @androidx.annotation.StyleableRes
        public static final int CardView_android_minHeight = 3437;
        @androidx.annotation.StyleableRes
        public static final int CardView_android_minWidth = 3438;
        @androidx.annotation.StyleableRes
        public static final int CardView_cardBackgroundColor = 3439;
        @androidx.annotation.StyleableRes
        public static final int CardView_cardCornerRadius = 3440;
        @androidx.annotation.StyleableRes
        public static final int CardView_cardElevation = 3441;
        @androidx.annotation.StyleableRes
        public static final int CardView_cardMaxElevation = 3442;
        @androidx.annotation.StyleableRes
        public static final int CardView_cardPreventCornerOverlap = 3443;
        @androidx.annotation.StyleableRes
        public static final int CardView_cardUseCompatPadding = 3444;
        /**
         * contentPadding at 3445 and its four side-specific variants at 3446 through 3449 are
         * separate constants; nothing in this table links them, so any rule about one overriding
         * the others lives in the code that reads them.
         */
        @androidx.annotation.StyleableRes
        public static final int CardView_contentPadding = 3445;
        @androidx.annotation.StyleableRes
        public static final int CardView_contentPaddingBottom = 3446;
        @androidx.annotation.StyleableRes
        public static final int CardView_contentPaddingLeft = 3447;
        @androidx.annotation.StyleableRes
        public static final int CardView_contentPaddingRight = 3448;
        @androidx.annotation.StyleableRes
        public static final int CardView_contentPaddingTop = 3449;
        /**
         * ChipGroup is declared before Chip yet holds the higher values 3490 through 3495, while
         * Chip holds 3450 through 3489. Names are ordered by character code, where 'G' (71) sorts
         * before '_' (95), so a constant's position in the file says nothing about its numeric
         * order; look values up by name, never by counting lines.
         */
        @androidx.annotation.StyleableRes
        public static final int ChipGroup_checkedChip = 3490;
        @androidx.annotation.StyleableRes
        public static final int ChipGroup_chipSpacing = 3491;
        @androidx.annotation.StyleableRes
        public static final int ChipGroup_chipSpacingHorizontal = 3492;
        @androidx.annotation.StyleableRes
        public static final int ChipGroup_chipSpacingVertical = 3493;
        @androidx.annotation.StyleableRes
        public static final int ChipGroup_singleLine = 3494;
        @androidx.annotation.StyleableRes
        public static final int ChipGroup_singleSelection = 3495;
        /**
         * The forty Chip constants form one unbroken run from 3450 to 3489. The six android_
         * entries come first, and pairs with similar names, such as chipIconEnabled (3463) and
         * chipIconVisible (3466), are distinct values rather than aliases of each other.
         */
        @androidx.annotation.StyleableRes
        public static final int Chip_android_checkable = 3450;
        @androidx.annotation.StyleableRes
        public static final int Chip_android_ellipsize = 3451;
        @androidx.annotation.StyleableRes
        public static final int Chip_android_maxWidth = 3452;
        @androidx.annotation.StyleableRes
        public static final int Chip_android_text = 3453;
        @androidx.annotation.StyleableRes
        public static final int Chip_android_textAppearance = 3454;
        @androidx.annotation.StyleableRes
        public static final int Chip_android_textColor = 3455;
        @androidx.annotation.StyleableRes
        public static final int Chip_checkedIcon = 3456;
        @androidx.annotation.StyleableRes
        public static final int Chip_checkedIconEnabled = 3457;
        @androidx.annotation.StyleableRes
        public static final int Chip_checkedIconVisible = 3458;
        @androidx.annotation.StyleableRes
        public static final int Chip_chipBackgroundColor = 3459;
        @androidx.annotation.StyleableRes
        public static final int Chip_chipCornerRadius = 3460;
        @androidx.annotation.StyleableRes
        public static final int Chip_chipEndPadding = 3461;
        @androidx.annotation.StyleableRes
        public static final int Chip_chipIcon = 3462;
        @androidx.annotation.StyleableRes
        public static final int Chip_chipIconEnabled = 3463;
        @androidx.annotation.StyleableRes
        public static final int Chip_chipIconSize = 3464;
        @androidx.annotation.StyleableRes
        public static final int Chip_chipIconTint = 3465;
        @androidx.annotation.StyleableRes
        public static final int Chip_chipIconVisible = 3466;
        @androidx.annotation.StyleableRes
        public static final int Chip_chipMinHeight = 3467;
        /**
         * chipMinTouchTargetSize at 3468 and ensureMinTouchTargetSize at 3480 are twelve apart and
         * independent; code that reads one does not read the other through this table.
         */
        @androidx.annotation.StyleableRes
        public static final int Chip_chipMinTouchTargetSize = 3468;
        @androidx.annotation.StyleableRes
        public static final int Chip_chipStartPadding = 3469;
        @androidx.annotation.StyleableRes
        public static final int Chip_chipStrokeColor = 3470;
        @androidx.annotation.StyleableRes
        public static final int Chip_chipStrokeWidth = 3471;
        @androidx.annotation.StyleableRes
        public static final int Chip_chipSurfaceColor = 3472;
        @androidx.annotation.StyleableRes
        public static final int Chip_closeIcon = 3473;
        @androidx.annotation.StyleableRes
        public static final int Chip_closeIconEnabled = 3474;
        @androidx.annotation.StyleableRes
        public static final int Chip_closeIconEndPadding = 3475;
        @androidx.annotation.StyleableRes
        public static final int Chip_closeIconSize = 3476;
        @androidx.annotation.StyleableRes
        public static final int Chip_closeIconStartPadding = 3477;
        @androidx.annotation.StyleableRes
        public static final int Chip_closeIconTint = 3478;
        @androidx.annotation.StyleableRes
        public static final int Chip_closeIconVisible = 3479;
        @androidx.annotation.StyleableRes
        public static final int Chip_ensureMinTouchTargetSize = 3480;
        @androidx.annotation.StyleableRes
        public static final int Chip_hideMotionSpec = 3481;
        @androidx.annotation.StyleableRes
        public static final int Chip_iconEndPadding = 3482;
        @androidx.annotation.StyleableRes
        public static final int Chip_iconStartPadding = 3483;
        @androidx.annotation.StyleableRes
        public static final int Chip_rippleColor = 3484;
        @androidx.annotation.StyleableRes
        public static final int Chip_shapeAppearance = 3485;
        @androidx.annotation.StyleableRes
        public static final int Chip_shapeAppearanceOverlay = 3486;
        @androidx.annotation.StyleableRes
        public static final int Chip_showMotionSpec = 3487;
        @androidx.annotation.StyleableRes
        public static final int Chip_textEndPadding = 3488;
        @androidx.annotation.StyleableRes
        public static final int Chip_textStartPadding = 3489;
        /**
         * These two CollapsingToolbarLayout_Layout constants, 3512 and 3513, are declared ahead of
         * the plain CollapsingToolbarLayout group but numerically follow it, since that group runs
         * 3496 through 3511. Upper-case 'L' (76) sorts before lower-case 'c' (99), giving the same
         * split between file order and value order seen with ChipGroup and Chip.
         */
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseMode = 3512;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_Layout_layout_collapseParallaxMultiplier = 3513;
        /**
         * Sixteen CollapsingToolbarLayout constants from 3496 to 3511. expandedTitleMargin (3500)
         * and its four side variants (3501 to 3504) are independent entries, as with CardView
         * padding, and the last one, toolbarId at 3511, is followed numerically by the Layout pair
         * declared above.
         */
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleGravity = 3496;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_collapsedTitleTextAppearance = 3497;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_contentScrim = 3498;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleGravity = 3499;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMargin = 3500;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginBottom = 3501;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginEnd = 3502;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginStart = 3503;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleMarginTop = 3504;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_expandedTitleTextAppearance = 3505;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_scrimAnimationDuration = 3506;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_scrimVisibleHeightTrigger = 3507;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_statusBarScrim = 3508;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_title = 3509;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_titleEnabled = 3510;
        @androidx.annotation.StyleableRes
        public static final int CollapsingToolbarLayout_toolbarId = 3511;
        /**
         * ColorStateListItem has both alpha (3514) and android_alpha (3515). The names differ only
         * by the android_ infix, so a lookup that adds or strips that infix would silently land on
         * the other constant rather than fail.
         */
        @androidx.annotation.StyleableRes
        public static final int ColorStateListItem_alpha = 3514;
        @androidx.annotation.StyleableRes
        public static final int ColorStateListItem_android_alpha = 3515;
        @androidx.annotation.StyleableRes
        public static final int ColorStateListItem_android_color = 3516;
        /**
         * Four CompoundButton constants occupy 3517 to 3520, straight after ColorStateListItem's
         * last value, 3516. buttonTint and buttonTintMode are adjacent numbers, but the table
         * defines no arithmetic link between them, so neither should be computed from the other.
         */
        @androidx.annotation.StyleableRes
        public static final int CompoundButton_android_button = 3517;
        @androidx.annotation.StyleableRes
        public static final int CompoundButton_buttonCompat = 3518;
        @androidx.annotation.StyleableRes
        public static final int CompoundButton_buttonTint = 3519;
        @androidx.annotation.StyleableRes
        public static final int CompoundButton_buttonTintMode = 3520;
        /**
         * ConstraintLayout_Layout is the largest group: sixty constants from 3521 to 3580. Five
         * android_ entries come first, then the barrier, chain, constraintSet and referenced-ids
         * keys, then the layout_ keys; ConstraintSet further down repeats most of these suffixes
         * under its own prefix with different numbers.
         */
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_android_maxHeight = 3521;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_android_maxWidth = 3522;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_android_minHeight = 3523;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_android_minWidth = 3524;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_android_orientation = 3525;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_barrierAllowsGoneWidgets = 3526;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_barrierDirection = 3527;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_chainUseRtl = 3528;
        /**
         * constraintSet at 3529 has no counterpart under the ConstraintSet prefix, so shared
         * suffixes are offset unevenly between the two groups. barrierAllowsGoneWidgets,
         * barrierDirection and chainUseRtl differ by 84 (3526 against 3610), while
         * constraint_referenced_ids and later keys differ by 83 (3530 against 3613), so no single
         * offset converts every value from one group into the other.
         */
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_constraintSet = 3529;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_constraint_referenced_ids = 3530;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedHeight = 3531;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constrainedWidth = 3532;
        /**
         * Each side has a _creator key ahead of its target keys, for example
         * constraintBottom_creator at 3535 before toBottomOf at 3536 and toTopOf at 3537; creator
         * sorts first because 'c' precedes 't'.
         */
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 3533;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 3534;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 3535;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 3536;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 3537;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircle = 3538;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 3539;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 3540;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 3541;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 3542;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 3543;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 3544;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 3545;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 3546;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 3547;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 3548;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 3549;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 3550;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 3551;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 3552;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 3553;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 3554;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 3555;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 3556;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 3557;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 3558;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 3559;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 3560;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 3561;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 3562;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 3563;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 3564;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 3565;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 3566;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 3567;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 3568;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 3569;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 3570;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 3571;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 3572;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 3573;
        /**
         * The six goneMargin constants, 3574 to 3579, include both left/right and start/end names,
         * each with its own value, so code that accepts both naming styles must check both keys
         * explicitly.
         */
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 3574;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 3575;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 3576;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginRight = 3577;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginStart = 3578;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_goneMarginTop = 3579;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_Layout_layout_optimizationLevel = 3580;
        /**
         * ConstraintLayout_placeholder holds only content (3581) and emptyVisibility (3582). Its
         * prefix sorts after ConstraintLayout_Layout because 'p' (112) follows 'L' (76), and here
         * file order and value order agree.
         */
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_placeholder_content = 3581;
        @androidx.annotation.StyleableRes
        public static final int ConstraintLayout_placeholder_emptyVisibility = 3582;
        /**
         * ConstraintSet runs from 3583 to 3649, sixty-seven constants that end the table. It opens
         * with twenty-seven android_ keys (3583 to 3609), including rotation, scale, translation
         * and pivot keys that ConstraintLayout_Layout does not have, so mapping them by name into
         * that group finds no match.
         */
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_alpha = 3583;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_elevation = 3584;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_id = 3585;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_layout_height = 3586;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_layout_marginBottom = 3587;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_layout_marginEnd = 3588;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_layout_marginLeft = 3589;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_layout_marginRight = 3590;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_layout_marginStart = 3591;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_layout_marginTop = 3592;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_layout_width = 3593;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_maxHeight = 3594;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_maxWidth = 3595;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_minHeight = 3596;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_minWidth = 3597;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_orientation = 3598;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_rotation = 3599;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_rotationX = 3600;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_rotationY = 3601;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_scaleX = 3602;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_scaleY = 3603;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_transformPivotX = 3604;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_transformPivotY = 3605;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_translationX = 3606;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_translationY = 3607;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_translationZ = 3608;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_android_visibility = 3609;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_barrierAllowsGoneWidgets = 3610;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_barrierDirection = 3611;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_chainUseRtl = 3612;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_constraint_referenced_ids = 3613;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constrainedHeight = 3614;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constrainedWidth = 3615;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintBaseline_creator = 3616;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 3617;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_creator = 3618;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 3619;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintBottom_toTopOf = 3620;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintCircle = 3621;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintCircleAngle = 3622;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintCircleRadius = 3623;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintDimensionRatio = 3624;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintEnd_toEndOf = 3625;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintEnd_toStartOf = 3626;
        /**
         * Guide_begin, Guide_end and Guide_percent take 3627 to 3629 here and 3544 to 3546 in
         * ConstraintLayout_Layout. The offset of 83 holds for all thirty-seven shared keys from
         * constraint_referenced_ids through layout_constraintVertical_chainStyle, which line up
         * name for name in both groups.
         */
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintGuide_begin = 3627;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintGuide_end = 3628;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintGuide_percent = 3629;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_default = 3630;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_max = 3631;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_min = 3632;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintHeight_percent = 3633;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintHorizontal_bias = 3634;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 3635;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintHorizontal_weight = 3636;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintLeft_creator = 3637;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 3638;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintLeft_toRightOf = 3639;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintRight_creator = 3640;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintRight_toLeftOf = 3641;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintRight_toRightOf = 3642;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintStart_toEndOf = 3643;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintStart_toStartOf = 3644;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintTop_creator = 3645;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintTop_toBottomOf = 3646;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintTop_toTopOf = 3647;
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintVertical_bias = 3648;
        /**
         * layout_constraintVertical_chainStyle at 3649 is the highest value in the table. The
         * ConstraintSet group stops here, so keys such as layout_constraintVertical_weight (3567),
         * the width keys, goneMargin and optimizationLevel exist only under
         * ConstraintLayout_Layout, and code mapping names between the two groups must handle a key
         * that has no partner.
         */
        @androidx.annotation.StyleableRes
        public static final int ConstraintSet_layout_constraintVertical_chainStyle = 3649;
    }
}
