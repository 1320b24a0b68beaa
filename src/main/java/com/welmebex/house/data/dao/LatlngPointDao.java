/*
 * Room queries for cached track points: findList returns one user's points for one exact date
 * string, and insert adds a batch at once.
 */
package com.welmebex.house.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.welmebex.house.data.entity.LatlngPoint;

import java.util.List;

@Dao
public interface LatlngPointDao {

    @Query("SELECT * FROM latlng_point WHERE username = :user AND date = :date")
    List<LatlngPoint> findList(String user, String date);

    @Insert
    void insert(List<LatlngPoint> points);
}
