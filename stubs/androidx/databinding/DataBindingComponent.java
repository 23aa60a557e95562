// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served on Maven Central).
package androidx.databinding;

/** Passed through to the binding classes; the app's bindings use no instance adapters, so it has no members. */
public interface DataBindingComponent {
}
