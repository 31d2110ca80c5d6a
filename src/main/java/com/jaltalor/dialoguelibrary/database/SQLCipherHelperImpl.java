package com.jaltalor.dialoguelibrary.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sqlcipher.SQLCipherOpenHelper;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;

/**
 * Open helper of the dialogue database, given the app's database secret. The SQLCipher helper it
 * extends opens a plain SQLite database in this build, so the secret is kept but not applied.
 */
public class SQLCipherHelperImpl extends SQLCipherOpenHelper {

    private final String secret;

    public SQLCipherHelperImpl(DatabaseDefinition databaseDefinition, DatabaseHelperListener listener, String secret) {
        super(databaseDefinition, listener);
        this.secret = secret;
    }

    /**
     * The parent helper asks for the key through this method. It returns the secret passed to the
     * constructor, unchanged.
     */
    @Override
    protected String getCipherSecret() {
        return secret;
    }
}
