// Stand-in for RxDownload3 (zlc.season.rxdownload3): keeps the missions in the SQLite table "missions" of
// RxDownload.db. Subclasses add columns through provideCreateSql/onCreate/onGetAllMission, as the library's
// demo does. The fork's mission key and item type are kept here so getAllMission(key) can filter.
package zlc.season.rxdownload3.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import zlc.season.rxdownload3.core.Deleted;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.RealMission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Suspend;
import zlc.season.rxdownload3.core.Waiting;

public class SQLiteActor {
    public static final String DATABASE_NAME = "RxDownload.db";
    public static final String TABLE_NAME = "missions";
    public static final String TAG = "tag";
    public static final String URL = "url";
    public static final String SAVE_NAME = "save_name";
    public static final String SAVE_PATH = "save_path";
    public static final String RANGE_FLAG = "range_flag";
    public static final String CURRENT_SIZE = "current_size";
    public static final String TOTAL_SIZE = "total_size";
    public static final String STATUS_FLAG = "status_flag";
    public static final String MISSION_KEY = "mission_key";
    public static final String ITEM_TYPE = "item_type";

    private final SQLiteOpenHelper helper;

    public SQLiteActor(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(provideCreateSql());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public String provideCreateSql() {
        return "CREATE TABLE " + TABLE_NAME + " (" + baseColumnsSql() + ")";
    }

    /** The library's own columns, for subclasses that add more. */
    protected String baseColumnsSql() {
        return TAG + " TEXT PRIMARY KEY NOT NULL, " + URL + " TEXT NOT NULL, " + SAVE_NAME + " TEXT, "
                + SAVE_PATH + " TEXT, " + RANGE_FLAG + " INTEGER, " + CURRENT_SIZE + " INTEGER, "
                + TOTAL_SIZE + " INTEGER, " + STATUS_FLAG + " INTEGER, " + MISSION_KEY + " TEXT, "
                + ITEM_TYPE + " INTEGER";
    }

    public synchronized boolean isExists(Mission mission) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE_NAME, new String[]{TAG}, TAG + "=?",
                new String[]{mission.getTag()}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public synchronized void create(RealMission mission) {
        helper.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, onCreate(mission),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ContentValues onCreate(RealMission realMission) {
        Mission mission = realMission.getActual();
        ContentValues values = new ContentValues();
        values.put(TAG, mission.getTag());
        values.put(URL, mission.getUrl());
        values.put(SAVE_NAME, mission.getSaveName());
        values.put(SAVE_PATH, mission.getSavePath());
        if (mission.getRangeFlag() != null) {
            values.put(RANGE_FLAG, mission.getRangeFlag() ? 1 : 0);
        }
        values.put(MISSION_KEY, mission.getKey());
        values.put(ITEM_TYPE, mission.getItem_type());
        values.putAll(onUpdate(realMission));
        return values;
    }

    /** The sizes stored for the mission, or empty sizes when there is no row. */
    public synchronized Status read(Mission mission) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE_NAME, new String[]{CURRENT_SIZE, TOTAL_SIZE},
                TAG + "=?", new String[]{mission.getTag()}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return new Status(cursor.getLong(0), cursor.getLong(1));
            }
        }
        return new Status();
    }

    public synchronized void update(RealMission mission) {
        helper.getWritableDatabase().update(TABLE_NAME, onUpdate(mission), TAG + "=?",
                new String[]{mission.getActual().getTag()});
    }

    public ContentValues onUpdate(RealMission mission) {
        Status status = mission.getStatus();
        ContentValues values = new ContentValues();
        values.put(CURRENT_SIZE, status.getDownloadSize());
        values.put(TOTAL_SIZE, status.getTotalSize());
        values.put(STATUS_FLAG, statusFlag(status));
        return values;
    }

    public synchronized void delete(Mission mission) {
        helper.getWritableDatabase().delete(TABLE_NAME, TAG + "=?", new String[]{mission.getTag()});
    }

    public synchronized List<Mission> getAllMission(String key) {
        List<Mission> missions = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE_NAME, null, MISSION_KEY + "=?",
                new String[]{key == null ? "" : key}, null, null, null)) {
            while (cursor.moveToNext()) {
                missions.add(onGetAllMission(cursor));
            }
        }
        return missions;
    }

    public Mission onGetAllMission(Cursor cursor) {
        int rangeIndex = cursor.getColumnIndexOrThrow(RANGE_FLAG);
        Boolean rangeFlag = cursor.isNull(rangeIndex) ? null : cursor.getInt(rangeIndex) == 1;
        return new Mission(cursor.getString(cursor.getColumnIndexOrThrow(URL)),
                cursor.getString(cursor.getColumnIndexOrThrow(SAVE_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(SAVE_PATH)),
                rangeFlag,
                cursor.getString(cursor.getColumnIndexOrThrow(TAG)),
                cursor.getString(cursor.getColumnIndexOrThrow(MISSION_KEY)),
                cursor.getInt(cursor.getColumnIndexOrThrow(ITEM_TYPE)));
    }

    private static int statusFlag(Status status) {
        if (status instanceof Waiting) {
            return 2;
        } else if (status instanceof Downloading) {
            return 3;
        } else if (status instanceof Suspend) {
            return 4;
        } else if (status instanceof Failed) {
            return 5;
        } else if (status instanceof Succeed) {
            return 6;
        } else if (status instanceof Deleted) {
            return 7;
        }
        return 1;
    }
}
