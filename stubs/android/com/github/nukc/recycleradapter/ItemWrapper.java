// Stand-in for nukc RecyclerAdapter (com.github.nukc:recycleradapter, Java line), which is not served here.
package com.github.nukc.recycleradapter;

/** The layout of one row (also used as its view type) and the holder class made for it. */
public class ItemWrapper {

    private final int layoutResId;
    private final Class<?> holderClass;

    public ItemWrapper(int layoutResId, Class<?> holderClass) {
        this.layoutResId = layoutResId;
        this.holderClass = holderClass;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public Class<?> getHolderClass() {
        return holderClass;
    }
}
