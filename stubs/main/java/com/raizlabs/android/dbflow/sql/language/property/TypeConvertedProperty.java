// Small stand-in for DBFlow's TypeConvertedProperty class, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column stored as type T through a TypeConverter for the model value of type V. When
 * convertToDB is true, values given to eq() go through the converter first.
 */
public class TypeConvertedProperty<T, V> extends Property<V> {

    public interface TypeConverterGetter {

        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final Class<?> table;

    private final boolean convertToDB;

    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
        super(table, columnName);
        this.table = table;
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Operator eq(V value) {
        if (convertToDB && value != null) {
            return Operator.op(getNameAlias()).eq(getter.getTypeConverter(table).getDBValue(value));
        }
        return super.eq(value);
    }
}
