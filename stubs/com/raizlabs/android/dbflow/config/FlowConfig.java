// Replacement for DBFlow 4.x (com.raizlabs.android.dbflow, not served by any registry).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration given to {@link FlowManager#init(FlowConfig)}: the application context and the
 * per-database settings.
 */
public final class FlowConfig {

    private final Context context;
    private final Map<Class<?>, DatabaseConfig> databaseConfigs;

    private FlowConfig(Builder builder) {
        context = builder.context;
        databaseConfigs = new HashMap<>(builder.databaseConfigs);
    }

    public Context getContext() {
        return context;
    }

    /**
     * The settings for a database class, or null when none were added.
     */
    public DatabaseConfig getDatabaseConfig(Class<?> databaseClass) {
        return databaseConfigs.get(databaseClass);
    }

    public static final class Builder {

        private final Context context;
        private final Map<Class<?>, DatabaseConfig> databaseConfigs = new HashMap<>();

        public Builder(Context context) {
            Context application = context.getApplicationContext();
            this.context = application != null ? application : context;
        }

        public Builder addDatabaseConfig(DatabaseConfig databaseConfig) {
            databaseConfigs.put(databaseConfig.getDatabaseClass(), databaseConfig);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
