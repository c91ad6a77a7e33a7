package android.databinding;

/**
 * The layouts use no binding adapters, so the component declares no getters.
 */
public interface DataBindingComponent {
}
