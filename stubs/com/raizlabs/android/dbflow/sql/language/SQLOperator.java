// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A condition of a WHERE clause.
 */
public interface SQLOperator {

    /**
     * Appends the condition's SQL, with a "?" for each value, and adds the values to args in the
     * same order.
     */
    void appendTo(StringBuilder sql, List<Object> args);
}
