/*
 * Binds the documents layout, which includes a toolbar sub-layout with its own ViewToolbarBinding,
 * alongside the two image rows, the preview and upload texts and the submit button. The
 * constructor maps 10 slots, registers the included binding as a child and observes it as local
 * field 0. Dirty state uses two bits: value 1 means the toolbar binding reported a change, and
 * value 2 means a full invalidation. Invalidation, pending checks and executeBindings each pass on
 * to the child, so the child is always refreshed together with this binding.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misaren.caraide.R;

public class DocumentsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Describes includes for 10 slots. The view in slot 1, the linear root, contains one
        // include tagged view_toolbar_binding, which goes into slot 2 as a binding for
        // R.layout.view_toolbar_binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, new String[]{"view_toolbar_binding"}, new int[]{2}, new int[]{R.layout.view_toolbar_binding});
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 9 come from ids. Slots 0 and 1 are found by binding tags, and slot 2 holds
        // the included binding rather than a view.
        sViewsWithIds.put(R.id.iv_driving_jsz, 3);
        sViewsWithIds.put(R.id.tv_upload_jsz, 4);
        sViewsWithIds.put(R.id.iv_preview_jsz, 5);
        sViewsWithIds.put(R.id.iv_driving_xsz, 6);
        sViewsWithIds.put(R.id.tv_upload_xsz, 7);
        sViewsWithIds.put(R.id.iv_preview_xsz, 8);
        sViewsWithIds.put(R.id.btn_submit_save_msg, 9);
    }

    @NonNull
    public final Button btnSubmitSaveMsg;
    @NonNull
    public final ImageView ivDrivingJsz;
    @NonNull
    public final ImageView ivDrivingXsz;
    @NonNull
    public final TextView ivPreviewJsz;
    @NonNull
    public final TextView ivPreviewXsz;
    @NonNull
    public final ViewToolbarBinding toolbarInclude;
    @NonNull
    public final TextView tvUploadJsz;
    @NonNull
    public final TextView tvUploadXsz;
    private final ScrollView scrollRoot;
    private final LinearLayout linearRoot;
    /**
     * Bit value 1 is set by onChangeToolbar and bit value 2 by invalidateAll; any nonzero value
     * counts as pending.
     */
    private long mDirtyFlags;

    public DocumentsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed local field, index 0, which onFieldChange maps to the
        // included toolbar binding.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnSubmitSaveMsg = (Button) bindings[9];
        // Slot 2 holds a ViewToolbarBinding object built from the include, not a View.
        this.toolbarInclude = (ViewToolbarBinding) bindings[2];
        // Registers the included binding as a child of this one. Without this call it would not be
        // tied to this binding's lifecycle or rebind scheduling.
        setContainedBinding(this.toolbarInclude);
        this.ivDrivingJsz = (ImageView) bindings[3];
        this.ivDrivingXsz = (ImageView) bindings[6];
        this.ivPreviewJsz = (TextView) bindings[5];
        this.ivPreviewXsz = (TextView) bindings[8];
        this.scrollRoot = (ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.linearRoot = (LinearLayout) bindings[1];
        this.linearRoot.setTag(null);
        this.tvUploadJsz = (TextView) bindings[4];
        this.tvUploadXsz = (TextView) bindings[7];
        setRootTag(root);
        // Runs last because it calls toolbarInclude.invalidateAll, so the child must already be
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the full-invalidation bit (value 2), replacing any toolbar bit that was
            // pending.
            this.mDirtyFlags = 2L;
        }
        // Also marks the child dirty, so that executeBindingsOn below refreshes the toolbar views
        // as well.
        this.toolbarInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks the local flags first, under the lock.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Even with no local work, the binding is pending while the included toolbar binding still
        // has pending work.
        if (this.toolbarInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included toolbar binding; any other index is ignored and returns
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeToolbar((ViewToolbarBinding) object, fieldId);
        }
        return false;
    }

    /**
     * A fieldId of 0 marks this binding dirty with bit value 1 and returns true so a rebind is
     * requested. Any other fieldId returns false.
     */
    private boolean onChangeToolbar(ViewToolbarBinding Toolbar, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Uses OR so that a pending full invalidation (value 2) is kept; for example,
                    // 2 becomes 3.
                    this.mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reads and clears both bits together before the child is processed.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Runs the included toolbar binding's pending work as part of this pass.
        executeBindingsOn(this.toolbarInclude);

    }

    @NonNull
    public static DocumentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards the call with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DocumentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and its include and returns the binding, which is
        // cast to this class.
        return (DocumentsBinding) DataBindingUtil.inflate(inflater, R.layout.activity_documents, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DocumentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DocumentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the root tag.
        return bind(inflater.inflate(R.layout.activity_documents, null, false), bindingComponent);
    }

    @NonNull
    public static DocumentsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DocumentsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the view is the documents layout root, tagged layout/activity_documents_0.
        if (!"layout/activity_documents_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DocumentsBinding(bindingComponent, view);
    }
}
