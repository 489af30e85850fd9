/*
 * Shows one BookInfo's cover, name, author, a "state · type" line and a description in a detail
 * header row. The constructor inflates the layout, lets ButterKnife fill the @BindView fields and
 * fetches the cover options once. bind then writes each view and skips any field that is still
 * null. state turns the book's process value into one of four string resources.
 */
package com.yr.cdread.holder.book;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qc.pudding.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.network.CoverImageOptions;

public class BookDetailViewGroup02ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imageView_cover)
    ImageView mImageViewCover;
    @BindView(R.id.textView_book_name)
    TextView mTextViewBookName;
    @BindView(R.id.textView_book_author)
    TextView mTextViewBookAuthor;
    @BindView(R.id.textView_book_state)
    TextView mTextViewBookState;
    @BindView(R.id.textView_book_description)
    TextView mTextViewBookDescription;

    /**
     * Cover request options are created once in the constructor and reused on every bind call.
     */
    private RequestOptions requestOptions;

    public BookDetailViewGroup02ViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_view_group2_view_holder,
                parent, false));
        // This must run before bind, because it fills the annotated fields through the generated
        // binding class. If it did not run, every field would stay null and bind would write
        // nothing.
        ButterKnife.bind(this, itemView);
        requestOptions = CoverImageOptions.defaultCoverOptions();
    }

    /**
     * A null book or a process of 0 or less gives state_0. LOADING gives state_1 and COMPLETE
     * gives state_2. Any other positive value gives state_3. The author view's context is only
     * used to reach the string resources.
     */
    private String state(BookInfo bookInfo) {
        if (bookInfo == null || bookInfo.getProcess() <= 0) {
            return mTextViewBookAuthor.getContext().getString(R.string.qy_book_state_0);
        }
        else {
            if (bookInfo.getProcess() == BookInfo.LOADING) {
                return mTextViewBookAuthor.getContext().getString(R.string.qy_book_state_1);
            }
            else if (bookInfo.getProcess() == BookInfo.COMPLETE) {
                return mTextViewBookAuthor.getContext().getString(R.string.qy_book_state_2);
            }
            else {
                return mTextViewBookAuthor.getContext().getString(R.string.qy_book_state_3);
            }
        }
    }

    public void bind(@NonNull BookInfo bookInfo) {
        if (mTextViewBookName != null) {
            mTextViewBookName.setText(bookInfo.getName());
        }
        if (mTextViewBookAuthor != null) {
            String author = bookInfo.getAuthor();
            // A null, empty or whitespace-only author falls back to "未知". Any other author is
            // trimmed, so "  Li  " shows as "Li".
            if (author == null || author.trim().length() <= 0) {
                author = "未知";
            }
            author = author.trim();
            mTextViewBookAuthor.setText(author);
        }
        if (mTextViewBookState != null) {
            String state = state(bookInfo);
            String type = bookInfo.getType();
            // String.format prints a null type as the text "null", giving for example "<state> ·
            // null".
            mTextViewBookState.setText(String.format("%s · %s", state, type));
        }
        if (mTextViewBookDescription != null) {
            String description = bookInfo.getDescription();
            // Only non-null text is trimmed, and a null description is passed to setText
            // unchanged.
            if (description != null) {
                description = description.trim();
            }
            mTextViewBookDescription.setText(description);
        }
        if (mImageViewCover != null) {
            RequestBuilder requestBuilder = Glide
                    .with(mImageViewCover.getContext())
                    .load(bookInfo.getCover()).apply(requestOptions);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(mImageViewCover);
        }
    }
}
