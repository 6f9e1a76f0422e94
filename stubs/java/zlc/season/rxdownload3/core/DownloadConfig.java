// Stand-in for RxDownload3 (zlc.season.rxdownload3): the download settings the application sets once.
package zlc.season.rxdownload3.core;

import android.content.Context;

import okhttp3.OkHttpClient;
import zlc.season.rxdownload3.database.SQLiteActor;
import zlc.season.rxdownload3.http.OkHttpClientFactory;

public final class DownloadConfig {
    public static final DownloadConfig INSTANCE = new DownloadConfig();

    private Builder builder;
    private OkHttpClient client;

    private DownloadConfig() {
    }

    public synchronized void init(Builder builder) {
        this.builder = builder;
        this.client = null;
    }

    public synchronized int getMaxMission() {
        return builder == null ? 3 : builder.maxMission;
    }

    public synchronized String getDefaultPath() {
        return builder == null ? "" : builder.defaultPath;
    }

    /** The database actor, or null when the database is off. */
    public synchronized SQLiteActor getDbActor() {
        // With enableDb on but no actor set, this gives null, so no mission is ever stored. The
        // library's builder starts from its own SQLite actor instead.
        return builder != null && builder.enableDb ? builder.dbActor : null;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = builder != null && builder.okHttpClientFactory != null
                    ? builder.okHttpClientFactory.build() : new OkHttpClient();
        }
        return client;
    }

    public static class Builder {
        public static final Companion Companion = new Companion();

        private final Context context;
        private boolean enableDb;
        /**
         * debug, maxRange, enableNotification and useHeadMethod are only stored, and nothing in
         * this stub reads them. The library uses them for logging, ranged downloads, notifications
         * and a HEAD probe.
         */
        private boolean debug;
        private int maxMission = 3;
        private int maxRange = 3;
        private String defaultPath = "";
        private SQLiteActor dbActor;
        private boolean enableNotification;
        private OkHttpClientFactory okHttpClientFactory;
        private boolean useHeadMethod;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder enableDb(boolean enableDb) {
            this.enableDb = enableDb;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setMaxMission(int maxMission) {
            this.maxMission = Math.max(1, maxMission);
            return this;
        }

        public Builder setMaxRange(int maxRange) {
            this.maxRange = maxRange;
            return this;
        }

        public Builder setDefaultPath(String defaultPath) {
            this.defaultPath = defaultPath;
            return this;
        }

        public Builder setDbActor(SQLiteActor dbActor) {
            this.dbActor = dbActor;
            return this;
        }

        public Builder enableNotification(boolean enableNotification) {
            this.enableNotification = enableNotification;
            return this;
        }

        public Builder setOkHttpClientFacotry(OkHttpClientFactory okHttpClientFactory) {
            this.okHttpClientFactory = okHttpClientFactory;
            return this;
        }

        public Builder useHeadMethod(boolean useHeadMethod) {
            this.useHeadMethod = useHeadMethod;
            return this;
        }

        public static final class Companion {
            private Companion() {
            }

            public Builder create(Context context) {
                return new Builder(context);
            }
        }
    }
}
