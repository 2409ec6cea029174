/*
 * Holds one RecyclerView row, built either around a given view or by inflating a data-binding
 * layout, and exposes that layout's binding to subclasses.
 */
package com.misaren.caraide.adapter.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<T,D extends ViewDataBinding> extends RecyclerView.ViewHolder {

    SparseArray<View> views;
    public View rootView;
    protected D binding;

    public BaseViewHolder(View view) {
        super(view);
        views = new SparseArray<>();
        rootView = view;
    }

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        // On this path binding is set but views and rootView stay null, so getRootView returns
        // null.
        super(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false).getRoot());
        this.binding = DataBindingUtil.getBinding(this.itemView);
    }


    public void bind(T obj,int position) {
        // Needs the layout constructor, since the view constructor leaves binding null.
        binding.executePendingBindings();
    }

    public D getBinding() {
        return binding;
    }

    public View getRootView() {
        return rootView;
    }
}
