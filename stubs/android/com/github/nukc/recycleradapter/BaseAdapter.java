// Stand-in for nukc RecyclerAdapter (com.github.nukc:recycleradapter, Java line), which is not served here.
// Public here (the library keeps it package-private) so that callers can cast to it.
package com.github.nukc.recycleradapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Holds the item list; every change is followed by the matching notify call. */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {

    protected List<T> mDataList;

    public BaseAdapter() {
        this(new ArrayList<T>());
    }

    public BaseAdapter(List<T> dataList) {
        mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /** Replaces all items. */
    public void refresh(List<T> dataList) {
        if (dataList != mDataList) {
            mDataList.clear();
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void add(int position, T data) {
        mDataList.add(position, data);
        notifyItemInserted(position);
    }

    /** Appends items at the end. */
    public void addAll(List<T> dataList) {
        int start = mDataList.size();
        mDataList.addAll(dataList);
        notifyItemRangeInserted(start, dataList.size());
    }

    public void change(int position, T data) {
        mDataList.set(position, data);
        notifyItemChanged(position);
    }

    public void remove(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
    }
}
