package androidx.databinding;

/**
 * The app-level mapper that the data binding compiler generates and DataBindingUtil creates: it
 * merges the mapper of the app module, which is looked up by name when a layout is first bound.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("io.dralatia.prilera.DataBinderMapperImpl");
    }
}
