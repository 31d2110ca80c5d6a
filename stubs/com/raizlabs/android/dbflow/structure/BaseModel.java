// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Base of the table models: writes the model's row through the model adapter registered for its
 * class. Without a wrapper argument the table's own database is used.
 */
public abstract class BaseModel {

    /**
     * Updates the row when it exists, inserts it otherwise.
     *
     * @return true when a row was written
     */
    public boolean save() {
        return save(database());
    }

    public boolean save(DatabaseWrapper databaseWrapper) {
        return adapter().getModelSaver().save(this, databaseWrapper);
    }

    /**
     * @return the new row id, or -1 on failure
     */
    public long insert() {
        return adapter().getModelSaver().insert(this, database());
    }

    /**
     * @return true when a row with this model's primary key was changed
     */
    public boolean update() {
        return adapter().getModelSaver().update(this, database());
    }

    /**
     * @return true when a row with this model's primary key was deleted
     */
    public boolean delete() {
        return adapter().getModelSaver().delete(this, database());
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    private DatabaseWrapper database() {
        return adapter().getDatabaseDefinition().getWritableDatabase();
    }
}
