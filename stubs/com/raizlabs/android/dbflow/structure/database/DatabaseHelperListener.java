// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.structure.database;

/**
 * Told by the open helper when the database is opened, created or upgraded.
 */
public interface DatabaseHelperListener {

    void onOpen(DatabaseWrapper database);

    void onCreate(DatabaseWrapper database);

    void onUpgrade(DatabaseWrapper database, int oldVersion, int newVersion);
}
