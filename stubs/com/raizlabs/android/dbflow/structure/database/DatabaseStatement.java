// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

import java.io.Closeable;

/**
 * A compiled statement with 1-based parameter indexes.
 */
public class DatabaseStatement implements Closeable {

    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindStringOrNull(int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        } else {
            statement.bindNull(index);
        }
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    /**
     * Binds a value of any type {@link DatabaseWrapper} accepts.
     */
    public void bindValue(int index, Object value) {
        DatabaseWrapper.bind(statement, index, value);
    }

    /**
     * @return the row id of the inserted row, or -1 on failure
     */
    public long executeInsert() {
        return statement.executeInsert();
    }

    /**
     * @return the number of changed rows
     */
    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public void close() {
        statement.close();
    }
}
