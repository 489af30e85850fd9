/*
 * Connects the seventeen views ReaderMenuFragment marks with BindView. The constructor looks each
 * one up by id in the inflated source view and stores it in the matching fragment field, and
 * unbind sets every one of those fields back to null. ReaderMenuFragment's updateProgressBar,
 * showReadingInfo and updateVipBanner check sbReadProgress or ivBottomVipBanner for null, so after
 * unbind they return without touching views. target itself is cleared on unbind, so a second call
 * throws instead of running twice.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class ReaderMenuFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; this is what rejects a second unbind.
   */
  private ReaderMenuFragment target;

  @UiThread
  public ReaderMenuFragment_ViewBinding(ReaderMenuFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the layout or the
    // view has a different type than the field expects.
    target.tvBottomChapterName = Utils.findRequiredViewAsType(source, R.id.tvBottomChapterName, "field 'tvBottomChapterName'", TextView.class);
    target.tvBottomCurrentPage = Utils.findRequiredViewAsType(source, R.id.tvBottomCurrentPage, "field 'tvBottomCurrentPage'", TextView.class);
    target.tvBottomTotalPage = Utils.findRequiredViewAsType(source, R.id.tvBottomTotalPage, "field 'tvBottomTotalPage'", TextView.class);
    // The banner field is declared as a plain View, so it is found without a type check.
    target.ivBottomVipBanner = Utils.findRequiredView(source, R.id.ivBottomVipBanner, "field 'ivBottomVipBanner'");
    target.tvPrevChapter = Utils.findRequiredViewAsType(source, R.id.tvPrevChapter, "field 'tvPrevChapter'", TextView.class);
    target.tvNextChapter = Utils.findRequiredViewAsType(source, R.id.tvNextChapter, "field 'tvNextChapter'", TextView.class);
    target.sbReadProgress = Utils.findRequiredViewAsType(source, R.id.sbReadProgress, "field 'sbReadProgress'", SeekBar.class);
    target.ivDirectory = Utils.findRequiredViewAsType(source, R.id.ivDirectory, "field 'ivDirectory'", ImageView.class);
    target.ivBrightness = Utils.findRequiredViewAsType(source, R.id.ivBrightness, "field 'ivBrightness'", ImageView.class);
    target.ivDayOrNight = Utils.findRequiredViewAsType(source, R.id.ivDayOrNight, "field 'ivDayOrNight'", ImageView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
    target.bottomBtnLayout = Utils.findRequiredViewAsType(source, R.id.bottom_btn_layout, "field 'bottomBtnLayout'", ViewGroup.class);
    target.bottomDirectoryLayout = Utils.findRequiredViewAsType(source, R.id.bottom_directory_layout, "field 'bottomDirectoryLayout'", ViewGroup.class);
    target.bottomBrightnessLayout = Utils.findRequiredViewAsType(source, R.id.bottom_brightness_layout, "field 'bottomBrightnessLayout'", ViewGroup.class);
    target.bottomTextSpeakLayout = Utils.findRequiredViewAsType(source, R.id.bottom_text_speak_layout, "field 'bottomTextSpeakLayout'", ViewGroup.class);
    target.bottomNightLayout = Utils.findRequiredViewAsType(source, R.id.bottom_night_layout, "field 'bottomNightLayout'", ViewGroup.class);
    target.bottomSettingLayout = Utils.findRequiredViewAsType(source, R.id.bottom_setting_layout, "field 'bottomSettingLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderMenuFragment target = this.target;
    // Guards against a double unbind; the fragment reference is copied before clearing so its
    // fields can still be reset below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the references to the destroyed view tree; any of these fields
    // the fragment reads afterwards must be null-checked there.
    target.tvBottomChapterName = null;
    target.tvBottomCurrentPage = null;
    target.tvBottomTotalPage = null;
    target.ivBottomVipBanner = null;
    target.tvPrevChapter = null;
    target.tvNextChapter = null;
    target.sbReadProgress = null;
    target.ivDirectory = null;
    target.ivBrightness = null;
    target.ivDayOrNight = null;
    target.ivSetting = null;
    target.bottomBtnLayout = null;
    target.bottomDirectoryLayout = null;
    target.bottomBrightnessLayout = null;
    target.bottomTextSpeakLayout = null;
    target.bottomNightLayout = null;
    target.bottomSettingLayout = null;
  }
}
