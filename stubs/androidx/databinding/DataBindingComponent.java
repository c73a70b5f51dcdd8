/*
 * Stand-in for androidx.databinding:databinding-runtime (not served by Maven Central).
 * The per-app component that generated code would extend; the tree only passes it along.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
