// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql;

/**
 * SQL name quoting.
 */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    /**
     * Back-quotes a name unless it already is, doubling back-quotes inside it:
     * "userId" and "`userId`" both give "`userId`".
     */
    public static String quoteIfNeeded(String name) {
        if (name == null) {
            return null;
        }
        if (name.length() >= 2 && name.startsWith("`") && name.endsWith("`")) {
            return name;
        }
        return "`" + name.replace("`", "``") + "`";
    }
}
