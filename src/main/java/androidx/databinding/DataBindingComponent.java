package androidx.databinding;

/**
 * Stands in for the interface that the data binding processor generates for the app. The app's
 * layouts use no binding adapters that need a component instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
