/*
 * Keeps a RecyclerView's items in a list and binds each row by handing its item and position to
 * the holder's bind. It then wires a click that reports the row to the single OnItemClickListener.
 * Most mutators change the list and fire the matching notify call so the RecyclerView can animate.
 * removeItem and retainItems change it silently, and refresh is the way to redraw after them or
 * after edits made through getItems.
 */
package com.misaren.caraide.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected OnItemClickListener<T> listener;
    protected List<T> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(final BaseViewHolder holder,final int position) {
        holder.bind(items.get(position),position);
        // The listener is reset on every bind; a row moved by an insert or removal since then
        // reports the place it holds now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                // A row already removed from the adapter reports NO_POSITION, and clicks on it are
                // dropped.
                if (listener != null && current != RecyclerView.NO_POSITION) {
                    // The item is read at click time at the row's current position.
                    listener.onItemClick(items.get(current),current);
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public void removeItem(T t) {
        this.items.remove(t);
    }

    public void retainItems(List<T> newData) {
        this.items.retainAll(newData);
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    public List<T> getItems() {
        // Returns the live list, so changes made through it reach the adapter without any notify
        // call.
        return this.items;
    }

    public void setItems(List<T> newData) {
        // Copies newData into the existing list, so later changes to newData do not reach the
        // adapter.
        this.items.clear();
        this.items.addAll(newData);
        this.notifyDataSetChanged();
    }

    public void insertItem(int position, T t) {
        this.items.add(position, t);
        this.notifyItemInserted(position);
    }

    public void addItem(T t) {
        this.insertItem(this.items.size(), t);
    }

    public void insertItems(int position, List<T> newData) {
        // For items [a, b], insertItems(1, [x, y]) gives [a, x, y, b] and notifies two inserts
        // starting at position 1.
        this.items.addAll(position, newData);
        this.notifyItemRangeInserted(position, newData.size());
    }

    public void addItems(List<T> newData) {
        this.insertItems(this.items.size(), newData);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // toPosition indexes the list after the removal; moving 0 to 2 in [a, b, c] gives [b, c,
        // a].
        T data = this.items.remove(fromPosition);
        this.items.add(toPosition, data);
        this.notifyItemMoved(fromPosition, toPosition);
    }

    public void replaceItem(int position, T t) {
        this.items.remove(position);
        this.items.add(position, t);
        this.notifyItemChanged(position);
    }

    public void removeItemAt(int position) {
        this.items.remove(position);
        this.notifyItemRemoved(position);
    }

    /**
     * Rebinds every row after the caller changed the list or its items directly.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }
}
