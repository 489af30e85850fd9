/*
 * Fills a list with exactly one row, whose text view shows the text field on every bind.
 */
package com.yr.cdread.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qc.pudding.R;

public class MemberChargeEmptyAdapter extends RecyclerView.Adapter<MemberChargeEmptyAdapter.EmptyViewHolder> {
    private LayoutInflater inflater;
    private String text;

    @NonNull
    @Override
    public EmptyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.qy_layout_member_charge_empty_item, parent, false);
        return new EmptyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyViewHolder holder, int position) {
        holder.setText(text);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 1, so the row always exists, and a null text displays as empty.
        return 1;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }

        public void setText(String text) {
            // The view is looked up again on each bind rather than cached, and the layout must
            // contain tv_text or the next call fails on a null reference.
            TextView textView = itemView.findViewById(R.id.tv_text);
            textView.setText(text);
        }
    }
}
