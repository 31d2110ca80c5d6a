// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

/**
 * "UPDATE table SET column=?, ..."; {@link #where(SQLOperator...)} picks the rows.
 */
public class Set<T> extends WhereBase<T> {

    private final Operator<?>[] assignments;

    Set(Class<T> table, Operator<?>[] assignments) {
        super(table);
        if (assignments.length == 0) {
            throw new IllegalArgumentException("UPDATE needs at least one column to set");
        }
        this.assignments = assignments.clone();
    }

    /**
     * The rows to change: the given conditions joined by AND.
     */
    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    @Override
    void appendQuery(StringBuilder sql, List<Object> args) {
        sql.append("UPDATE ").append(FlowManager.getTableName(getTable())).append(" SET ");
        for (int i = 0; i < assignments.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            assignments[i].appendAssignment(sql, args);
        }
    }
}
