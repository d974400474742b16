package androidx.databinding;

/**
 * The data binding compiler generates this interface with a getter for each class that holds
 * instance binding adapters. The app's bindings use only static adapters, so it has no members.
 */
public interface DataBindingComponent {
}
