/*
 * Holds the views of the item_gridview_share layout: a RelativeLayout root with an ImageView and a
 * TextView found by id. Every inflate overload ends in the constructor, either through
 * DataBindingUtil.inflate or through bind, which requires the root tag to read
 * layout/item_gridview_share_0. The constructor fills a three-slot array from the view tree and
 * keeps the image and text as public fields and the root as a private one. It then schedules a
 * rebind, which it tracks only in dirtyFlags, guarded by synchronized(this).
 */
package com.misaren.caraide.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaren.caraide.R;

public class ItemGridviewShareBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so ids
     * start at 1.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static{

        viewsWithIds.put(R.id.image, 1);

        viewsWithIds.put(R.id.text, 2);

    }

    // views

    public final ImageView imageView;

    private final RelativeLayout rootLayout;

    public final TextView textView;

    private long dirtyFlags = -1L;

    public ItemGridviewShareBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Three slots: the root plus the two ids above. The count must be one more than the
        // largest index, here 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);

        // The cast throws ClassCastException if the view with that id in the layout is of another
        // type.
        this.imageView =  (ImageView) bindings[1];

        this.rootLayout =  (RelativeLayout) bindings[0];

        // Clears the layout tag that bind checked, so binding this root again through bind would
        // throw.
        this.rootLayout.setTag(null);

        this.textView =  (TextView) bindings[2];

        setRootTag(root);

        // Comes after all fields and the root tag are set, so the rebind it schedules sees a
        // complete binding.
        invalidateAll();

    }

    @Override
    public void invalidateAll() {

        // The same lock guards executeBindings, so setting and clearing the flag cannot
        // interleave.
        synchronized(this) {

                dirtyFlags = 0x1L;

        }

        // requestRebind schedules executeBindings for later instead of running it in this call.
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {

        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }

        }

        return false;

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // No variables are declared for this layout, so every id is rejected with false.
        boolean variableSet = false;

        return variableSet;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized(this) {

            dirtyFlags = this.dirtyFlags;

            // Zeroing under the lock makes hasPendingBindings return false once this run has taken
            // the flags.
            this.dirtyFlags = 0;

        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            default :

                return false;

        }

    }

    public static ItemGridviewShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemGridviewShareBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {

        return (ItemGridviewShareBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_gridview_share, root, attachToRoot, bindingComponent);

    }

    public static ItemGridviewShareBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemGridviewShareBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {

        return bind(inflater.inflate(R.layout.item_gridview_share, null, false), bindingComponent);

    }

    public static ItemGridviewShareBinding bind(View view) {

        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemGridviewShareBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {

        // The tag must match exactly; any other layout's root, or a view with no tag, throws
        // RuntimeException.
        if (!"layout/item_gridview_share_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }

        return new ItemGridviewShareBinding(bindingComponent, view);

    }

}
