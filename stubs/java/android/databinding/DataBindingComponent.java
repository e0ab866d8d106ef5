/* Stand-in for the generated android.databinding.DataBindingComponent (no data-binding compiler runs here): empty,
   because the app's only binding adapter is static. */
package android.databinding;

public interface DataBindingComponent {
}
