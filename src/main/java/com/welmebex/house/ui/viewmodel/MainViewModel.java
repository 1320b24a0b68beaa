/*
 * Serves the main screen by sending the device's location, handling friend location requests,
 * friend lookups and the city charge check. Each request runs on a background executor as a
 * blocking HttpUtils call. Most methods post the server response to their own LiveData field,
 * which observers read on the main thread. requestFriendLocation and dealFriendLocationRequest
 * post nothing, so their outcome is not visible through this model. The friend methods repeat the
 * calls in FriendViewModel but write to this model's fields, so the two models' observers do not
 * see each other's results.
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
import com.welmebex.house.net.req.AddLocaitonReq;
import com.welmebex.house.net.req.AskForFriendLocationReq;
import com.welmebex.house.net.req.CityFreeReq;
import com.welmebex.house.net.req.ReplyFriendLocationReq;
import com.welmebex.house.net.res.AddLocationRes;
import com.welmebex.house.net.res.CheckSendFriendRes;
import com.welmebex.house.net.res.IsCityFreeRes;
import com.welmebex.house.net.res.QueryFriendRes;

public class MainViewModel extends BaseViewModel {
    /**
     * Each field holds the raw response of one request, so observers check isSuccess and read the
     * data themselves.
     */
    public final MutableLiveData<DataResponse<AddLocationRes>> addLocationLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<CheckSendFriendRes>> checkSendFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse> addFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<QueryFriendRes>> queryFriendLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<IsCityFreeRes>> cityFreeLiveData = new MutableLiveData<>();

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public void addLocation(String longitude, String latitude, String address) {
        AppExecutors.runNetworkIO(() -> {
            // Longitude and latitude travel as strings exactly as given, together with the address
            // text; no parsing or range check happens here.
            AddLocaitonReq req = new AddLocaitonReq(longitude, latitude, address);
            DataResponse<AddLocationRes> locationRes = HttpUtils.getService(HttpApiService.class).addLocation(req);
            addLocationLiveData.postValue(locationRes);
        });
    }

    public void requestFriendLocation(String username) {
        AppExecutors.runNetworkIO(() -> {
            // The response of this call is discarded; nothing is posted, so callers learn nothing
            // of the outcome through this model.
            AskForFriendLocationReq req = new AskForFriendLocationReq(username);
            HttpUtils.getService(HttpApiService.class).requestFriendLocation(req);
        });
    }

    public void dealFriendLocationRequest(String friendUsername, String isAgree) {
        AppExecutors.runNetworkIO(() -> {
            // isAgree is a String passed through unchanged, and as with requestFriendLocation the
            // response is not kept or posted.
            ReplyFriendLocationReq replyFriendLocationReq = new ReplyFriendLocationReq(friendUsername, isAgree);
            HttpUtils.getService(HttpApiService.class).dealFriendLocationRequest(replyFriendLocationReq);
        });
    }

    public void checkSendFriendRequest(String username) {
        AppExecutors.runNetworkIO(() -> {
            // Same server call as in FriendViewModel, but the result lands in this model's own
            // checkSendFriendLiveData.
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


    public void queryFriend(int pageNum, int pageSize) {
        AppExecutors.runNetworkIO(() -> {
            // Read inside the task, so the user name in APPConfig when the task runs is the one
            // sent.
            String userName = APPConfig.getUserName();
            DataResponse<QueryFriendRes> resDataResponse = HttpUtils.getService(HttpApiService.class).queryFriend(userName, pageNum, pageSize);
            queryFriendLiveData.postValue(resDataResponse);
        });
    }

    /**
     * 判断城市收费
     */
    public void isCityFree(String city) {
        AppExecutors.runNetworkIO(()->{
          CityFreeReq req = new CityFreeReq(city);
            // The city name is wrapped in CityFreeReq and the full response is posted; observers
            // read the charge status from IsCityFreeRes.
            DataResponse<IsCityFreeRes> freeResDataResponse = HttpUtils.getService(HttpApiService.class).isCityFree(req);
            cityFreeLiveData.postValue(freeResDataResponse);
        });

    }
}
