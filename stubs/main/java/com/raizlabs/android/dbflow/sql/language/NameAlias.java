// Small stand-in for DBFlow's NameAlias class, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/**
 * A column name.
 */
public class NameAlias {

    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    /**
     * The name quoted for SQL.
     */
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }
}
