package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil asks, as the data-binding build would generate
 * it: the app module's mapper and, through its dependencies, the base adapters' and carbon's.
 * The app's mapper is named, not referenced, so this compiles while its binding classes are left
 * out of the build; carbon's is added directly for the same time (each mapper is added once).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("de.syreren.DataBinderMapperImpl");
    addMapper(new carbon.DataBinderMapperImpl());
  }
}
