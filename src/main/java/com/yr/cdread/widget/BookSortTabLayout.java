/*
 * A filter bar built from three horizontal RecyclerView rows: a sex row, a progress row (two fixed
 * three-label arrays) and a type row backed by the list passed to the constructor. Each row
 * highlights the item whose index matches one of the three selection fields. A tap stores the
 * tapped index, reports the row code and position to the listener, and rebinds that row. The
 * public setters change a selection from outside and refresh the matching row. The listener must
 * be set before any tap, because the click handlers call it directly.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.R;
import com.yr.cdread.bean.data.TypeInfo;
import com.yr.corelib.holder.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BookSortTabLayout extends LinearLayout {
    public interface OnItemSelectListener {
        /**
         * alerType is 1 for the sex row, 2 for the progress row and 3 for the type row.
         */
        void onItemSelected(int alerType, int position);
    }

    RecyclerView rvSex;
    RecyclerView rvBookTypes;
    RecyclerView rvBookProcess;
    Space sortSpace;
    RelativeLayout layoutSex;
    RelativeLayout layoutTypes;
    RelativeLayout layoutProcess;

    private Context context;

    private OnItemSelectListener itemSelectListener;

    final String[] sexes = new String[3];
    final String[] processes = new String[3];

    List<TypeInfo> types = new ArrayList<>();

    /**
     * Each index starts at 0, which selects the first (not-limit) item in the fixed rows.
     */
    private volatile int sexIndex = 0;
    private volatile int processSelIndex = 0;
    private volatile int typeSelIndex = 0;

    /**
     * 1 shows sortSpace; any other value hides it.
     */
    private int type;

    public BookSortTabLayout(Context context, List<TypeInfo> list, int type, int processSelIndex) {
        super(context);
        // The list reference is kept as given, and the type row's count provider reads its size at
        // each layout.
        types = list;
        this.type = type;
        this.processSelIndex = processSelIndex;
        this.context = context;
        // inflate attaches the layout to this view, so the findViewById lookups that follow
        // resolve against it.
        inflate(context, R.layout.layout_top_sort, this);
        rvSex = findViewById(R.id.rv_sex);
        layoutSex = findViewById(R.id.layout_sex);
        rvBookTypes = findViewById(R.id.rv_book_types);
        layoutTypes = findViewById(R.id.layout_types);
        rvBookProcess = findViewById(R.id.rv_book_process);
        layoutProcess = findViewById(R.id.layout_process);
        sortSpace = findViewById(R.id.sort_space);

        initView();
    }

    protected void initView() {
        // Both fixed arrays use the same not-limit label at index 0, which matches the default
        // selection of 0.
        sexes[0] = context.getString(R.string.not_limit);
        sexes[1] = context.getString(R.string.boy);
        sexes[2] = context.getString(R.string.courtesans);

        processes[0] = context.getString(R.string.not_limit);
        processes[1] = context.getString(R.string.charge);
        processes[2] = context.getString(R.string.finished);

        sortSpace.setVisibility(type == 1 ? VISIBLE : GONE);

        rvSex.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvSex.setHasFixedSize(true);
        rvSex.setNestedScrollingEnabled(false);
        rvSex.setFocusable(false);
        // Code 1 ties this adapter to sexIndex; code 2 below ties the progress adapter to
        // processSelIndex.
        rvSex.setAdapter(new ItemSelectedAdapter(sexes, 1));

        rvBookProcess.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvBookProcess.setHasFixedSize(true);
        rvBookProcess.setNestedScrollingEnabled(false);
        rvBookProcess.setFocusable(false);
        rvBookProcess.setAdapter(new ItemSelectedAdapter(processes, 2));

        rvBookTypes.setVisibility(VISIBLE);
        rvBookTypes.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvBookTypes.setHasFixedSize(true);
        rvBookTypes.setNestedScrollingEnabled(false);
        rvBookTypes.setFocusable(false);

        ItemViewHolder.ItemViewAdapter adapter = new ItemViewHolder.ItemViewAdapter();
        adapter.setCountProvider(() -> types.size());
        adapter.setHolderFactory(((viewGroup, viewType) -> {
            ItemViewHolder holder = new ItemViewHolder(viewGroup, R.layout.item_top_type);
            TextView textView = holder.itemView.findViewById(R.id.txt_name);
            // The selected item gets the a_ffd7da text color and the frame drawable; every other
            // item gets txt_ffffff and no background.
            holder.setBindListener((handler, position) -> {
                textView.setText(types.get(position).getName());
                textView.setTextColor(getResources().getColor(position == typeSelIndex ? R.color.a_ffd7da : R.color.txt_ffffff));
                textView.setBackground(position == typeSelIndex ? getResources().getDrawable(R.drawable.shape_theme_frame) : null);
            });
            holder.setOnClickListener(v -> {
                // Taps on a type whose trimmed name is empty are ignored and do not change the
                // selection. The position is read at click time.
                if (!TextUtils.isEmpty(types.get(holder.getAdapterPosition()).getName().trim())) {
                    typeSelIndex = holder.getAdapterPosition();
                    itemSelectListener.onItemSelected(3, typeSelIndex);
                    rvBookTypes.getAdapter().notifyDataSetChanged();
                }
            });
            return holder;
        }));

        rvBookTypes.setAdapter(adapter);
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setProcessSelIndex(int processSelIndex) {
        this.processSelIndex = processSelIndex;
        rvBookProcess.getAdapter().notifyDataSetChanged();
    }

    public void setSexIndex(int sexIndex) {
        this.sexIndex = sexIndex;
        rvSex.getAdapter().notifyDataSetChanged();
    }

    public void setTypeSelIndex(int typeSelIndex) {
        this.typeSelIndex = typeSelIndex;
        // For indexes 5 and above, the row is scrolled to the preceding position (for example, 7
        // scrolls to 6). Lower indexes leave the scroll where it is.
        if (typeSelIndex > 4) {
            rvBookTypes.scrollToPosition(typeSelIndex - 1);
        }
        rvBookTypes.getAdapter().notifyDataSetChanged();
    }

    /**
     * Adapter for a fixed string row. Type 1 follows sexIndex and type 2 follows processSelIndex.
     * Any other type shows its labels unhighlighted but still reports taps with that type code.
     */
    public class ItemSelectedAdapter extends RecyclerView.Adapter {
        private String[] items;
        private int type;

        public ItemSelectedAdapter(String[] items, int type) {
            this.items = items;
            this.type = type;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(parent, R.layout.item_top_type);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView textView = holder.itemView.findViewById(R.id.txt_name);
            textView.setText(items[position]);
            if (type == 1) {
                textView.setTextColor(getResources().getColor(position == sexIndex ? R.color.a_ffd7da : R.color.txt_ffffff));
                textView.setBackground(position == sexIndex ? getResources().getDrawable(R.drawable.shape_theme_frame) : null);
            } else if (type == 2) {
                textView.setTextColor(getResources().getColor(position == processSelIndex ? R.color.a_ffd7da : R.color.txt_ffffff));
                textView.setBackground(position == processSelIndex ? getResources().getDrawable(R.drawable.shape_theme_frame) : null);
            }
            // The click listener is reattached on each bind and reads the adapter position when
            // clicked, so recycled views report their current item.
            holder.itemView.setOnClickListener(v -> {
                if (type == 1) {
                    sexIndex = holder.getAdapterPosition();
                } else if (type == 2) {
                    processSelIndex = holder.getAdapterPosition();
                }
                itemSelectListener.onItemSelected(type, holder.getAdapterPosition());
                // A full rebind moves the highlight from the old item to the new one.
                notifyDataSetChanged();
            });
        }
    }
}
