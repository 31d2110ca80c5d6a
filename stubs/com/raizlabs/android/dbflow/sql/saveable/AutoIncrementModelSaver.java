// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Saver for tables with an auto-increment key. A model whose id is 0 (or less) is inserted
 * without the id and gets the new row id written back; a model with an id is inserted with it.
 * A deleted model's id is reset to 0, so saving it again inserts a new row.
 */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public long insert(T model, DatabaseWrapper database) {
        ModelAdapter<T> adapter = getModelAdapter();
        Number id = adapter.getAutoIncrementingId(model);
        boolean hasId = id != null && id.longValue() > 0;
        String sql = hasId ? adapter.getCompiledStatementQuery() : adapter.getInsertStatementQuery();
        long rowId;
        try (DatabaseStatement statement = database.compileStatement(sql)) {
            if (hasId) {
                adapter.bindToStatement(statement, model);
            } else {
                adapter.bindToInsertStatement(statement, model);
            }
            rowId = statement.executeInsert();
        }
        // No change notification follows the insert, unlike DBFlow 4.x, which notifies model
        // listeners on success.
        if (rowId != -1) {
            adapter.updateAutoIncrement(model, rowId);
        }
        return rowId;
    }

    @Override
    public boolean delete(T model, DatabaseWrapper database) {
        boolean deleted = super.delete(model, database);
        if (deleted) {
            getModelAdapter().updateAutoIncrement(model, 0);
        }
        return deleted;
    }
}
