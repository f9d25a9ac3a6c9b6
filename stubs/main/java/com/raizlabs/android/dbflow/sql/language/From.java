// Small stand-in for DBFlow's From class, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one model's table. where() adds conditions, joined by AND; rows load through the
 * model's adapter.
 */
public class From<T> {

    private final Class<T> table;

    private final boolean count;

    private final OperatorGroup conditions = OperatorGroup.clause();

    From(Class<T> table, boolean count) {
        this.table = table;
        this.count = count;
    }

    public From<T> where(Condition... conditions) {
        for (Condition condition : conditions) {
            this.conditions.and(condition);
        }
        return this;
    }

    public List<T> queryList() {
        return query("");
    }

    /**
     * The first row, or null when none matches.
     */
    public T querySingle() {
        List<T> list = query(" LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * True when the query finds a row, or for a count query, a count above 0.
     */
    public boolean hasData(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args) + " LIMIT 1";
        try (FlowCursor cursor = database.rawQuery(sql, args.toArray())) {
            return cursor.moveToFirst() && (!count || cursor.getLong(0) > 0);
        }
    }

    private List<T> query(String suffix) {
        ModelAdapter<T> adapter = FlowManager.getInstanceAdapter(table);
        DatabaseWrapper database = FlowManager.getDatabaseForTable(table).getWritableDatabase();
        List<Object> args = new ArrayList<>();
        String sql = toSql(args) + suffix;
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = database.rawQuery(sql, args.toArray())) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    private String toSql(List<Object> args) {
        StringBuilder sql = new StringBuilder("SELECT ")
                .append(count ? "COUNT(*)" : "*")
                .append(" FROM ")
                .append(FlowManager.getInstanceAdapter(table).getTableName());
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendTo(sql, args);
        }
        return sql.toString();
    }
}
