// Small stand-in for DBFlow's Property class, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A column of a model's table, holding values of type T.
 */
public class Property<T> implements IProperty {

    private final NameAlias nameAlias;

    public Property(Class<?> table, String columnName) {
        this.nameAlias = new NameAlias(columnName);
    }

    @Override
    public NameAlias getNameAlias() {
        return nameAlias;
    }

    public Operator eq(T value) {
        return Operator.op(nameAlias).eq(value);
    }

    public Operator is(T value) {
        return eq(value);
    }
}
