// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Lookup of database definitions by their database class and by the model classes of their
 * tables. Filled by the definitions themselves while they are constructed.
 */
public abstract class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseForClass = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
        databaseForClass.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseForClass.get(databaseClass);
    }

    public Collection<DatabaseDefinition> getDatabaseDefinitions() {
        return new LinkedHashSet<>(databaseForClass.values());
    }
}
