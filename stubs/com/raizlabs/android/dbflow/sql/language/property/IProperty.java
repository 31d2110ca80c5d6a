// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.IConditional;

/**
 * A column or expression that can be selected, compared and ordered by.
 */
public interface IProperty extends IConditional {

    /**
     * The SQL for a SELECT list: the expression plus its alias, if any
     * (e.g. "SUM(`unread`) AS `unread`").
     */
    String getSelectionQuery();
}
