package android.databinding;

/** Handed to DataBinderMapper by the data binding runtime; the app has no binding adapters to offer. */
public interface DataBindingComponent {
}
