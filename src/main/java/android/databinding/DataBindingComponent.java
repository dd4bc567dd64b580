package android.databinding;

/**
 * The app's binding component, which the data binding compiler would generate. The app declares
 * no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
