// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry), written
// over android.database.sqlite with only the members this app uses.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Entry point of the database layer. {@link #init(FlowConfig)} stores the application context and
 * hands every database listed by {@link GeneratedDatabaseHolder} its configuration; databases are
 * opened lazily on first use. Calling init again with the same context keeps open databases
 * open (the new settings apply when they are next opened); with another context (a new
 * Application, e.g. in tests) open databases are closed first.
 */
public final class FlowManager {

    private static final DatabaseHolder databaseHolder = new GeneratedDatabaseHolder();
    private static volatile FlowConfig flowConfig;

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig config) {
        boolean newContext = flowConfig == null || flowConfig.getContext() != config.getContext();
        for (DatabaseDefinition definition : databaseHolder.getDatabaseDefinitions()) {
            definition.reset(config.getDatabaseConfig(definition.getAssociatedDatabaseClassFile()), newContext);
        }
        flowConfig = config;
    }

    /**
     * The application context given to {@link #init(FlowConfig)}.
     *
     * @throws IllegalStateException if init has not been called
     */
    public static Context getContext() {
        FlowConfig config = flowConfig;
        if (config == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) has not been called");
        }
        return config.getContext();
    }

    /**
     * The database declared by the given database class (e.g. DataBaseBean).
     */
    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = databaseHolder.getDatabase(databaseClass);
        if (definition == null) {
            throw new IllegalArgumentException("No database registered for " + databaseClass.getName());
        }
        return definition;
    }

    /**
     * The database that holds the table of the given model class.
     */
    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = databaseHolder.getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("No database holds a table for " + table.getName());
        }
        return definition;
    }

    /**
     * The quoted table name of a model class, e.g. "`dialogueContact`".
     */
    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = getDatabaseForTable(table).getModelAdapterForTable(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No model adapter for " + table.getName());
        }
        return adapter;
    }
}
