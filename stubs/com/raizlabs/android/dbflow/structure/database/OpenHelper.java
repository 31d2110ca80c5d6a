// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.structure.database;

/**
 * Opens and closes the file of one database.
 */
public interface OpenHelper {

    /**
     * The open database, opened (and its tables created) on the first call.
     */
    DatabaseWrapper getDatabase();

    void closeDB();
}
