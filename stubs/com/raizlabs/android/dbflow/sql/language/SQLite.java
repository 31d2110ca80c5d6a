// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Starts SELECT and UPDATE statements, e.g.
 * {@code SQLite.select().from(Model.class).where(Model_Table.id.eq(5)).querySingle()}.
 */
public final class SQLite {

    private SQLite() {
    }

    /**
     * SELECT of the given columns or expressions; all columns ("*") when none are given.
     */
    public static Select select(IProperty... properties) {
        if (properties.length == 0) {
            return new Select("*", false);
        }
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            if (columns.length() > 0) {
                columns.append(',');
            }
            columns.append(property.getSelectionQuery());
        }
        return new Select(columns.toString(), false);
    }

    /**
     * SELECT COUNT(*).
     */
    public static Select selectCountOf() {
        return new Select("COUNT(*)", true);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}
