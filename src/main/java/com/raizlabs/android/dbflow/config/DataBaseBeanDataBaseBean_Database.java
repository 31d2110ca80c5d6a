/*
 * DBFlow database definition named "DialogueMsg", tied to DataBaseBean at version 1. It registers
 * the dialogue, contact and news table adapters. Backups, consistency checks and foreign-key
 * support are all off.
 */
package com.raizlabs.android.dbflow.config;

import com.jaltalor.dialoguelibrary.bean.DataBaseBean;
import com.jaltalor.dialoguelibrary.bean.DialogueBean_Table;
import com.jaltalor.dialoguelibrary.bean.DialogueContact_Table;
import com.jaltalor.dialoguelibrary.bean.NewsDataBean_Table;

public final class DataBaseBeanDataBaseBean_Database extends DatabaseDefinition {
    /**
     * Each table adapter is built against this definition and registered with the holder.
     */
    public DataBaseBeanDataBaseBean_Database(DatabaseHolder holder) {
        addModelAdapter(new DialogueBean_Table(this), holder);
        addModelAdapter(new DialogueContact_Table(this), holder);
        addModelAdapter(new NewsDataBean_Table(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return DataBaseBean.class;
    }

    @Override
    public final String getDatabaseName() {
        return "DialogueMsg";
    }

    @Override
    public final boolean backupEnabled() {
        return false;
    }

    @Override
    public final int getDatabaseVersion() {
        return 1;
    }

    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    @Override
    public final boolean isForeignKeysSupported() {
        return false;
    }
}
