// Small stand-in for DBFlow's OperatorGroup class, written from this app's callers.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined by AND or OR in the order added. A group inside another is put in parentheses.
 * The joiner given with the first condition is not used.
 */
public class OperatorGroup implements Condition {

    private final List<Condition> conditions = new ArrayList<>();

    private final List<String> joiners = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(Condition condition) {
        return add(" AND ", condition);
    }

    public OperatorGroup or(Condition condition) {
        return add(" OR ", condition);
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                sql.append(joiners.get(i));
            }
            Condition condition = conditions.get(i);
            if (condition instanceof OperatorGroup) {
                sql.append('(');
                condition.appendTo(sql, args);
                sql.append(')');
            } else {
                condition.appendTo(sql, args);
            }
        }
    }

    private OperatorGroup add(String joiner, Condition condition) {
        joiners.add(joiner);
        conditions.add(condition);
        return this;
    }
}
