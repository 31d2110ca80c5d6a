// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The WHERE clause (plus ORDER BY / LIMIT / OFFSET) of a SELECT or UPDATE, and its execution.
 * and / or join conditions in the order written, so a.and(b).or(c).and(d) means
 * (a AND b) OR (c AND d). Without a database argument the table's own database is used.
 */
public class Where<T> {

    private final WhereBase<T> base;
    private final OperatorGroup conditions = OperatorGroup.nonGroupingClause();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(WhereBase<T> base, SQLOperator... conditions) {
        this.base = base;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Every matching row as a model.
     */
    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(base.getTable());
        try (FlowCursor cursor = query(defaultDatabase(), false)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    /**
     * The first matching row as a model, or null when there is none.
     */
    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(base.getTable());
        try (FlowCursor cursor = query(defaultDatabase(), true)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    /**
     * Whether the query finds a row; for a SELECT COUNT(*), whether the count is above 0.
     */
    public boolean hasData(DatabaseWrapper database) {
        try (FlowCursor cursor = query(database, false)) {
            if (!cursor.moveToFirst()) {
                return false;
            }
            return !isCountQuery() || cursor.getLong(0) > 0;
        }
    }

    /**
     * Runs the statement (an UPDATE) on the table's database.
     */
    public void execute() {
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, false);
        defaultDatabase().executeUpdateDelete(sql, args.toArray());
    }

    /**
     * The statement to run on the background database thread.
     */
    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }

    private boolean isCountQuery() {
        return base instanceof From && ((From<T>) base).isCountQuery();
    }

    private FlowCursor query(DatabaseWrapper database, boolean singleRow) {
        if (!(base instanceof From)) {
            throw new IllegalStateException("Only a SELECT returns rows");
        }
        List<Object> args = new ArrayList<>();
        String sql = toSql(args, singleRow);
        return database.rawQuery(sql, args.toArray());
    }

    private DatabaseWrapper defaultDatabase() {
        return FlowManager.getDatabaseForTable(base.getTable()).getWritableDatabase();
    }

    /**
     * The statement's SQL; its parameter values are added to args. singleRow limits a query
     * without its own limit to one row.
     */
    private String toSql(List<Object> args, boolean singleRow) {
        StringBuilder sql = new StringBuilder();
        base.appendQuery(sql, args);
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendTo(sql, args);
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sql.append(i == 0 ? "" : ",").append(orderBy.get(i));
            }
        }
        int rowLimit = limit < 0 && singleRow ? 1 : limit;
        if (rowLimit >= 0 || offset >= 0) {
            // SQLite takes OFFSET only after a LIMIT; -1 means no limit.
            sql.append(" LIMIT ?");
            args.add((long) rowLimit);
            if (offset >= 0) {
                sql.append(" OFFSET ?");
                args.add((long) offset);
            }
        }
        return sql.toString();
    }
}
