// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Writes one model's row with the adapter's INSERT / UPDATE / DELETE statements; rows are found
 * by primary key.
 */
public class ModelSaver<T> {

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    /**
     * Updates the row when it exists, inserts it otherwise.
     *
     * @return true when a row was written
     */
    public boolean save(T model, DatabaseWrapper database) {
        // Unlike DBFlow 4.x, no save, insert, update or delete here notifies model change
        // listeners.
        if (modelAdapter.exists(model, database) && update(model, database)) {
            return true;
        }
        return insert(model, database) != -1;
    }

    /**
     * @return the new row id, or -1 on failure
     */
    public long insert(T model, DatabaseWrapper database) {
        try (DatabaseStatement statement = database.compileStatement(modelAdapter.getInsertStatementQuery())) {
            modelAdapter.bindToInsertStatement(statement, model);
            return statement.executeInsert();
        }
    }

    /**
     * @return true when the row with the model's primary key was changed
     */
    public boolean update(T model, DatabaseWrapper database) {
        try (DatabaseStatement statement = database.compileStatement(modelAdapter.getUpdateStatementQuery())) {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        }
    }

    /**
     * @return true when the row with the model's primary key was deleted
     */
    public boolean delete(T model, DatabaseWrapper database) {
        try (DatabaseStatement statement = database.compileStatement(modelAdapter.getDeleteStatementQuery())) {
            modelAdapter.bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        }
    }
}
