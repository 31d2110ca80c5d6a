// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.IConditional;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A column of a model's table; builds the conditions and assignments on it. toString() gives
 * the quoted column name, e.g. "`unread`".
 *
 * @param <T> the column's value type
 */
public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String name;
    private final String alias;

    public Property(Class<?> table, String columnName) {
        this(table, QueryBuilder.quoteIfNeeded(columnName), null);
    }

    /**
     * @param name  the SQL of the column or expression, used as given
     * @param alias the quoted alias, or null
     */
    protected Property(Class<?> table, String name, String alias) {
        this.table = table;
        this.name = name;
        this.alias = alias;
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return name;
    }

    @Override
    public String getSelectionQuery() {
        return alias == null ? name : name + " AS " + alias;
    }

    /**
     * The same column or expression, selected under another name.
     */
    public Property<T> as(String alias) {
        return new Property<>(table, name, QueryBuilder.quoteIfNeeded(alias));
    }

    public Operator<T> eq(T value) {
        return Operator.equalTo(name, value);
    }

    /**
     * column = another column or expression; null compares as IS NULL.
     */
    public Operator<T> eq(IConditional conditional) {
        return Operator.equalTo(name, conditional);
    }

    /**
     * The same as {@link #eq(Object)}; reads better as an assignment in UPDATE ... SET.
     */
    public Operator<T> is(T value) {
        return Operator.equalTo(name, value);
    }

    @SafeVarargs
    public final Operator<T> in(T first, T... rest) {
        List<T> values = new ArrayList<>(rest.length + 1);
        values.add(first);
        for (T value : rest) {
            values.add(value);
        }
        return Operator.in(name, values);
    }

    public Operator<T> in(Collection<T> values) {
        return Operator.in(name, values);
    }

    @Override
    public String toString() {
        return name;
    }
}
