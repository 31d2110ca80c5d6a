// Replacement for DBFlow 4.x: the holder DBFlow's annotation processor would have generated.
package com.raizlabs.android.dbflow.config;

/**
 * Lists the app's databases. Constructing a database definition registers it and its tables here.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        new DataBaseBeanDataBaseBean_Database(this);
    }
}
