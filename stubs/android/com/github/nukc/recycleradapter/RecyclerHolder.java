// Stand-in for nukc RecyclerAdapter (com.github.nukc:recycleradapter, Java line), which is not served here.
package com.github.nukc.recycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerHolder<T> extends RecyclerView.ViewHolder {

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBindView(T data);
}
