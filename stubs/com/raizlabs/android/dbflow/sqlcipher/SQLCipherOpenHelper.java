// Replacement for DBFlow 4.x's SQLCipher module (com.raizlabs.android.dbflow.sqlcipher, not served
// by any registry). SQLCipher's native library loads only on a device, so this helper opens a
// PLAIN, UNENCRYPTED SQLite database through the framework (android.database.sqlite); the cipher
// secret stays in the API but is not used to encrypt anything.
package com.raizlabs.android.dbflow.sqlcipher;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;

/**
 * Open helper whose subclass supplies the database key through {@link #getCipherSecret()}.
 * The database itself is a plain framework SQLite file (see the note above).
 */
public abstract class SQLCipherOpenHelper extends FlowSQLiteOpenHelper {

    public SQLCipherOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener) {
        super(databaseDefinition, listener);
    }

    /**
     * The key the database would be encrypted with.
     */
    protected abstract String getCipherSecret();
}
