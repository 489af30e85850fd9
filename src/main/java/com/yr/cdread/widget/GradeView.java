/*
 * Shows a rating as a row of five star images. setGrade turns a numeric grade into one of nine
 * half-step states, and setStar rebuilds the row for that state. Each state is built from full,
 * half and empty star images. Every star is 10 by 9.5 dp, and every star after the first gets a 4
 * dp start margin.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.yr.cdread.R;
import com.yr.cdread.utils.DeviceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GradeView extends LinearLayout {
    /**
     * Code n stands for (n + 1) / 2 stars; for example, STAR3_5 = 6 gives 3.5.
     */
    public static final int STAR1 = 1;
    public static final int STAR1_5 = 2;
    public static final int STAR2 = 3;
    public static final int STAR2_5 = 4;
    public static final int STAR3 = 5;
    public static final int STAR3_5 = 6;
    public static final int STAR4 = 7;
    public static final int STAR4_5 = 8;
    public static final int STAR5 = 9;

    @IntDef({STAR5, STAR4_5, STAR4, STAR3_5, STAR3, STAR2_5, STAR2, STAR1_5, STAR1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StarState {
    }

    public GradeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three add methods differ only in the drawable. The flag adds the 4 dp gap before the
     * star.
     */
    private void addFullStart(boolean marginStart) {
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(getContext(), 10), DeviceUtils.dpToPx(getContext(), 9.5f));
        if (marginStart)
            params.setMarginStart(DeviceUtils.dpToPx(getContext(), 4));
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.images_star));
        addView(imageView);
    }

    private void addHalfStar(boolean marginStart) {
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(getContext(), 10), DeviceUtils.dpToPx(getContext(), 9.5f));
        if (marginStart)
            params.setMarginStart(DeviceUtils.dpToPx(getContext(), 4));
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.images_half_star));
        addView(imageView);
    }

    private void addNullStar(boolean marginStart) {
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(getContext(), 10), DeviceUtils.dpToPx(getContext(), 9.5f));
        if (marginStart)
            params.setMarginStart(DeviceUtils.dpToPx(getContext(), 4));
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.images_null_star));
        addView(imageView);
    }

    public void setGrade(float grade) {
        @StarState
        int starState;
        // Each whole point from 2 up adds a half star: 7.8 reaches the grade >= 7 branch and gives
        // STAR3_5. Values of 10 and above give five stars. Anything below 2, including negatives
        // and NaN (whose comparisons are all false), falls to the final branch and shows STAR3.
        if (grade >= 10) {
            starState = STAR5;
        } else if (grade >= 9) {
            starState = STAR4_5;
        } else if (grade >= 8) {
            starState = STAR4;
        } else if (grade >= 7) {
            starState = STAR3_5;
        } else if (grade >= 6) {
            starState = STAR3;
        } else if (grade >= 5) {
            starState = STAR2_5;
        } else if (grade >= 4) {
            starState = STAR2;
        } else if (grade >= 3) {
            starState = STAR1_5;
        } else if (grade >= 2) {
            starState = STAR1;
        } else {
            starState = STAR3;
        }

        setStar(starState);
    }

    public void setStar(@StarState int star) {
        // Existing children are cleared first, so repeated calls replace the stars instead of
        // appending.
        removeAllViews();
        switch (star) {
            case STAR1:
                addFullStart(false);
                addNullStar(true);
                addNullStar(true);
                addNullStar(true);
                addNullStar(true);
                break;
            case STAR1_5:
                addFullStart(false);
                addHalfStar(true);
                addNullStar(true);
                addNullStar(true);
                addNullStar(true);
                break;
            case STAR2:
                addFullStart(false);
                addFullStart(true);
                addNullStar(true);
                addNullStar(true);
                addNullStar(true);
                break;
            case STAR2_5:
                addFullStart(false);
                addFullStart(true);
                addHalfStar(true);
                addNullStar(true);
                addNullStar(true);
                break;
            case STAR3:
                addFullStart(false);
                addFullStart(true);
                addFullStart(true);
                addNullStar(true);
                addNullStar(true);
                break;
            case STAR3_5:
                addFullStart(false);
                addFullStart(true);
                addFullStart(true);
                addHalfStar(true);
                addNullStar(true);
                break;
            case STAR4:
                addFullStart(false);
                addFullStart(true);
                addFullStart(true);
                addFullStart(true);
                addNullStar(true);
                break;
            case STAR4_5:
                addFullStart(false);
                addFullStart(true);
                addFullStart(true);
                addFullStart(true);
                addHalfStar(true);
                break;
            case STAR5:
                addFullStart(false);
                addFullStart(true);
                addFullStart(true);
                addFullStart(true);
                addFullStart(true);
                break;
            // Codes outside 1 to 9 leave the row empty after the clear.
            default:
                break;
        }
    }
}
