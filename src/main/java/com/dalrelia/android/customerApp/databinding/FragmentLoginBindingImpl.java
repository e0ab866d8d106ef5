/*
 * Binds the login screen's layout to a LoginDetails user in both directions. setUser stores the
 * user, sets a dirty bit and asks for a rebind, and executeBindings then copies username and
 * password into the two edit fields. Two inverse listeners, attached as text watchers on a full
 * rebind, write each edit back through the user's setters. The mDirtyFlags bits, read and cleared
 * under the instance lock, decide which of these steps a rebind runs.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrelia.android.customerApp.R;

public class FragmentLoginBindingImpl extends FragmentLoginBinding  {

    /**
     * No included layouts are passed to mapBindings, so every slot comes from this layout's own
     * views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array; slots 0 to 2 hold the scroll view and the
        // two edit fields, and slots 3 to 8 hold the views listed here, which is why mapBindings
        // is asked for 9 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.root_dummy, 3);
        sViewsWithIds.put(R.id.brand_logo, 4);
        sViewsWithIds.put(R.id.loginText, 5);
        sViewsWithIds.put(R.id.login_form_container, 6);
        sViewsWithIds.put(R.id.forgot_password, 7);
        sViewsWithIds.put(R.id.login, 8);
    }
    @NonNull
    private final android.widget.ScrollView scrollView;
    @NonNull
    private final com.dalrelia.android.customerApp.common.CustomEditText usernameEditText;
    @NonNull
    private final com.dalrelia.android.customerApp.common.CustomEditText passwordEditText;
    // Inverse binding: copies the edited text back into the bound user
    private android.databinding.InverseBindingListener usernameEditTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change of the username field; if no user is bound the edit is
            // dropped, and writing to the user does not set a dirty bit or request a rebind.
            String usernameEditTextgetValue = TextViewBindingAdapter.getTextString(usernameEditText);
            com.dalrelia.android.customerApp.models.LoginDetails user = mUser;

            boolean userJavaLangObjectNull = false;
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.setUsername(((String) (usernameEditTextgetValue)));
            }
        }
    };
    /**
     * Same path for the password field, writing through setPassword, with the same rule when the
     * user is null.
     */
    private android.databinding.InverseBindingListener passwordEditTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String passwordEditTextgetValue = TextViewBindingAdapter.getTextString(passwordEditText);
            com.dalrelia.android.customerApp.models.LoginDetails user = mUser;

            boolean userJavaLangObjectNull = false;
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.setPassword(((String) (passwordEditTextgetValue)));
            }
        }
    };
    // Dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and fills a 9-slot array, which the private constructor
     * then casts into typed views.
     */
    public FragmentLoginBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.dalrelia.android.customerApp.common.CButton) bindings[7]
            , (com.dalrelia.android.customerApp.common.CButton) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (com.dalrelia.android.customerApp.common.CustomTextView) bindings[5]
            , (android.view.View) bindings[3]
            );
        // Slots 0 to 2 are the views with bound values; clearing their tags after they are taken
        // leaves the tag free for other uses.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.usernameEditText = (com.dalrelia.android.customerApp.common.CustomEditText) bindings[1];
        this.usernameEditText.setTag(null);
        this.passwordEditText = (com.dalrelia.android.customerApp.common.CustomEditText) bindings[2];
        this.passwordEditText.setTag(null);
        setRootTag(root);
        // Called last, so the first rebind both fills the fields and attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing; bit 0x2 alone is enough, since executeBindings treats
                // it as covering the text update as well.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The starting value -1L is nonzero, so a binding counts as pending until its first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted, the same id setUser passes to notifyPropertyChanged; any
        // other id returns false and leaves the binding unchanged.
        if (7 == variableId) {
            setUser((com.dalrelia.android.customerApp.models.LoginDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable com.dalrelia.android.customerApp.models.LoginDetails User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x1 marks a replaced user: with flags 0x1 the next pass rewrites both fields but
            // does not touch the watchers.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the super constructor is given a local field
        // count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a setUser that lands during this pass sets its
        // bit again for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalrelia.android.customerApp.models.LoginDetails currentVal = mUser;
        java.lang.String userUsername = null;
        java.lang.String userPassword = null;

        // Mask 0x3 matches either a new user (0x1) or a full invalidate (0x2); with a null user
        // both values stay null, which clears the fields.
        if ((dirtyFlags & 0x3L) != 0) {
                if (currentVal != null) {
                    userUsername = currentVal.getUsername();
                    userPassword = currentVal.getPassword();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.usernameEditText, userUsername);
            TextViewBindingAdapter.setText(this.passwordEditText, userPassword);
        }
        // Watchers are attached only on a full invalidate, so changing the user does not register
        // them again.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.usernameEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, usernameEditTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, passwordEditTextAttrChanged);
        }
    }
}
