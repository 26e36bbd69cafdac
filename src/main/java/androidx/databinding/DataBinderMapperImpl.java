package androidx.databinding;

/**
 * Stands in for the mapper that the data binding processor generates for the app. DataBindingUtil
 * creates it once and asks it for the binding of each layout; it hands every lookup on to the app
 * module's mapper, which in turn names the base adapters and the uilib mapper as its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.talbevel.teacher.ui.DataBinderMapperImpl());
    }
}
