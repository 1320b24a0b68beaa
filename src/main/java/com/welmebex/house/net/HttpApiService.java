/*
 * Declares the server endpoints as a Retrofit interface that HttpUtils.getService turns into a
 * working proxy. Each method returns ApiResponse or DataResponse instead of Call. This works
 * because the CommonCallAdapterFactory registered in HttpUtils adapts those two types. POST
 * methods send their request object as a Gson JSON body, and GET methods send their arguments as
 * query parameters. Every call also carries the authentication header that HttpInterceptor adds.
 */
package com.welmebex.house.net;

import com.welmebex.house.net.data.ApiResponse;
import com.welmebex.house.net.data.DataResponse;
import com.welmebex.house.net.req.AddFriendReq;
import com.welmebex.house.net.req.AddLocaitonReq;
import com.welmebex.house.net.req.AskForFriendLocationReq;
import com.welmebex.house.net.req.CityFreeReq;
import com.welmebex.house.net.req.CreatrOrderReq;
import com.welmebex.house.net.req.FriendPathReq;
import com.welmebex.house.net.req.FriendTypeReq;
import com.welmebex.house.net.req.LoginReq;
import com.welmebex.house.net.req.RegisterReq;
import com.welmebex.house.net.req.ReplyFriendLocationReq;
import com.welmebex.house.net.req.VerificationReq;
import com.welmebex.house.net.res.AddLocationRes;
import com.welmebex.house.net.res.AllLocationRecordRes;
import com.welmebex.house.net.res.CheckSendFriendRes;
import com.welmebex.house.net.res.CityTimpRes;
import com.welmebex.house.net.res.ConfigRes;
import com.welmebex.house.net.res.CreateOrderRes;
import com.welmebex.house.net.res.FriendLastLocationRes;
import com.welmebex.house.net.res.FriendTypeRes;
import com.welmebex.house.net.res.IsCityFreeRes;
import com.welmebex.house.net.res.LocationRecord;
import com.welmebex.house.net.res.LoginRes;
import com.welmebex.house.net.res.OrderStatus;
import com.welmebex.house.net.res.ProductRes;
import com.welmebex.house.net.res.QueryFriendRequestRes;
import com.welmebex.house.net.res.QueryFriendRes;
import com.welmebex.house.net.res.RegisterRes;
import com.welmebex.house.net.res.VerificationRes;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpApiService {
    /**
     * Each path starts with a slash, so Retrofit resolves it from the root of the base URL's host
     * rather than appending it to any path in that URL.
     */
    @POST("/webapi/user/login")
    public DataResponse<LoginRes> login(@Body LoginReq loginReq);

    /**
     * Takes no arguments, so the user is identified only by the token header the interceptor
     * attaches.
     */
    @GET("/webapi/user/logoutUser")
    public ApiResponse logoutUser();

    @POST("/webapi/user/sendMessageCode")
    public DataResponse<VerificationRes> getVerification(@Body VerificationReq req);

    @POST("/webapi/user/register")
    public DataResponse<RegisterRes> register(@Body RegisterReq req);

    @POST("/webapi/config/findConfigAddress")
    public DataResponse<IsCityFreeRes> isCityFree(@Body CityFreeReq req);

    @GET("/webapi/index/getWeatherByCityid")
    public DataResponse<CityTimpRes> getWeatherByCityid(@Query("cityId") String cityId);

    /**
     * Sends a bare BaseReq, so the body holds only the app and device fields.
     */
    @POST("/webapi/config/findConfig")
    public DataResponse<ConfigRes> findConfig(@Body BaseReq baseReq);

    @POST("/webapi/friend/requestFriendLocation")
    public ApiResponse requestFriendLocation(@Body AskForFriendLocationReq req);

    /**
     * Paging values pass through unchanged: pageNum 2 and pageSize 20 become pageNum=2&pageSize=20
     * in the query string, next to toUsername.
     */
    @GET("/webapi/friend/queryFriendRequest")
    public DataResponse<QueryFriendRequestRes> queryFriendRequest(@Query("toUsername") String toUsername, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/webapi/friend/dealFriendRequest")
    public ApiResponse dealFriendRequest(@Query("friendRequestId") long friendRequestId, @Query("agree") boolean agree);

    @POST("/webapi/friend/dealFriendLocationRequest")
    public ApiResponse dealFriendLocationRequest(@Body ReplyFriendLocationReq req);

    @POST("/webapi/friend/sendFriendRequest")
    public ApiResponse addFriend(@Body AddFriendReq req);

    /**
     * Both queryFriend overloads call the same path. This one leaves friendType out entirely, and
     * the next one sends it as an int query value.
     */
    @GET("/webapi/friend/queryFriend")
    public DataResponse<QueryFriendRes> queryFriend(@Query("username") String username, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/webapi/friend/queryFriend")
    public DataResponse<QueryFriendRes> queryFriend(@Query("username") String username, @Query("friendType") int friendType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @POST("/webapi/location/addLocationRecord")
    public DataResponse<AddLocationRes> addLocation(@Body AddLocaitonReq addLocaitonReq);

    /**
     * Retrofit leaves a null username out of the query string rather than sending the text null.
     */
    @GET("/webapi/location/findRecentLocationRecord")
    public DataResponse<FriendLastLocationRes> findRecentLocationRecord(@Query("username") String username);

    /**
     * startDate and endDate are sent as unchanged strings, so callers must format them as the
     * server expects.
     */
    @GET("/webapi/location/queryFriendLocationRecord")
    public DataResponse<LocationRecord> queryFriendLocationRecord(@Query("username") String username, @Query("startDate") String startDate, @Query("endDate") String endDate);

    /**
     * Unlike the friend record query above, this one sends its filter as a JSON body through POST.
     */
    @POST("/webapi/location/queryUserLocationRecord")
    public DataResponse<AllLocationRecordRes> queryUserLocationRecord(@Body FriendPathReq friendPathReq);

    @GET("/webapi/friend/deleteFriend")
    public ApiResponse deleteFriend(@Query("friendId") long friendId, @Query("friendRequestId") long friendRequestId);

    @GET("/webapi/friend/checkSendFriendRequest")
    public DataResponse<CheckSendFriendRes> checkSendFriendRequest(@Query("friendUsername") String friendUsername);

    @GET("/webapi/product/queryProduct")
    public DataResponse<ProductRes> queryProduct();

    /**
     * FriendTypeReq does not extend BaseReq, so this body lacks the app and device fields that the
     * other POST bodies carry.
     */
    @POST("/webapi/friend/updateFriend")
    public  DataResponse<FriendTypeRes> updateFriendType(@Body FriendTypeReq req);

    @POST("/webapi/order/createOrder")
    public  DataResponse<CreateOrderRes> createOrder(@Body CreatrOrderReq req);

    @GET("/webapi/order/orderStatus")
    public  DataResponse<OrderStatus> queryOrderStatus(@Query("orderId") long orderId);
}
