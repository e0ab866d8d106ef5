/* Stand-in for the data-binding runtime's android.databinding.OnRebindCallback (library 3.2.x is not served): hooks
   around ViewDataBinding.executePendingBindings. */
package android.databinding;

public abstract class OnRebindCallback<T extends ViewDataBinding> {
    /** Returning false cancels this rebind; every callback then gets onCanceled. */
    public boolean onPreBind(T binding) {
        return true;
    }

    public void onCanceled(T binding) {
    }

    public void onBound(T binding) {
    }
}
