// Small stand-in for DBFlow's Select class, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

/**
 * SELECT * or, for SQLite.selectCountOf(), SELECT COUNT(*).
 */
public class Select {

    private final boolean count;

    public Select() {
        this(false);
    }

    Select(boolean count) {
        this.count = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, count);
    }
}
