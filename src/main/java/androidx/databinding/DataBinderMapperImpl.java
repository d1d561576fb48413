package androidx.databinding;

/**
 * The app-level mapper that the data binding compiler generates and DataBindingUtil creates: it
 * merges the mapper of the app module, which is looked up by name when a layout is first bound.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new io.dralatia.prilera.DataBinderMapperImpl());
    }

    // The module mapper builds some bindings itself; these open the binding steps it needs.
    public static Object[] mapBindings(DataBindingComponent component, android.view.View root, int count,
            ViewDataBinding.IncludedLayouts includes, android.util.SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(component, root, count, includes, viewsWithIds);
    }

    public static void setRootTag(ViewDataBinding binding, android.view.View root) {
        binding.setRootTag(root);
    }

    public static void setContainedBinding(ViewDataBinding binding, ViewDataBinding included) {
        binding.setContainedBinding(included);
    }
}
