// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined by AND / OR in the order added, with SQL's own precedence (AND binds tighter
 * than OR). A group used inside another condition is put in parentheses; empty groups are left
 * out.
 */
public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();
    private final boolean parenthesized;

    private OperatorGroup(boolean parenthesized) {
        this.parenthesized = parenthesized;
    }

    /**
     * A new empty group.
     */
    public static OperatorGroup clause() {
        return new OperatorGroup(true);
    }

    /**
     * The top-level group of a WHERE clause, written without parentheses.
     */
    static OperatorGroup nonGroupingClause() {
        return new OperatorGroup(false);
    }

    public OperatorGroup and(SQLOperator condition) {
        return add(" AND ", condition);
    }

    public OperatorGroup or(SQLOperator condition) {
        return add(" OR ", condition);
    }

    private OperatorGroup add(String separator, SQLOperator condition) {
        conditions.add(condition);
        separators.add(separator);
        return this;
    }

    public boolean isEmpty() {
        for (SQLOperator condition : conditions) {
            if (!(condition instanceof OperatorGroup) || !((OperatorGroup) condition).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        if (isEmpty()) {
            return;
        }
        if (parenthesized) {
            sql.append('(');
        }
        boolean first = true;
        for (int i = 0; i < conditions.size(); i++) {
            SQLOperator condition = conditions.get(i);
            if (condition instanceof OperatorGroup && ((OperatorGroup) condition).isEmpty()) {
                continue;
            }
            if (!first) {
                sql.append(separators.get(i));
            }
            condition.appendTo(sql, args);
            first = false;
        }
        if (parenthesized) {
            sql.append(')');
        }
    }
}
