// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

/**
 * "SELECT ... FROM table"; conditions follow in {@link #where(SQLOperator...)}.
 */
public class From<T> extends WhereBase<T> {

    private final Select select;

    From(Select select, Class<T> table) {
        super(table);
        this.select = select;
    }

    /**
     * Starts the WHERE clause with the given conditions joined by AND (none is allowed).
     */
    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    /**
     * The first row, without conditions.
     */
    public T querySingle() {
        return where().querySingle();
    }

    boolean isCountQuery() {
        return select.isCountQuery();
    }

    @Override
    void appendQuery(StringBuilder sql, List<Object> args) {
        sql.append("SELECT ").append(select.getColumns())
                .append(" FROM ").append(FlowManager.getTableName(getTable()));
    }
}
