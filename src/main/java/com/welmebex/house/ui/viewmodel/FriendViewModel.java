/*
 * Backs friend-related screens by running each HTTP request on a background executor and
 * publishing the outcome through a public LiveData field. Every request method builds its request
 * and makes a blocking call through HttpUtils.getService(HttpApiService.class). It then calls
 * postValue, so observers receive the result on the main thread. Most methods forward the server
 * response unchanged, while getAllPath reduces it to a page object and updateFriendType reduces it
 * to a boolean. The query methods read the current user name from APPConfig when the background
 * task runs, not when the method is called. Because postValue keeps only the latest pending value,
 * two quick calls feeding one field can deliver just the second result.
 */
package com.welmebex.house.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.welmebex.house.APPConfig;
import com.welmebex.house.AppExecutors;
import com.welmebex.house.base.BaseViewModel;
import com.welmebex.house.net.HttpApiService;
import com.welmebex.house.net.HttpUtils;
import com.welmebex.house.net.data.ApiResponse;
import com.welmebex.house.net.data.DataResponse;
import com.welmebex.house.net.req.AddFriendReq;
import com.welmebex.house.net.req.FriendPathReq;
import com.welmebex.house.net.req.FriendTypeReq;
import com.welmebex.house.net.res.AllLocationRecordRes;
import com.welmebex.house.net.res.CheckSendFriendRes;
import com.welmebex.house.net.res.FriendLastLocationRes;
import com.welmebex.house.net.res.QueryFriendRequestRes;
import com.welmebex.house.net.res.QueryFriendRes;

public class FriendViewModel extends BaseViewModel {
    /**
     * Each field below receives the outcome of one request method; the ApiResponse and
     * DataResponse fields carry the raw server reply, so observers check isSuccess themselves.
     */
    public final MutableLiveData<ApiResponse> dealFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse> deleteFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<QueryFriendRequestRes>> queryFriendRequestLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<FriendLastLocationRes>> findFriendLocationLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<CheckSendFriendRes>> checkSendFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<QueryFriendRes>> queryFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse> addFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse> logoutUserLiveData = new MutableLiveData<>();
    /**
     * Holds only the page info of the location record, or null whenever the request fails or the
     * response lacks data or page info, so observers must handle null.
     */
    public final MutableLiveData<AllLocationRecordRes.PageInfoDTO> allPath = new MutableLiveData<>();
    /**
     * Set to true when updateFriendType succeeds and false otherwise; it says nothing about which
     * friend or type was changed.
     */
    public final MutableLiveData<Boolean> typeFriend = new MutableLiveData<>();

    public FriendViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The request object is passed through unchanged; paging and filtering are whatever
     * FriendPathReq carries.
     */
    public void getAllPath(FriendPathReq req) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<AllLocationRecordRes> recordDataResponse = HttpUtils.getService(HttpApiService.class).queryUserLocationRecord(req);
            if (recordDataResponse.isSuccess()) {
                // Both data and its page info are checked because either may be absent; for
                // example a successful response with data but no page info posts null, the same as
                // a failed request.
                if (recordDataResponse.getData() != null && recordDataResponse.getData().getPageInfo() != null) {
                    allPath.postValue(recordDataResponse.getData().getPageInfo());
                } else {
                    allPath.postValue(null);
                }

            } else {
                allPath.postValue(null);
            }
        });
    }

    public void updateFriendType(String id, String type) {
        AppExecutors.runNetworkIO(() -> {
            // Only the success flag is kept; any message or data the server returns is dropped.
            boolean isSuccess = HttpUtils.getService(HttpApiService.class).updateFriendType(new FriendTypeReq(id, type)).isSuccess();
            if (isSuccess) {
                typeFriend.postValue(true);
            } else {
                typeFriend.postValue(false);
            }
        });
    }

    /**
     * Passes the request id and agree flag straight to the service and posts the raw response; the
     * posted value does not say which request it answered, so overlapping calls cannot be told
     * apart.
     */
    public void dealFriendRequest(long id, boolean isAgree) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse apiResponse = HttpUtils.getService(HttpApiService.class).dealFriendRequest(id, isAgree);
            dealFriendLiveData.postValue(apiResponse);
        });

    }

    /**
     * Both the friend id and the id of the original friend request are sent, and the raw response
     * is posted.
     */
    public void deleteFriend(long friendId, long friendRequestId) {
        AppExecutors.runNetworkIO(() -> {
            ApiResponse apiResponse = HttpUtils.getService(HttpApiService.class).deleteFriend(friendId, friendRequestId);
            deleteFriendLiveData.postValue(apiResponse);
        });

    }

    public void queryFriendRequest(int pageNum, int pageSize) {
        AppExecutors.runNetworkIO(() -> {
            // Read inside the task, so a user name changed in APPConfig between the call and the
            // task start is the one sent.
            String userName = APPConfig.getUserName();
            DataResponse<QueryFriendRequestRes> dataResponse = HttpUtils.getService(HttpApiService.class).queryFriendRequest(userName, pageNum, pageSize);
            queryFriendRequestLiveData.postValue(dataResponse);
        });
    }

    /**
     * Both queryFriend overloads post to queryFriendLiveData, so an observer cannot tell from the
     * value which one produced it.
     */
    public void queryFriend(int pageNum, int pageSize) {
        AppExecutors.runNetworkIO(() -> {
            String userName = APPConfig.getUserName();
            DataResponse<QueryFriendRes> resDataResponse = HttpUtils.getService(HttpApiService.class).queryFriend(userName, pageNum, pageSize);
            queryFriendLiveData.postValue(resDataResponse);
        });

    }

    /**
     * Same as the two-argument overload but adds a type filter, passed to the service as given.
     */
    public void queryFriend(int type, int pageNum, int pageSize) {
        AppExecutors.runNetworkIO(() -> {
            String userName = APPConfig.getUserName();
            DataResponse<QueryFriendRes> resDataResponse = HttpUtils.getService(HttpApiService.class).queryFriend(userName, type, pageNum, pageSize);
            queryFriendLiveData.postValue(resDataResponse);
        });

    }


    /**
     * Asks for the last known location of the given user and posts the full response, successful
     * or not.
     */
    public void findRecentLocationRecord(String username) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<FriendLastLocationRes> findRecentDataResponse = HttpUtils.getService(HttpApiService.class).findRecentLocationRecord(username);
            findFriendLocationLiveData.postValue(findRecentDataResponse);
        });
    }

    /**
     * Asks whether a friend request to this user may be sent; observers read the verdict from
     * CheckSendFriendRes.
     */
    public void checkSendFriendRequest(String username) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<CheckSendFriendRes> checkResponse = HttpUtils.getService(HttpApiService.class).checkSendFriendRequest(username);
            checkSendFriendLiveData.postValue(checkResponse);
        });
    }

    public void addFriend(String username) {
        AppExecutors.runNetworkIO(() -> {
            // The user name is wrapped in AddFriendReq and the raw response is posted to
            // addFriendLiveData.
            ApiResponse addFriendResponse = HttpUtils.getService(HttpApiService.class).addFriend(new AddFriendReq(username));
            addFriendLiveData.postValue(addFriendResponse);
        });

    }

    public void logoutUser() {
        AppExecutors.runNetworkIO(() -> {
            // The request takes no arguments; only the posted response tells the observer whether
            // logout succeeded.
            ApiResponse logoutUserResponse = HttpUtils.getService(HttpApiService.class).logoutUser();
            logoutUserLiveData.postValue(logoutUserResponse);
        });

    }


}
