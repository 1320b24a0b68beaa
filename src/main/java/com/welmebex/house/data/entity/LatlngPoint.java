package com.welmebex.house.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 缓存的轨迹点，date 为 yyyy-MM-dd
 */
@Entity(tableName = "latlng_point")
public class LatlngPoint {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String username;
    public String date;
    public double lat;
    public double lng;
}
