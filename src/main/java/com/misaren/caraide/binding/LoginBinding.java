/*
 * Binds the login layout, giving typed access to the username and password fields, the visibility
 * toggle, the login button, the forget and sign-up texts and the ImageView in slot 7. Callers
 * obtain an instance from inflate or bind, and the constructor maps 8 slots, attaches the binding
 * to the root and schedules the first rebind. There are no layout variables or observed fields, so
 * the binding only records and clears a dirty flag under its instance lock.
 */
package com.misaren.caraide.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaren.caraide.R;

public class LoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 1 to 7; slot 0, the linear root, is matched by its binding tag, so the
        // array needs 8 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_username, 1);
        sViewsWithIds.put(R.id.et_password, 2);
        sViewsWithIds.put(R.id.iv_visible, 3);
        sViewsWithIds.put(R.id.btn_login, 4);
        sViewsWithIds.put(R.id.tv_forget, 5);
        sViewsWithIds.put(R.id.tv_sign_up, 6);
        sViewsWithIds.put(R.id.iv_wx_login, 7);
    }

    @NonNull
    public final Button btnLogin;
    @NonNull
    public final AppCompatEditText etPassword;
    @NonNull
    public final AppCompatEditText etUsername;
    @NonNull
    public final ImageButton ivVisible;
    @NonNull
    public final ImageView ivWxLogin;
    @NonNull
    public final TextView tvForget;
    @NonNull
    public final TextView tvSignUp;
    private final LinearLayout linearRoot;
    /**
     * Holds the value 1 while a rebind is pending and 0 after executeBindings.
     */
    private long mDirtyFlags;

    public LoginBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with all bits set so the instance is pending until the flags are normalized by
        // invalidateAll.
        this.mDirtyFlags = -1L;
        // Collects the 8 slots in one pass. Each cast below assumes the layout declares exactly
        // that view type; for example, slot 3 must be an ImageButton.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnLogin = (Button) bindings[4];
        this.etPassword = (AppCompatEditText) bindings[2];
        this.etUsername = (AppCompatEditText) bindings[1];
        this.ivVisible = (ImageButton) bindings[3];
        this.ivWxLogin = (ImageView) bindings[7];
        this.linearRoot = (LinearLayout) bindings[0];
        // Clears the binding tag that let mapBindings find the root in slot 0.
        this.linearRoot.setTag(null);
        this.tvForget = (TextView) bindings[5];
        this.tvSignUp = (TextView) bindings[6];
        // Attaches this binding to the root for lookup through DataBindingUtil.
        setRootTag(root);
        // Called after every field is set, because the rebind it requests may run executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Writes the flag under the lock that is shared with executeBindings.
            this.mDirtyFlags = 1L;
        }
        // Defers the actual pass to the rebind scheduler.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true whenever the flag is not zero.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (0 was passed to super), so changes are never accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Copies and zeroes the flags while holding the lock.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding for it, optionally attaching
        // the view to root.
        return (LoginBinding) DataBindingUtil.inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and sends the root through bind's tag check.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged layout/activity_login_0 is accepted; passing any other view throws a
        // RuntimeException.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginBinding(bindingComponent, view);
    }
}
