// Small stand-in for DBFlow's Operator class, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * column = value, with the value bound as a parameter.
 */
public class Operator implements Condition {

    private final NameAlias nameAlias;

    private Object value;

    private Operator(NameAlias nameAlias) {
        this.nameAlias = nameAlias;
    }

    public static Operator op(NameAlias nameAlias) {
        return new Operator(nameAlias);
    }

    public Operator eq(Object value) {
        this.value = value;
        return this;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(nameAlias.getQuery()).append("=?");
        args.add(value);
    }
}
