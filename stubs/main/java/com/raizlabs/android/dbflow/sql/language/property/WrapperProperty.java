// Small stand-in for DBFlow's WrapperProperty class, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * A column stored as type T for a model value of type V, such as an enum stored by name.
 */
public class WrapperProperty<T, V> extends Property<V> {

    public WrapperProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
