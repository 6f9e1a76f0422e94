/*
 * Extends RxDownload3's SQLite actor with an img text column. On insert, it writes the image value
 * when the stored mission is a CustomMission. Every mission read back is wrapped as a
 * CustomMission carrying that column.
 */
package com.pelbero.obsbot.biz.albumdownload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.RealMission;
import zlc.season.rxdownload3.database.SQLiteActor;

/**
 * RxDownload's mission table with an extra img column, so the download list can show each
 * mission's thumbnail; missions read back are CustomMissions.
 */
public class CustomSqliteActor extends SQLiteActor {
    private static final String IMG = "img";

    public CustomSqliteActor(Context context) {
        super(context);
    }

    @Override
    public String provideCreateSql() {
        // Appends img after the base columns in the create statement.
        return "CREATE TABLE " + TABLE_NAME + " (" + baseColumnsSql() + ", " + IMG + " TEXT)";
    }

    @Override
    public ContentValues onCreate(RealMission mission) {
        ContentValues contentValues = super.onCreate(mission);
        // Other mission types leave img unset, so the column holds NULL for them.
        if (mission.getActual() instanceof CustomMission) {
            contentValues.put(IMG, ((CustomMission) mission.getActual()).getImg());
        }
        return contentValues;
    }

    @Override
    public Mission onGetAllMission(Cursor cursor) {
        Mission mission = super.onGetAllMission(cursor);
        // getColumnIndexOrThrow throws if the table has no img column; a NULL cell gives a null
        // img.
        String img = cursor.getString(cursor.getColumnIndexOrThrow(IMG));
        return new CustomMission(mission, img);
    }
}
