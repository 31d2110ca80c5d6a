// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * The part of a statement in front of its WHERE clause ("SELECT ... FROM ..." or
 * "UPDATE ... SET ...").
 */
abstract class WhereBase<T> {

    private final Class<T> table;

    WhereBase(Class<T> table) {
        this.table = table;
    }

    Class<T> getTable() {
        return table;
    }

    /**
     * Appends this part's SQL and adds its parameter values to args.
     */
    abstract void appendQuery(StringBuilder sql, List<Object> args);
}
