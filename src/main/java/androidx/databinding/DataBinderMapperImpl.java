package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil asks, as the data-binding build would generate
 * it: the app module's mapper and, through its dependencies, the base adapters' and carbon's
 * (each mapper is added once).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new de.syreren.DataBinderMapperImpl());
  }
}
