// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

/**
 * The column list of a SELECT; {@link #from(Class)} names the table.
 */
public class Select {

    private final String columns;
    private final boolean countQuery;

    Select(String columns, boolean countQuery) {
        this.columns = columns;
        this.countQuery = countQuery;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    String getColumns() {
        return columns;
    }

    boolean isCountQuery() {
        return countQuery;
    }
}
