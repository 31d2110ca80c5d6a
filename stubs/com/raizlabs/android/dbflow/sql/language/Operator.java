// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A comparison of a column with a value ("=", or "IN" a list), usable as a WHERE condition or,
 * for "=", as a SET assignment. Values are bound as parameters: booleans as 1/0, enums by name.
 * A null value compares as "IS NULL"; another column or expression ({@link IConditional}) is
 * written into the SQL instead of bound.
 *
 * @param <T> the value type of the column
 */
public class Operator<T> implements SQLOperator {

    private final String column;
    private final Object value;
    private final List<Object> inValues;

    private Operator(String column, Object value, List<Object> inValues) {
        this.column = column;
        this.value = value;
        this.inValues = inValues;
    }

    /**
     * column = value; value may be null or an {@link IConditional}.
     *
     * @param column the column's SQL, e.g. "`userId`"
     */
    public static <T> Operator<T> equalTo(String column, Object value) {
        return new Operator<>(column, value, null);
    }

    /**
     * column IN (values).
     */
    public static <T> Operator<T> in(String column, Collection<?> values) {
        return new Operator<>(column, null, new ArrayList<Object>(values));
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(column);
        if (inValues != null) {
            sql.append(" IN (");
            for (int i = 0; i < inValues.size(); i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(toSqlValue(inValues.get(i)));
            }
            sql.append(')');
        } else if (value == null) {
            sql.append(" IS NULL");
        } else {
            appendValue(sql, args);
        }
    }

    /**
     * Appends "column=?" for the SET list of an UPDATE; a null value sets NULL.
     */
    void appendAssignment(StringBuilder sql, List<Object> args) {
        if (inValues != null) {
            throw new IllegalStateException("An IN condition cannot be assigned: " + column);
        }
        sql.append(column);
        appendValue(sql, args);
    }

    private void appendValue(StringBuilder sql, List<Object> args) {
        if (value instanceof IConditional) {
            sql.append('=').append(((IConditional) value).getQuery());
        } else {
            // Binds the value as a parameter, where DBFlow 4.x writes the escaped value into the
            // SQL text.
            sql.append("=?");
            args.add(toSqlValue(value));
        }
    }

    /**
     * The value as SQLite stores it: null, String, Long, Double or byte[].
     */
    static Object toSqlValue(Object value) {
        if (value == null || value instanceof String || value instanceof byte[]) {
            return value;
        } else if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        } else if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Number) {
            return ((Number) value).longValue();
        } else if (value instanceof Character) {
            return value.toString();
        }
        throw new IllegalArgumentException("Unsupported value type " + value.getClass().getName());
    }
}
