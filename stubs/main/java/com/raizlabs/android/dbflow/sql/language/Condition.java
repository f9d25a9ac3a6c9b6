// Part of the small stand-in for DBFlow's query classes, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A piece of a WHERE clause: it appends SQL with '?' placeholders and adds their values to args.
 */
public interface Condition {

    void appendTo(StringBuilder sql, List<Object> args);
}
