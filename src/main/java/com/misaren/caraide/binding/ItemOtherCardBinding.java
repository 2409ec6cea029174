/*
 * Binds the item_other_card row: a RelativeLayout root with a logo ImageView, a card number shown
 * in LetterSpacingTextView, and a TextView from tv_default. Instances come from bind, which checks
 * the root tag, or from DataBindingUtil.inflate; both run the constructor. The constructor maps
 * four slots and stores the binding on the root. Pending-rebind state lives in dirtyFlags, which
 * invalidateAll sets and executeBindings clears under the instance lock.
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
import com.misaren.caraide.view.LetterSpacingTextView;

public class ItemOtherCardBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Ids receive slots 1 to 3 in the order they are put; slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static{

        viewsWithIds.put(R.id.iv_fuel_logo, 1);

        viewsWithIds.put(R.id.tv_fuel_card_number, 2);

        viewsWithIds.put(R.id.tv_default, 3);

    }

    // views

    public final TextView defaultText;

    /**
     * Typed as LetterSpacingTextView, so the view at tv_fuel_card_number must be that class or a
     * subclass for the cast to succeed.
     */
    public final LetterSpacingTextView cardNumberText;

    public final ImageView logoImage;

    public final RelativeLayout rootLayout;

    private long dirtyFlags = -1L;

    public ItemOtherCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Four slots: the root at 0 and the three ids at 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);

        this.defaultText =  (TextView) bindings[3];

        this.cardNumberText =  (LetterSpacingTextView) bindings[2];

        this.logoImage =  (ImageView) bindings[1];

        this.rootLayout =  (RelativeLayout) bindings[0];

        // Clears the layout tag that bind checked, so the same root cannot be bound a second time.
        this.rootLayout.setTag(null);

        // Stores this binding on the root so DataBindingUtil.getBinding can find it from the view
        // later.
        setRootTag(root);

        invalidateAll();

    }

    @Override
    public void invalidateAll() {

        synchronized(this) {

                dirtyFlags = 0x1L;

        }

        // Queues executeBindings instead of running it inside this call.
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

        // This layout declares no variables, so every id is rejected.
        boolean variableSet = false;

        return variableSet;

    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;

        synchronized(this) {

            dirtyFlags = this.dirtyFlags;

            // The flags are claimed and zeroed in one locked step, so a concurrent invalidateAll
            // is not overwritten.
            this.dirtyFlags = 0;

        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {

            default :

                // No observable fields exist, so every change is ignored and returns false.
                return false;

        }

    }

    public static ItemOtherCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemOtherCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {

        // The cast assumes DataBindingUtil maps item_other_card to this class.
        return (ItemOtherCardBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_other_card, root, attachToRoot, bindingComponent);

    }

    public static ItemOtherCardBinding inflate(LayoutInflater inflater) {

        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemOtherCardBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {

        // No parent and no attach, so the returned view is the root and its tag reaches bind
        // unchanged.
        return bind(inflater.inflate(R.layout.item_other_card, null, false), bindingComponent);

    }

    public static ItemOtherCardBinding bind(View view) {

        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());

    }

    public static ItemOtherCardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {

        // Any other tag, or none, throws before the constructor runs.
        if (!"layout/item_other_card_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag()); }

        return new ItemOtherCardBinding(bindingComponent, view);

    }

}
