/*
 * Callback that adapters call with a clicked row's item and a position.
 */
package com.misaren.caraide.adapter.base;

public interface OnItemClickListener<T> {
    void onItemClick(T t, int position);
}
