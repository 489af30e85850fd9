/*
 * Shows one bookshelf group: its name, which can be edited in place, a book count and a horizontal
 * row of its books. bindShelf copies the group's books into list, newest first, and the row
 * adapter reads that list together with state the owner supplies through the setters: edit mode,
 * the selection map and listeners for taps, long-press drags and name changes. The name field
 * cannot be edited until it is tapped or showNameEditor is called, and it leaves editing through
 * setNameEditing, on the done action or on the back key.
 */
package com.yr.cdread.fragment;

import android.content.ClipData;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.yr.cdread.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.holder.book.ShelfGroupBookHHolder;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.Result;
import com.yr.corelib.util.Functions.Consumer;
import com.yr.corelib.util.Functions.Supplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ShelfGroupFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shelf_group;
    }

    @BindView(R.id.tv_group_content)
    TextView tvGroupContent;
    @BindView(R.id.rv_book_group)
    RecyclerView rvBookGroup;
    /**
     * Books shown in the row; owned here and refilled by bindShelf, while the adapter reads it by
     * position.
     */
    private final List<BookInfo> list = new ArrayList<>();
    @BindView(R.id.group_name_layout)
    ViewGroup groupNameLayout;
    @BindView(R.id.et_group_name)
    EditText etGroupName;
    @BindView(R.id.iv_group_name_delete)
    ImageView ivGroupNameDelete;
    /**
     * Group currently shown, set by bindShelf; passed to every listener and used for the selection
     * lookup and the name reset.
     */
    private ShelfInfo data;

    /**
     * Selects the whole name, marks the layout selected and shows the clear icon; focus and the
     * keyboard follow 200 ms later, posted on the field.
     */
    public void showNameEditor() {
        if (etGroupName != null) {
            etGroupName.setFocusable(true);
            etGroupName.setFocusableInTouchMode(true);
            etGroupName.setSelection(0, etGroupName.getText().length());
            groupNameLayout.setSelected(true);
            ivGroupNameDelete.setVisibility(View.VISIBLE);
            etGroupName.postDelayed(() -> {
                etGroupName.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etGroupName, 0);
            }, 200L);
        }
    }

    /**
     * Redraws every book so edit mode and selection are read again from the providers.
     */
    public void refreshBooks() {
        if (rvBookGroup != null) {
            rvBookGroup.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Owner-supplied state; each may stay null, in which case edit mode and selection read as
     * false and the matching callback is skipped.
     */
    private Supplier<Map<String, ShelfInfo>> selectedMapProvider;
    private Supplier<Boolean> editModeProvider;
    private Consumer.BiConsumer<BookInfo, ShelfInfo> itemClickListener;
    private Consumer.BiConsumer<BookInfo, ShelfInfo> dragListener;
    private Consumer.BiConsumer<String, ShelfInfo> nameChangeListener;

    public void setNameChangeListener(Consumer.BiConsumer<String, ShelfInfo> nameChangeListener) {
        this.nameChangeListener = nameChangeListener;
    }

    public void setEditModeProvider(Supplier<Boolean> editModeProvider) {
        this.editModeProvider = editModeProvider;
    }

    public void setItemClickListener(Consumer.BiConsumer<BookInfo, ShelfInfo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedMapProvider(Supplier<Map<String, ShelfInfo>> selectedMapProvider) {
        this.selectedMapProvider = selectedMapProvider;
    }

    public void setDragListener(Consumer.BiConsumer<BookInfo, ShelfInfo> dragListener) {
        this.dragListener = dragListener;
    }


    @Override
    protected void initViews() {
        rvBookGroup.setLayoutManager(new LinearLayoutManager(
                getActivity(),
                LinearLayoutManager.HORIZONTAL,
                false)
        );
        rvBookGroup.setHasFixedSize(true);
        rvBookGroup.setItemAnimator(null);
        rvBookGroup.setAdapter(new RecyclerView.Adapter<ShelfGroupBookHHolder>() {
            @NonNull
            @Override
            public ShelfGroupBookHHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ShelfGroupBookHHolder(parent);
            }

            @Override
            public void onBindViewHolder(
                    @NonNull ShelfGroupBookHHolder holder,
                    final int position
            ) {
                final BookInfo bookInfo = list.get(position);
                holder.bind(bookInfo);
                // The first and last books get 14 dp of outer padding; with a single book both
                // sides get it.
                holder.itemView.setPadding(
                        position == 0 ? SizeUtils.dp2px(14.0F) : 0,
                        0,
                        position == getItemCount() - 1 ? SizeUtils.dp2px(14.0F) : 0,
                        0);
                // A book counts as selected only when the selection map holds an entry under this
                // group's computeId and that entry's group has the book's id in its selected-book
                // map; any exception inside the lookup yields false.
                holder.setEditState(
                        Maybe.ofNullable(editModeProvider)
                                .map(Supplier::get)
                                .orElse(false),
                        Maybe.ofNullable(selectedMapProvider)
                                .map(Supplier::get)
                                .map(map -> {
                                    final ShelfInfo shelfInfo = map.get(data.computeId());
                                    if (shelfInfo == null) {
                                        return false;
                                    }
                                    return Result.from(() -> shelfInfo.getGroupInfo()
                                            .getSelectedBookMap()
                                            .containsKey(bookInfo.getId()))
                                            .getOrElse(false);
                                })
                                .orElse(false)
                );
                // Marks the book as updated when its time is earlier than its update time, e.g.
                // time 100 and update time 200; an exception gives false.
                holder.setHasUpdate(
                        Result.from(() -> bookInfo.getTime() < bookInfo.getUpdateTime())
                                .getOrElse(false));
                // The item is redrawn after the listener runs, so it shows any change the listener
                // made.
                holder.itemView.setOnClickListener(v -> {
                    Maybe.ofNullable(itemClickListener)
                            .ifPresent(listener -> listener.accept(bookInfo, data));
                    rvBookGroup.getAdapter().notifyItemChanged(position);
                });
                holder.itemView.setOnLongClickListener(v -> {
                    // Edit mode is read before the drag listener runs, so the refresh below
                    // follows the mode the press started in.
                    final boolean editMode = Maybe.ofNullable(editModeProvider)
                            .map(Supplier::get)
                            .orElse(false);
                    Maybe.ofNullable(dragListener)
                            .ifPresent(listener -> listener.accept(bookInfo, data));
                    holder.getDragView().startDrag(
                            ClipData.newPlainText("", ""),
                            new View.DragShadowBuilder(holder.getDragView()),
                            null,
                            0);
                    // Outside edit mode every item is redrawn so all of them pick up the new
                    // state; in edit mode only this one is. Returning true keeps the tap listener
                    // from also firing.
                    if (editMode) {
                        rvBookGroup.getAdapter().notifyItemChanged(position);
                    } else {
                        rvBookGroup.getAdapter().notifyDataSetChanged();
                    }
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
        // Clears only the text field; the group's stored name is untouched until done is pressed.
        ivGroupNameDelete.setOnClickListener(v -> etGroupName.setText(null));
        etGroupName.setOnClickListener(v -> {
            // A tap opens the editor only when the field is not already focusable, that is, not
            // already editing.
            if (!etGroupName.isFocusable()) {
                showNameEditor();
            }
        });
        etGroupName.setOnKeyListener((v, keyCode, event) -> {
            // Back cancels editing: the stored group name replaces the typed text, and returning
            // false lets the key be handled as usual.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                setNameEditing(true);
                if (data != null && data.getGroupInfo() != null && etGroupName != null) {
                    etGroupName.setText(data.getGroupInfo().getName());
                }
            }
            return false;
        });
        etGroupName.setOnEditorActionListener((v, actionId, event) -> {
            // Done ends editing without a reset and hands the typed name and the group to the name
            // listener.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                setNameEditing(false);
                if (nameChangeListener != null) {
                    nameChangeListener.accept(etGroupName.getText().toString(), data);
                }
            }
            return false;
        });
        etGroupName.setFocusable(false);
        etGroupName.setFocusableInTouchMode(true);
    }

    /**
     * Leaves the editing state: field unfocusable, layout unselected, clear icon hidden, cursor at
     * the start. With reset true and a group bound, the typed text is replaced by the stored name.
     */
    public void setNameEditing(boolean reset) {
        if (etGroupName != null) {
            etGroupName.setFocusable(false);
            if (reset && data != null) {
                etGroupName.setText(data.getGroupInfo().getName());
            }
            groupNameLayout.setSelected(false);
            ivGroupNameDelete.setVisibility(View.GONE);
            etGroupName.setSelection(0, 0);
        }
    }

    public void bindShelf(ShelfInfo shelfInfo) {
        // Ignored until the views are bound, and for shelves that are invalid or not groups;
        // otherwise data, list, name and count are replaced together.
        if (rvBookGroup != null && ShelfInfo.isValid(shelfInfo) && shelfInfo.getType() == ShelfInfo.TYPE_GROUP) {
            this.data = shelfInfo;
            setNameEditing(false);
            list.clear();
            // The sort below reorders only this list, not the group's own book list.
            list.addAll(shelfInfo.getGroupInfo().getBookInfoList());
            // newest books first
            Collections.sort(list, (o1, o2) -> Long.compare(o2.getTime(), o1.getTime()));
            rvBookGroup.getAdapter().notifyDataSetChanged();
            etGroupName.setText(shelfInfo.getGroupInfo().getName());
            // The count label uses the number of books copied, e.g. 5 books fills the string with
            // 5.
            tvGroupContent.setText(getString(R.string.shelf_group_item_content, list.size()));
        }
    }
}
