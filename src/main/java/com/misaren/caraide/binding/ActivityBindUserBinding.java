/*
 * Holds typed references to the views of the activity_bind_user layout and its nested toolbar
 * binding. A static table assigns each view a slot in a six-entry array, and the constructor reads
 * the two buttons, the two text inputs, the root LinearLayout and the ViewToolbarBinding out of
 * that array. No variables can be set, so the only change tracked is a signal from the nested
 * toolbar, which sets dirty bit 1, while invalidateAll sets bit 2. Invalidation, pending checks
 * and rebinding are all passed on to the toolbar binding, so the two refresh together.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.misaren.caraide.R;

public class ActivityBindUserBinding extends ViewDataBinding {
    /**
     * Describes the layouts nested in this one, sized for six slots to match the six-entry
     * bindings array.
     */
    private static final IncludedLayouts INCLUDES;
    /**
     * Maps view ids to the fixed slots 2 to 5; slot 0 is the root and slot 1 is the included
     * toolbar, so neither appears here.
     */
    private static final SparseIntArray viewsIdMap;
    public final Button btnBindWeichat;
    public final Button btnSendCode;
    public final TextInputEditText etCode;
    public final TextInputEditText etUsername;
    /**
     * Bit flags of pending work: 1 means the nested toolbar reported a change, 2 means everything
     * is invalid, and 0 means nothing is pending.
     */
    private long dirtyFlags;
    public final LinearLayout rootLayout;
    public final ViewToolbarBinding toolbar;

    static {
        INCLUDES = new IncludedLayouts(6);
        // the toolbar layout is included at binding index 1 of the root
        INCLUDES.setIncludes(0, new String[]{"view_toolbar_binding"}, new int[]{1}, new int[]{R.layout.view_toolbar_binding});
        viewsIdMap = new SparseIntArray();
        viewsIdMap.put(R.id.et_username, 2);
        viewsIdMap.put(R.id.et_code, 3);
        viewsIdMap.put(R.id.btn_send_code, 4);
        viewsIdMap.put(R.id.btn_bindweichat, 5);
    }

    public ActivityBindUserBinding(DataBindingComponent bindingComponent, View view) {
        // The last argument 1 reserves one observed local field, id 0, which onFieldChange treats
        // as the toolbar.
        super(bindingComponent, view, 1);
        Object[] bindings = mapBindings(bindingComponent, view, 6, INCLUDES, viewsIdMap);
        // Starts with every bit set, so the binding counts as dirty until invalidateAll narrows
        // the flags to 2 at the end of the constructor.
        this.dirtyFlags = -1;
        this.btnBindWeichat = (Button) bindings[5];
        this.btnSendCode = (Button) bindings[4];
        this.etCode = (TextInputEditText) bindings[3];
        this.etUsername = (TextInputEditText) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout string tag that bind checked, so the static bind on this same root
        // view fails its tag check afterwards.
        this.rootLayout.setTag(null);
        this.toolbar = (ViewToolbarBinding) bindings[1];
        setContainedBinding(this.toolbar);
        setRootTag(view);
        // Must come after every field is assigned, because invalidateAll dereferences toolbar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        // Invalidates the nested toolbar as well, so a full refresh reaches both bindings.
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding has no dirty bits of its own, work queued in the toolbar binding
        // still counts as pending.
        if (this.toolbar.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every variableId is refused and nothing is stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one the constructor reserves; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeToolbar((ViewToolbarBinding) object, fieldId);
            default:
                return false;
        }
    }

    // marks the included toolbar as dirty
    private boolean onChangeToolbar(ViewToolbarBinding Toolbar, int fieldId) {
        // Only fieldId 0 marks the binding dirty; for example, with dirtyFlags at 0, fieldId 0 ORs
        // in 1 to give 1 and returns true, while any other fieldId leaves the flags unchanged and
        // returns false.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reads and clears the flags under the lock, so a change that arrives during the
            // rebind sets fresh bits instead of being lost.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the toolbar binding's pending work, which hasPendingBindings here also reports.
        executeBindingsOn(this.toolbar);
    }

    public static ActivityBindUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBindUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns this binding type for it.
        return DataBindingUtil.inflate(inflater, R.layout.activity_bind_user, root, attachToRoot, bindingComponent);
    }

    public static ActivityBindUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBindUserBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then relies on bind to check the root's
        // layout tag.
        return bind(inflater.inflate(R.layout.activity_bind_user, null, false), bindingComponent);
    }

    public static ActivityBindUserBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBindUserBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag; any other tag, including null, throws a
        // RuntimeException that names the tag found.
        if ("layout/activity_bind_user_0".equals(view.getTag())) {
            return new ActivityBindUserBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
