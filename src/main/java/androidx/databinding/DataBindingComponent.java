package androidx.databinding;

/**
 * The binding component that the data binding compiler generates for an app. It has a getter for
 * each class whose binding adapters are instance methods; the binding adapters of this app are
 * all static, so it has none. The bindings accept it and pass it on.
 */
public interface DataBindingComponent {
}
