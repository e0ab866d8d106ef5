/*
 * Binds the signup form to a Registration user in both directions. setUser stores the user, sets
 * dirty bit 0x1 and requests a rebind; executeBindings then copies first name, last name, mobile,
 * password and email from the user's public fields into five edit views. On a full rebind (bit
 * 0x2) five inverse listeners are attached as text watchers, and each writes its field's edited
 * text straight into the matching public field. The other views, including the country code field
 * and the error texts, are only looked up and exposed, with no values bound to them.
 */
package com.dalrelia.android.customerApp.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrelia.android.customerApp.R;

public class FragmentSignupBindingImpl extends FragmentSignupBinding  {

    /**
     * No included layouts are passed to mapBindings, so all 17 slots come from this layout's own
     * views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 to 5 hold the scroll view and the five bound edit fields, and ids listed here
        // fill slots 6 to 16, giving the 17 that mapBindings is asked for.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.signup_page_rootview, 6);
        sViewsWithIds.put(R.id.root_dummy, 7);
        sViewsWithIds.put(R.id.brand_logo, 8);
        sViewsWithIds.put(R.id.login_form_container, 9);
        sViewsWithIds.put(R.id.username_error_text, 10);
        sViewsWithIds.put(R.id.firstname_error_text, 11);
        sViewsWithIds.put(R.id.lastname_error_text, 12);
        sViewsWithIds.put(R.id.country_code, 13);
        sViewsWithIds.put(R.id.mobile_no_error_text, 14);
        sViewsWithIds.put(R.id.password_error_text, 15);
        sViewsWithIds.put(R.id.signup, 16);
    }
    @NonNull
    private final android.widget.ScrollView scrollView;
    // Inverse bindings: copy the edited text back into the bound user
    private android.databinding.InverseBindingListener firstnameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each first name edit; the text goes straight into the public field, so
            // nothing marks the binding dirty, and with no user bound the edit is dropped.
            String firstnameandroidtextgetValue = TextViewBindingAdapter.getTextString(firstname);
            com.dalrelia.android.customerApp.models.Registration user = mUser;

            boolean userJavaLangObjectNull = false;
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.FirstName = ((String) (firstnameandroidtextgetValue));
            }
        }
    };
    private android.databinding.InverseBindingListener lastnameandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Last name counterpart, with the same rule when the user is null.
            String lastnameandroidtextgetValue = TextViewBindingAdapter.getTextString(lastname);
            com.dalrelia.android.customerApp.models.Registration user = mUser;

            boolean userJavaLangObjectNull = false;
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.LastName = ((String) (lastnameandroidtextgetValue));
            }
        }
    };
    private android.databinding.InverseBindingListener mobileNoandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Mobile number counterpart; the country code field in slot 13 has no listener, so its
            // text never reaches the user.
            String mobileNoandroidtextgetValue = TextViewBindingAdapter.getTextString(mobileNo);
            com.dalrelia.android.customerApp.models.Registration user = mUser;

            boolean userJavaLangObjectNull = false;
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.Mobile = ((String) (mobileNoandroidtextgetValue));
            }
        }
    };
    private android.databinding.InverseBindingListener passwordandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Password counterpart, writing the Password field with the same null rule.
            String passwordandroidtextgetValue = TextViewBindingAdapter.getTextString(password);
            com.dalrelia.android.customerApp.models.Registration user = mUser;

            boolean userJavaLangObjectNull = false;
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.Password = ((String) (passwordandroidtextgetValue));
            }
        }
    };
    private android.databinding.InverseBindingListener userEmailandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // The userEmail view writes to the Email field, so the email entered in this view is
            // stored under Email.
            String userEmailandroidtextgetValue = TextViewBindingAdapter.getTextString(userEmail);
            com.dalrelia.android.customerApp.models.Registration user = mUser;

            boolean userJavaLangObjectNull = false;
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {
                user.Email = ((String) (userEmailandroidtextgetValue));
            }
        }
    };
    // Dirty flag
    private  long mDirtyFlags = -1L;

    public FragmentSignupBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 17-slot array that the private constructor casts
        // to typed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSignupBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the super constructor's parameters; slot 10, the username
        // error text, goes last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.EditText) bindings[13]
            , (com.dalrelia.android.customerApp.common.CustomEditText) bindings[2]
            , (com.dalrelia.android.customerApp.common.CustomTextView) bindings[11]
            , (com.dalrelia.android.customerApp.common.CustomEditText) bindings[3]
            , (com.dalrelia.android.customerApp.common.CustomTextView) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.EditText) bindings[4]
            , (com.dalrelia.android.customerApp.common.CustomTextView) bindings[14]
            , (com.dalrelia.android.customerApp.common.CustomEditText) bindings[5]
            , (com.dalrelia.android.customerApp.common.CustomTextView) bindings[15]
            , (android.view.View) bindings[7]
            , (com.dalrelia.android.customerApp.common.CButton) bindings[16]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.dalrelia.android.customerApp.common.CustomEditText) bindings[1]
            , (com.dalrelia.android.customerApp.common.CustomTextView) bindings[10]
            );
        // The five bound edit fields were cast in the super call, so their tags are cleared here
        // through the inherited fields once the views are placed.
        this.firstname.setTag(null);
        this.lastname.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.mobileNo.setTag(null);
        this.password.setTag(null);
        this.userEmail.setTag(null);
        setRootTag(root);
        // Runs last so the first pass both fills the fields and attaches all five watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2, which executeBindings reads as a full pass, text
                // and watchers alike.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The starting value -1L is nonzero, so bindings are pending until the first pass
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 7 is the one setUser reports through notifyPropertyChanged; other ids return false.
        if (7 == variableId) {
            setUser((com.dalrelia.android.customerApp.models.Registration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable com.dalrelia.android.customerApp.models.Registration User) {
        this.mUser = User;
        synchronized(this) {
            // With flags 0x1 alone the next pass rewrites all five fields and leaves the watchers
            // as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, matching the local field count of 0 passed to the super
        // constructor.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so bits set while this pass runs are kept for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalrelia.android.customerApp.models.Registration currentVal = mUser;
        java.lang.String userMobile = null;
        java.lang.String userLastname = null;
        java.lang.String userFirstname = null;
        java.lang.String userEmailText = null;
        java.lang.String userPassword = null;

        // Mask 0x3 is hit by a new user or a full invalidate; with a null user all five values
        // stay null and the fields are cleared.
        if ((dirtyFlags & 0x3L) != 0) {
                if (currentVal != null) {
                    userMobile = currentVal.Mobile;
                    userLastname = currentVal.LastName;
                    userFirstname = currentVal.FirstName;
                    userEmailText = currentVal.Email;
                    userPassword = currentVal.Password;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.firstname, userFirstname);
            TextViewBindingAdapter.setText(this.lastname, userLastname);
            TextViewBindingAdapter.setText(this.mobileNo, userMobile);
            TextViewBindingAdapter.setText(this.password, userPassword);
            TextViewBindingAdapter.setText(this.userEmail, userEmailText);
        }
        // Watchers are attached only on a full invalidate, so each is registered once, not again
        // on every setUser.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.firstname, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, firstnameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.lastname, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, lastnameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mobileNo, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mobileNoandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.password, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, passwordandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.userEmail, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, userEmailandroidTextAttrChanged);
        }
    }
}
