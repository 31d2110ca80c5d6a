// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

/**
 * A column or expression that can be compared with, e.g. the right side of "`a`=`b`".
 */
public interface IConditional {

    /**
     * The SQL of the column or expression, e.g. "`userId`" or "SUM(`unread`)".
     */
    String getQuery();
}
