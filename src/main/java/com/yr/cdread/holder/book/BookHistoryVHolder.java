/*
 * Fills one reading-history row from a BookInfo: name, optional author, cover, read progress and
 * time since last read. Local books use a bundled cover image and remote books load theirs with
 * Glide. Progress and time text come from the book's ReadHistory, and a missing record shows the
 * no_record string.
 */
package com.yr.cdread.holder.book;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qc.pudding.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.dao.bean.ReadHistory;
import com.yr.cdread.network.CoverImageOptions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class BookHistoryVHolder extends BookItemHolder {


    protected TextView nameView;
    protected TextView authorView;
    protected ImageView coverView;
    protected TextView progressView;
    protected TextView timeView;

    protected BookHistoryVHolder(){
        super(null);
    }


    @Override
    public void bind(@NonNull BookInfo info) {
        if (info != null) {
            nameView.setText(info.getName());
            if (TextUtils.isEmpty(info.getAuthor())){
                authorView.setVisibility(View.GONE);
            }else {
                authorView.setVisibility(View.VISIBLE);
                authorView.setText(info.getAuthor());
            }
            // A book whose type equals the local source type string gets the built-in file cover
            // instead of a network load.
            if (getItemView().getContext().getString(R.string.local_book_source_type).equals(info.getType())){
                coverView.setImageResource(R.drawable.local_file_cover);
            }else {
                RequestOptions requestOptions = CoverImageOptions.defaultCoverOptions();
                RequestBuilder<Drawable> requestBuilder = Glide.with(coverView.getContext()).load(info.getCover()).apply(requestOptions);
                requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
                requestBuilder.into(coverView);
            }
            ReadHistory progress = info.getReadHistory();
            String progressText = null;
            // Progress is a fraction shown as a percent with one decimal, e.g. 0.1234 becomes
            // "12.3%", followed by the last chapter name.
            if (progress != null && progress.getReadProgressF() > 0){
                progressText = progressView.getContext().getString(R.string.recent_record)
                        + new DecimalFormat("##0.0").format(progress.getReadProgressF() * 100) + "% " + progress.getLastChapterName();
            }else {
                progressText = progressView.getContext().getString(R.string.no_record);
            }
            progressView.setText(progressText);
            long currentTime = System.currentTimeMillis();
            String timeText = null;
            if (null != progress && progress.getTime() > 0){
                // Age under 3,600,000 ms (one hour) reads as just read; from one to twelve hours
                // shows whole hours, e.g. 9,000,000 ms gives "2" plus hours_before; twelve hours
                // or more shows a yyyy/MM/dd date.
                if ((currentTime - progress.getTime()) < 3600000){
                    timeText = timeView.getContext().getString(R.string.just_read);
                } else if ((currentTime - progress.getTime()) >= 3600000 && (currentTime - progress.getTime()) < (12*3600000)){
                    timeText = (currentTime - progress.getTime())/3600000 + timeView.getContext().getString(R.string.hours_before);
                } else {
                    timeText = new SimpleDateFormat("yyyy/MM/dd").format(progress.getTime());
                }
            }else {
                // With no history or a non-positive time, the time column repeats the no_record
                // text.
                timeText = progressView.getContext().getString(R.string.no_record);
            }
            timeView.setText(timeText);
        }
    }
}
