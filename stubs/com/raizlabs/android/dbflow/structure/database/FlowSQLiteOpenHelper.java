// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Framework SQLite open helper for one database definition: file name and version come from the
 * definition, its tables are created from the adapters' creation queries, and foreign keys are
 * enforced only when the definition supports them. There are no migrations: an upgrade only
 * creates tables that are missing (the creation queries use IF NOT EXISTS).
 */
public class FlowSQLiteOpenHelper extends SQLiteOpenHelper implements OpenHelper {

    private final DatabaseDefinition databaseDefinition;
    private final DatabaseHelperListener listener;
    private DatabaseWrapper wrapper;

    public FlowSQLiteOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(FlowManager.getContext(), databaseDefinition.getDatabaseFileName(), null,
                databaseDefinition.getDatabaseVersion());
        this.databaseDefinition = databaseDefinition;
        this.listener = listener;
    }

    @Override
    public synchronized DatabaseWrapper getDatabase() {
        SQLiteDatabase database = getWritableDatabase();
        if (wrapper == null || wrapper.getDatabase() != database) {
            wrapper = new DatabaseWrapper(database);
        }
        return wrapper;
    }

    @Override
    public synchronized void closeDB() {
        close();
        wrapper = null;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.setForeignKeyConstraintsEnabled(databaseDefinition.isForeignKeysSupported());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
        if (listener != null) {
            listener.onCreate(new DatabaseWrapper(db));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This only creates missing tables; DBFlow's helper runs the database's migrations for the
        // versions between instead.
        createTables(db);
        if (listener != null) {
            listener.onUpgrade(new DatabaseWrapper(db), oldVersion, newVersion);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        if (listener != null) {
            listener.onOpen(new DatabaseWrapper(db));
        }
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : databaseDefinition.getModelAdapters()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }
}
