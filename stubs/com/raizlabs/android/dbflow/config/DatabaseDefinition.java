// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One database: its name, version and table adapters (supplied by the generated subclass), and
 * its open helper, created on first use from the {@link DatabaseConfig} given at init.
 * Backups and consistency checks are not supported; the file is named after the database with a
 * ".db" extension.
 */
public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private DatabaseConfig databaseConfig;
    private OpenHelper openHelper;

    /**
     * Registers a table of this database here and in the holder.
     */
    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean isForeignKeysSupported();

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    public List<ModelAdapter<?>> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    /**
     * The open helper, created on the first call from the configured creator.
     */
    public synchronized OpenHelper getHelper() {
        if (openHelper == null) {
            DatabaseConfig.OpenHelperCreator creator =
                    databaseConfig != null ? databaseConfig.getOpenHelperCreator() : null;
            // The helper listener is always null in this stub, while DBFlow passes the listener
            // set in the database's config.
            openHelper = creator != null
                    ? creator.createHelper(this, null)
                    : new FlowSQLiteOpenHelper(this, null);
        }
        return openHelper;
    }

    /**
     * The open database; creates its tables on the first open.
     */
    public DatabaseWrapper getWritableDatabase() {
        return getHelper().getDatabase();
    }

    /**
     * Runs the transaction on the calling thread inside one SQLite transaction; it is committed
     * when execute returns and rolled back when it throws.
     */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Takes new settings, used from the next open. With closeOpen the open database is closed
     * now, so the next use opens it again.
     */
    synchronized void reset(DatabaseConfig config, boolean closeOpen) {
        if (closeOpen && openHelper != null) {
            openHelper.closeDB();
            openHelper = null;
        }
        databaseConfig = config;
    }
}
