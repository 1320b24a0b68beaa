/*
 * Fetches the product list and creates payment orders by running blocking HTTP calls on a
 * background executor. Each full DataResponse is posted to its own LiveData field. createOrder
 * copies the id, name and price out of the chosen product bean, so the order request carries the
 * values the client holds at that moment.
 */
package com.welmebex.house.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.welmebex.house.AppExecutors;
import com.welmebex.house.base.BaseViewModel;
import com.welmebex.house.net.HttpApiService;
import com.welmebex.house.net.HttpUtils;
import com.welmebex.house.net.data.ApiResponse;
import com.welmebex.house.net.data.DataResponse;
import com.welmebex.house.net.req.CreatrOrderReq;
import com.welmebex.house.net.res.CreateOrderRes;
import com.welmebex.house.net.res.ProductRes;

import java.util.Map;

public class PayViewModel extends BaseViewModel {
    public final MutableLiveData<DataResponse<ProductRes>> queryProductLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<CreateOrderRes>> createOrderLiveData = new MutableLiveData<>();
    public final MutableLiveData<ApiResponse> orderStateLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> dialogLiveData = new MutableLiveData<>();
    public final MutableLiveData<Map<String, String>> payResultLiveData = new MutableLiveData<>();

    public PayViewModel(@NonNull Application application) {
        super(application);
    }

    public void queryProduct() {
        AppExecutors.runNetworkIO(() -> {
            // Takes no arguments; the whole product response is posted whether or not it
            // succeeded.
            DataResponse<ProductRes> dataResponse = HttpUtils.getService(HttpApiService.class).queryProduct();
            queryProductLiveData.postValue(dataResponse);
        });
    }

    public void createOrder(ProductRes.ListBean productListBean, String contactPhone, String remark, int payType) {
        AppExecutors.runNetworkIO(()-> {
            // The product fields are read inside the background task, so changes made to the bean
            // after the call but before the task runs end up in the order.
            String productId = productListBean.getId();
            String productName = productListBean.getProductName();
            double productPrice = productListBean.getPrice();
            // payType, phone and remark are passed as given. A null productListBean throws inside
            // the task before any request is sent, and then nothing is posted.
            CreatrOrderReq creatrOrderReq = new CreatrOrderReq(payType, productId, productName, productPrice, contactPhone, remark);
            DataResponse<CreateOrderRes> dataResponse = HttpUtils.getService(HttpApiService.class).createOrder(creatrOrderReq);
            createOrderLiveData.postValue(dataResponse);
        });
    }



}
