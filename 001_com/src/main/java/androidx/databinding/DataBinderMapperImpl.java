package androidx.databinding;

/**
 * Mapper that DataBindingUtil creates in its static initializer. It merges the app's own mapper,
 * which brings in the data-binding library's mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fenrelia.marketframework.DataBinderMapperImpl());
  }
}
