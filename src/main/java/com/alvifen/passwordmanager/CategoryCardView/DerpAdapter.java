/*
 * Binds a list of CategoryItem objects to category_card views in a RecyclerView and reports taps
 * by position. The adapter keeps the list reference it is given, so getItemCount and
 * onBindViewHolder read the caller's list directly. setListData replaces that list's contents in
 * place. Each ViewHolder listens for clicks on its whole card and passes the adapter position to
 * the callback set through setItemClickCallback, which has to be set before the first tap.
 */
package com.alvifen.passwordmanager.CategoryCardView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvifen.passwordmanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Category card list adapter. Like the main list's adapter it holds the caller's list itself, so
 * the caller's changes to that list are what it shows.
 */
public class DerpAdapter extends RecyclerView.Adapter<DerpAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<CategoryItem> listData;
    private ItemClickCallback itemClickCallback;

    public interface ItemClickCallback {
        void onItemClick(int p);
    }

    public DerpAdapter(List<CategoryItem> listData, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * Clears the list before copying in, so passing the adapter's own list leaves it empty.
     */
    public void setListData(ArrayList<CategoryItem> tempListData) {
        // No notify call follows, so the RecyclerView shows the new contents only after the caller
        // notifies the adapter.
        listData.clear();
        listData.addAll(tempListData);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.category_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Views are reused across positions, so all three views are set on every bind.
        CategoryItem item = listData.get(position);
        holder.iconView.setImageDrawable(item.getIcon());
        holder.titleView.setText(item.getTitle());
        holder.countView.setText(item.getItemCount());
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView countView;

        private ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.category_icon);
            titleView = itemView.findViewById(R.id.category_title);
            countView = itemView.findViewById(R.id.category_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position at click time, which may differ from the
            // position at bind time. It is NO_POSITION (-1) while a layout update is pending.
            itemClickCallback.onItemClick(getAdapterPosition());
        }
    }
}
