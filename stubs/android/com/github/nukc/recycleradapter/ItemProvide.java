// Stand-in for nukc RecyclerAdapter (com.github.nukc:recycleradapter, Java line), which is not served here.
package com.github.nukc.recycleradapter;

public interface ItemProvide {
    /** The row layout and holder class for the item at this adapter position. */
    ItemWrapper getItemHolder(int position);
}
