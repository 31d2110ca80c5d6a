// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

/**
 * "UPDATE table"; {@link #set(Operator[])} gives the new column values.
 */
public class Update<T> {

    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    /**
     * The columns to change, each given as column.is(value).
     */
    public Set<T> set(Operator<?>... assignments) {
        return new Set<>(table, assignments);
    }
}
