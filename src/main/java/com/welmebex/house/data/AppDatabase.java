/*
 * Room database with one table of cached track points. getDatabase lazily builds a single shared
 * instance stored as house.db, and latlngPointDao gives the queries on it.
 */
package com.welmebex.house.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.welmebex.house.data.dao.LatlngPointDao;
import com.welmebex.house.data.entity.LatlngPoint;

/**
 * 本地数据库：缓存非当天的轨迹点
 */
@Database(entities = {LatlngPoint.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public abstract LatlngPointDao latlngPointDao();

    public static AppDatabase getDatabase(Context context) {
        // Double-checked locking: the volatile field and the second null check inside the lock
        // stop two threads from each building a database.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Uses the application context so the shared instance never holds on to an
                    // Activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "house.db").build();
                }
            }
        }
        return instance;
    }
}
