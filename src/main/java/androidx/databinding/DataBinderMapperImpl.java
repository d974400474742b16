package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates by name. It registers the app's mapper; addMapper also
 * registers that mapper's dependencies (the base adapters mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dalveno.generic.DataBinderMapperImpl());
    }
}
