/*
 * Decides how one MallGroup is laid out inside a RecyclerView. fromGroup maps the group's numeric
 * style code to a subclass. Each subclass then supplies the item count, the layout manager and the
 * view holders, and some also report a per-position value through getItemSpan. All of them read
 * their data through getGroup from the single group given at construction, so a style reflects
 * whatever that group holds when it is asked.
 */
package com.yr.cdread.network;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.holder.TypeItemHolder;
import com.yr.cdread.holder.book.BookBillVerticalHolder;
import com.yr.cdread.holder.book.BookGridScrollableHolder;
import com.yr.cdread.holder.book.BookGridVerticalHolder;
import com.yr.cdread.holder.book.BookHorizontalHolder;
import com.yr.cdread.holder.book.BookRankGridHolder;
import com.yr.cdread.holder.book.BookScaleHolder;
import com.yr.cdread.holder.book.BookVerticalHolder;
import com.yr.cdread.widget.layoutmanager.ScaleLayoutManager;
import com.yr.cdread.widget.layoutmanager.ViewPagerLayoutManager;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Result;

import java.util.Objects;

/**
 * A group style for {@link MallGroup}.
 *
 */
public abstract class MallGroupStyle {

    /**
     * Shared instance over a freshly constructed MallGroup; like any LinearVerticalStyle it
     * reports 0 items while that group's data list is null or empty.
     */
    public static final MallGroupStyle EMPTY = new LinearVerticalStyle(new MallGroup());

    /**
     * Cannot be null: the constructor rejects null, so subclasses call getGroup() without checks.
     */
    private final MallGroup group;

    /**
     * requireNonNull throws NullPointerException for a null group at construction time rather than
     * later during binding.
     */
    protected MallGroupStyle(MallGroup group) {
        Objects.requireNonNull(group);
        this.group = group;
    }

    /**
     * A null group gives an empty Result instead of an exception. The codes are tested in order
     * and the first match wins; codes 6 and 11 both produce HorizontalGridStyle.
     */
    public static Result<MallGroupStyle> fromGroup(MallGroup group) {
        if (group == null) {
            return Result.empty();
        }


        if (group.isStyleOf(1)) {
            return Result.of(new HorizontalStyle(group));
        } else if (group.isStyleOf(2)) {
            return Result.of(new LinearVerticalStyle(group));
        } else if (group.isStyleOf(3)) {
            return Result.of(new MixedStyle(group));
        } else if (group.isStyleOf(4)) {
            return Result.of(new GridStyle(group));
        } else if (group.isStyleOf(7)) {
            return Result.of(new VerticalGridStyle(group));
        } else if (group.isStyleOf(6)) {
            return Result.of(new HorizontalGridStyle(group));
        } else if (group.isStyleOf(22)) {
            return Result.of(new BillStyle(group));
        } else if (group.isStyleOf(31)) {
            return Result.of(new TypeStyle(group));
        } else if (group.isStyleOf(9)) {
            return Result.of(new RankGridStyle(group));
        } else if (group.isStyleOf(10)) {
            return Result.of(new ScrollableGridStyle(group));
        } else if (group.isStyleOf(11)) {
            return Result.of(new HorizontalGridStyle(group));
        } else if (group.isStyleOf(12)) {
            return Result.of(new ScaleStyle(group));
        }

        // Reached only when the group matches none of the listed codes; the failure carries the
        // group's style so the unsupported value shows in the message.
        return Result.failure(new IllegalStateException(
                String.format("mall group style [%s] is not support!", group.getStyle())));
    }

	/**
	 * Subclasses use this to reach the data, type list, bill list, flag and item type.
	 */
	protected MallGroup getGroup() {
        return group;
    }

    /**
     * Get the item count to show
     *
     * @return The item count
     */
    public abstract int getItemCount();

    /**
     * Create the layout manager for this group.
     *
     * @param context The context for layout manager.
     * @return The layout manager
     */
    public abstract RecyclerView.LayoutManager createLayoutManager(@NonNull Context context);

    /**
     * Create the view holder for an item of this group.
     *
     * @param parent   The parent view group.
     * @param viewType The view type of the item.
     * @return The view holder
     */
    public abstract RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * Type for vertical linear book group.
     *
     */
    public static class LinearVerticalStyle extends MallGroupStyle {

        /**
         * Constructors are protected, so outside this package and its subclasses styles are
         * obtained through fromGroup or EMPTY.
         */
        protected LinearVerticalStyle(MallGroup group) {
            super(group);
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager(@NonNull Context context) {
            // Single vertical column, not reversed.
            return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        }

        @Override
        public int getItemCount() {
            // Capped at 3: a group with 10 books shows 3, one with 2 shows 2, and null or empty
            // data shows 0.
            return Math.min(3, Lists.isEmpty(getGroup().getData()) ? 0 : getGroup().getData().size());
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Item type 10 forces holder flag 12; every other item type passes the group's own
            // flag through.
            return getGroup().getItemType() == 10
                    ? new BookVerticalHolder(parent, 12)
                    : new BookVerticalHolder(parent, getGroup().getFlag());
        }
    }

    /**
     * Type for horizontal book group.
     *
     */
    public static class HorizontalStyle extends MallGroupStyle {

        protected HorizontalStyle(MallGroup group) {
            super(group);
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager(@NonNull Context context) {
            // Four columns with the default span of 1 per item, so 8 books fill two rows of four.
            return new GridLayoutManager(context, 4);
        }

        @Override
        public int getItemCount() {
            // No cap: every book in the data list is shown.
            return Lists.isEmpty(getGroup().getData()) ? 0 : getGroup().getData().size();
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BookHorizontalHolder(parent, getGroup().getFlag());
        }
    }

    /**
     * Type for horizontal grid book group.
     *
     */
    public static class HorizontalGridStyle extends MallGroupStyle {

        protected HorizontalGridStyle(MallGroup group) {
            super(group);
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager(@NonNull Context context) {
            // Same four-column grid as HorizontalStyle, but the count below stops it at two full
            // rows.
            return new GridLayoutManager(context, 4);
        }

        @Override
        public int getItemCount() {
            // Capped at 8: a group with 12 books shows 8, one with 5 shows 5.
            return Math.min(8, Lists.isEmpty(getGroup().getData()) ? 0 : getGroup().getData().size());
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A group whose show type is MallGroup.VIP_BOOK_TYPE always passes 13 to the holder,
            // overriding the group's flag.
            return new BookHorizontalHolder(parent, getGroup().isShowTypeOf(MallGroup.VIP_BOOK_TYPE)
                    ? 13 : getGroup().getFlag());
        }
    }

    /**
     * Type for mixed book group.
     *
     */
    public static class MixedStyle extends MallGroupStyle {

        protected MixedStyle(MallGroup group) {
            super(group);
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager(@NonNull Context context) {
            // Mixed layout on four columns: the first four positions share the top row and every
            // later position spans the full width.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with 6 books: positions 0 to 3 form the first row, positions 4 and 5
                    // each take a whole row of their own.
                    return position < 4 ? 1 : 4;
                }
            });

            return layoutManager;
        }

        @Override
        public int getItemCount() {
            return Lists.isEmpty(getGroup().getData()) ? 0 : getGroup().getData().size();
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 0 gets a BookVerticalHolder; any other view type gets a
            // BookHorizontalHolder, both with the group's flag.
            return viewType == 0 ? new BookVerticalHolder(parent, getGroup().getFlag())
                    : new BookHorizontalHolder(parent, getGroup().getFlag());
        }

        @Override
        public int getItemSpan(int position) {
            // This value is not the grid span above: position 2 gets 1 here and 1 column there,
            // but position 5 gets 0 here while the layout gives it all 4 columns.
            return position < 4 ? 1 : 0;
        }
    }

    /**
     * Type for grid book group.
     *
     */
    public static class GridStyle extends MallGroupStyle {

        protected GridStyle(MallGroup group) {
            super(group);
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager(@NonNull Context context) {
            // Four columns where position 0 is a full-width header.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with 9 books: position 0 takes the first row, positions 1 to 8 fill
                    // two rows of four.
                    return position == 0 ? 4 : 1;
                }
            });

            return layoutManager;
        }

        @Override
        public int getItemCount() {
            return Lists.isEmpty(getGroup().getData()) ? 0 : getGroup().getData().size();
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == 0 ? new BookVerticalHolder(parent, getGroup().getFlag())
                    : new BookHorizontalHolder(parent, getGroup().getFlag());
        }

        @Override
        public int getItemSpan(int position) {
            // Returns 0 for the header position and 1 for every other position.
            return position == 0 ? 0 : 1;
        }
    }

    /**
     * Type for vertical grid book group.
     *
     */
    public static class VerticalGridStyle extends MallGroupStyle {

        protected VerticalGridStyle(MallGroup group) {
            super(group);
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager(@NonNull Context context) {
            // Two columns with position 0 full width and the rest half width each.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Together with the cap of 5 in getItemCount, at most a header row plus two
                    // rows of two are shown.
                    return position == 0 ? 2 : 1;
                }
            });

            return layoutManager;
        }

        @Override
        public int getItemCount() {
            // Capped at 5: 7 books show 5, 3 books show 3, null or empty data shows 0.
            return Math.min(5, Lists.isEmpty(getGroup().getData()) ? 0 : getGroup().getData().size());
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The grid holder takes no flag, so the group's flag reaches only the view type 0
            // holder.
            return viewType == 0 ? new BookVerticalHolder(parent, getGroup().getFlag())
                    : new BookGridVerticalHolder(parent);
        }

        @Override
        public int getItemSpan(int position) {
            // Returns 0 for position 0 and 2 for every later position.
            return position == 0 ? 0 : 2;
        }
    }

    /**
     * Type for book bill list group.
     *
     */
    public static class BillStyle extends MallGroupStyle {

        protected BillStyle(MallGroup group) {
            super(group);
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager(@NonNull Context context) {
            // Single vertical column.
            return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        }

        @Override
        public int getItemCount() {
            // Counts the bill list, not the book data list, so a group holding books but no bills
            // shows nothing.
            return Lists.isEmpty(getGroup().getBookBillList()) ? 0 : getGroup().getBookBillList().size();
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BookBillVerticalHolder(parent);
        }
    }

    /**
     * Type for types group.
     *
     *
     */
    public static class TypeStyle extends MallGroupStyle {

        protected TypeStyle(MallGroup group) {
            super(group);
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager(@NonNull Context context) {
            // Two columns with the default span of 1, so types are laid out in pairs.
            return new GridLayoutManager(context, 2);
        }

        @Override
        public int getItemCount() {
            // Counts the type list rather than the book data list; null or empty gives 0.
            return Lists.isEmpty(getGroup().getTypeList()) ? 0 : getGroup().getTypeList().size();
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TypeItemHolder(parent);
        }

        @Override
        public int getItemSpan(int position) {
            // Returns 3 for every position, regardless of the two-column layout.
            return 3;
        }
    }

    /**
     * Type for rank group.
     *
     */
    public static class RankGridStyle extends MallGroupStyle {

        protected RankGridStyle(MallGroup group) {
            super(group);
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager(@NonNull Context context) {
            // Two columns with the default span of 1, so ranked books appear in pairs.
            return new GridLayoutManager(context, 2);
        }

        @Override
        public int getItemCount() {
            // No cap: every book in the data list is shown.
            return Lists.isEmpty(getGroup().getData()) ? 0 : getGroup().getData().size();
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BookRankGridHolder(parent);
        }
    }

    /**
     * Type for scrollable group.
     *
     */
    public static class ScrollableGridStyle extends MallGroupStyle {

        protected ScrollableGridStyle(MallGroup group) {
            super(group);
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager(@NonNull Context context) {
            // Despite the name, this is one horizontal row scrolled sideways, not a multi-row
            // grid.
            return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        }

        @Override
        public int getItemCount() {
            return Lists.isEmpty(getGroup().getData()) ? 0 : getGroup().getData().size();
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Item type 9 passes 11 to the holder; other item types use the holder's
            // single-argument constructor.
            return getGroup().getItemType() == 9
                    ? new BookGridScrollableHolder(parent, 11)
                    : new BookGridScrollableHolder(parent);
        }
    }

    /**
     * Type for scale group.
     *
     */
    public static class ScaleStyle extends MallGroupStyle {

        protected ScaleStyle(MallGroup group) {
            super(group);
        }

        @Override
        public RecyclerView.LayoutManager createLayoutManager(@NonNull Context context) {
            // Uses ScaleLayoutManager with 1dp converted to pixels as its second argument.
            ViewPagerLayoutManager layoutManager = new ScaleLayoutManager(context, SizeUtils.dp2px(1.0F));
            // setInfinite is declared on ViewPagerLayoutManager, which is why the variable has
            // that type.
            layoutManager.setInfinite(true);
            return layoutManager;
        }

        @Override
        public int getItemCount() {
            // No cap: every book in the data list is shown.
            return Lists.isEmpty(getGroup().getData()) ? 0 : getGroup().getData().size();
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Always passes 0 to the holder; the group's flag and item type are not used here.
            return new BookScaleHolder(parent, 0);
        }
    }

	/**
	 * Default of 0 for every position; MixedStyle, GridStyle, VerticalGridStyle and TypeStyle
	 * override it.
	 */
	public int getItemSpan(int position) {
        return 0;
    }

}
