/*
 * Loads movement tracks as lists of LatlngPoint, using a local database table as a per-user,
 * per-day cache in front of the server's location record query. Both getPointsByDate overloads
 * first look the day up with latlngPointDao().findList(user, date). On a miss they query the
 * server, convert each record to a point, post points and the raw records, and insert the points
 * unless the day is today. The range overload uses the cache only when start and end fall on the
 * same day. getMyPointsByDate always goes to the server and never caches. Two more fields carry
 * the last known location and the friend deletion result.
 */
package com.welmebex.house.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.welmebex.house.AppExecutors;
import com.welmebex.house.base.BaseViewModel;
import com.welmebex.house.data.AppDatabase;
import com.welmebex.house.data.entity.LatlngPoint;
import com.welmebex.house.jpush.Logger;
import com.welmebex.house.net.HttpApiService;
import com.welmebex.house.net.HttpUtils;
import com.welmebex.house.net.data.ApiResponse;
import com.welmebex.house.net.data.DataResponse;
import com.welmebex.house.net.res.FriendLastLocationRes;
import com.welmebex.house.net.res.LocationRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MovingPathViewModel extends BaseViewModel {
    /**
     * The track methods only ever post a non-null list here; an empty list stands for failure, no
     * data or no usable records.
     */
    public final MutableLiveData<List<LatlngPoint>> points = new MutableLiveData<>();
    /**
     * Raw server records, posted only after a successful network load by the getPointsByDate
     * overloads; a cache hit or a failure leaves the previous value in place.
     */
    public final MutableLiveData<List<LocationRecord.ListBean>> address = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse> deleteFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<FriendLastLocationRes>> findFriendLocationLiveData = new MutableLiveData<>();

    /**
     * Obtained once in the constructor and used by the background tasks for cache reads and
     * writes.
     */
    private AppDatabase appDatabase;

    public MovingPathViewModel(@NonNull Application application) {
        super(application);
        appDatabase = AppDatabase.getDatabase(application);
    }

    /**
     * 查询所有轨迹，有日期范围
     */
    public void getPointsByDate(String user, int fromYear, int fromMonth, int fromDay, int toYear, int toMonth, int toDay) {

        // Builds the query window from whole days with zero padding; for example month 3 and day 5
        // become "03-05". Locale.ENGLISH keeps the digits ASCII, and the end is 23:59:59 of the
        // end day.
        String startDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d 00:00:00", fromYear, fromMonth, fromDay);
        String endDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d 23:59:59", toYear, toMonth, toDay);
        // Logged on the calling thread before the background task is queued.
        Logger.d("MovingPathViewModel", "username = " + user + ", startDate = " + startDate + ", endDate = " + endDate);

        // 只缓存、只读取单日的轨迹：日期段的结果不止起始那一天
        boolean oneDay = fromYear == toYear && fromMonth == toMonth && fromDay == toDay;
        AppExecutors.runNetworkIO(() -> {
            // The cache key is the start day in yyyy-MM-dd form, the same form written into each
            // point's date field below.
            String date = String.format(Locale.ENGLISH, "%04d-%02d-%02d", fromYear, fromMonth, fromDay);
            // For a multi-day range latlngPoints is forced to null, so the network branch always
            // runs.
            List<LatlngPoint> latlngPoints = oneDay ? appDatabase.latlngPointDao().findList(user, date) : null;
            // An empty cached list counts as a miss, so a day stored with no points is fetched
            // from the server again on each call.
            if (latlngPoints == null || latlngPoints.isEmpty()) {
                // 从网络加载轨迹
                //查询某人日期段轨迹点
                DataResponse<LocationRecord> dataResponse = HttpUtils.getService(HttpApiService.class).queryFriendLocationRecord(user, startDate, endDate);
                if (dataResponse.isSuccess()) {
                    if (dataResponse.getData() != null && dataResponse.getData().getList() != null) {
                        List<LocationRecord.ListBean> list = dataResponse.getData().getList();
                        List<LatlngPoint> listBeans = new ArrayList<>();
                        for (LocationRecord.ListBean bean : list) {
                            try {
                                LatlngPoint point = new LatlngPoint();
                                // Both formatters use the default time zone, so parsing createTime
                                // and formatting it back keeps the same calendar day; for example
                                // a createTime ending "-05 23:59:59" gives a date ending "-05".
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date formatDate = format.parse(bean.getCreateTime());
                                String ymdDate = dateFormat.format(formatDate);
                                point.date = ymdDate;
                                // A bad time or coordinate throws into the catch, which skips only
                                // this record, so points can end up shorter than the raw list
                                // posted to address.
                                point.lat = Double.parseDouble(bean.getLat());
                                point.lng = Double.parseDouble(bean.getLon());
                                point.username = user;
                                listBeans.add(point);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Points and raw records are posted separately, and because records can be
                        // skipped the two lists need not line up index by index.
                        points.postValue(listBeans);
                        address.postValue(list);
                        Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        // Calendar months start at 0, so 1 is added to compare with the 1-based
                        // fromMonth; the third month reads as 2 and becomes 3.
                        int month = c.get(Calendar.MONTH) + 1;
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        // Only a single past day is saved, since today's track can still grow and
                        // a stored copy would be served on later calls instead of the server. The
                        // insert runs after posting, so observers get the points before the write
                        // finishes.
                        if (oneDay && (year != fromYear || month != fromMonth || day != fromDay)) {
                            //只把非当天的轨迹保存到数据库
                            appDatabase.latlngPointDao().insert(listBeans);
                        }
                    } else {
                        // A successful response without data or list clears the track with an
                        // empty list; address is left unchanged.
                        points.postValue(new ArrayList<>());
                    }

                } else {
                    // A failed request also posts an empty list rather than null.
                    points.postValue(new ArrayList<>());
                }
            } else {

                // 从数据库加载轨迹
                Logger.d("MovingPathViewModel", "从数据库加载轨迹：" + date);
                // A cache hit posts only points; address keeps whatever it held before.
                points.postValue(latlngPoints);
            }
        });
    }

    /**
     * 查询好友某天轨迹点
     */
    public void getPointsByDate(String user, int fromYear, int fromMonth, int fromDay) {
        // The window spans exactly the given day, from 00:00:00 to 23:59:59.
        String startDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d 00:00:00", fromYear, fromMonth, fromDay);
        String endDate = String.format(Locale.ENGLISH, "%04d-%02d-%02d 23:59:59", fromYear, fromMonth, fromDay);
        Logger.d("MovingPathViewModel", "username = " + user + ", startDate = " + startDate + ", endDate = " + endDate);

        AppExecutors.runNetworkIO(() -> {
            String date = String.format(Locale.ENGLISH, "%04d-%02d-%02d", fromYear, fromMonth, fromDay);
            // This overload always checks the cache, since its window is always one day.
            List<LatlngPoint> latlngPoints = appDatabase.latlngPointDao().findList(user, date);
            if (latlngPoints == null || latlngPoints.isEmpty()) {
                // 从网络加载轨迹
                //查询某人日期段轨迹点
                DataResponse<LocationRecord> dataResponse = HttpUtils.getService(HttpApiService.class).queryFriendLocationRecord(user, startDate, endDate);
                if (dataResponse.isSuccess()) {
                    if (dataResponse.getData() != null && dataResponse.getData().getList() != null) {
                        List<LocationRecord.ListBean> list = dataResponse.getData().getList();
                        List<LatlngPoint> listBeans = new ArrayList<>();
                        // Same conversion as the range overload: each record becomes a point keyed
                        // by its own day, and a record that fails to parse is skipped.
                        for (LocationRecord.ListBean bean : list) {
                            try {
                                LatlngPoint point = new LatlngPoint();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date formatDate = format.parse(bean.getCreateTime());
                                String ymdDate = dateFormat.format(formatDate);
                                point.date = ymdDate;
                                point.lat = Double.parseDouble(bean.getLat());
                                point.lng = Double.parseDouble(bean.getLon());
                                point.username = user;
                                listBeans.add(point);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        points.postValue(listBeans);
                        address.postValue(list);
                        Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH) + 1;
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        // Needs no single-day test, since the window is always one day; only today
                        // is kept out of the cache.
                        if (year != fromYear || month != fromMonth || day != fromDay) {
                            //只把非当天的轨迹保存到数据库
                            appDatabase.latlngPointDao().insert(listBeans);
                        }
                    } else {
                        points.postValue(new ArrayList<>());
                    }

                } else {
                    points.postValue(new ArrayList<>());
                }
            } else {

                // 从数据库加载轨迹
                Logger.d("MovingPathViewModel", "从数据库加载轨迹：" + date);
                // Cached points are posted as they are; address is not updated on this path.
                points.postValue(latlngPoints);
            }
        });
    }


    /**
     * 查询当前用户某时间段轨迹点
     */
    public void getMyPointsByDate(String user, Date startDateFormat, Date endDateFormat) {
        // Start and end are formatted to the second in the device's default time zone, so the
        // window can cover any span, not just whole days.
        String startDate = getTime(startDateFormat);
        String endDate = getTime(endDateFormat);

        // There is no cache lookup or insert here, and address is not posted; only points changes.
        AppExecutors.runNetworkIO(() -> {
            //查询某人日期段轨迹点
            DataResponse<LocationRecord> dataResponse = HttpUtils.getService(HttpApiService.class).queryFriendLocationRecord(user, startDate, endDate);
            if (dataResponse.isSuccess()) {
                if (dataResponse.getData() != null && dataResponse.getData().getList() != null) {
                    List<LocationRecord.ListBean> list = dataResponse.getData().getList();
                    List<LatlngPoint> listBeans = new ArrayList<>();
                    // Records whose time or coordinates fail to parse are skipped, just as in
                    // getPointsByDate.
                    for (LocationRecord.ListBean bean : list) {
                        try {
                            LatlngPoint point = new LatlngPoint();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date formatDate = format.parse(bean.getCreateTime());
                            String ymdDate = dateFormat.format(formatDate);
                            point.date = ymdDate;
                            point.lat = Double.parseDouble(bean.getLat());
                            point.lng = Double.parseDouble(bean.getLon());
                            point.username = user;
                            listBeans.add(point);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    points.postValue(listBeans);
                } else {
                    points.postValue(new ArrayList<>());
                }

            } else {
                points.postValue(new ArrayList<>());
            }
        });
    }

    /**
     * 获取时间
     */
    private String getTime(Date date) {
        // A new formatter is created on every call, using the same pattern as the window strings
        // built in getPointsByDate.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public void findRecentLocationRecord(String username) {
        AppExecutors.runNetworkIO(() -> {
            // Posts the full response, successful or not, for the given user's latest location.
            DataResponse<FriendLastLocationRes> findRecentDataResponse = HttpUtils.getService(HttpApiService.class).findRecentLocationRecord(username);
            findFriendLocationLiveData.postValue(findRecentDataResponse);
        });
    }

    public void deleteFriend(long friendId, long friendRequestId) {
        AppExecutors.runNetworkIO(() -> {
            // Sends both the friend id and the friend request id and posts the raw response.
            ApiResponse apiResponse = HttpUtils.getService(HttpApiService.class).deleteFriend(friendId, friendRequestId);
            deleteFriendLiveData.postValue(apiResponse);
        });

    }
}
