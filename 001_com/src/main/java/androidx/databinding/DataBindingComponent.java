package androidx.databinding;

/**
 * Per-app component interface of data binding. The app's layouts use no instance binding
 * adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
