/*
 * Declares the server's POST endpoints for Retrofit. Paths are relative and resolve against the
 * base URL set in ApiService, and no request is sent until the returned Call is executed or
 * enqueued. Map arguments become the JSON request body through Gson, so the caller chooses the
 * keys, as PastOrdersActivity does with supplier_id.
 */
package com.jaldevia.rsk.server;

import com.jaldevia.rsk.dashboard.model.CountsResponse;
import com.jaldevia.rsk.dashboard.model.MyStatus;
import com.jaldevia.rsk.model.CartResponse;
import com.jaldevia.rsk.signin.model.LoginResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface URLInterface
{
     @POST("onlinestore_carne/add/login_auth.php")
    Call<LoginResponse> verifyLogin(@Body HashMap<String, String> request);

    /**
     * Most order endpoints share CartResponse as their reply type, so one parsing model serves the
     * retrieved, placed, new, alert, delivered, shipped and my-orders lists.
     */
    @POST("onlinestore_carne/Retrive/retrieve_supplier_orders.php")
    Call<CartResponse> getSupplierOrderDetails(@Body Map<String, String> request);

    @POST("onlinestore_carne/Retrive/supplier_placed_orders.php")
    Call<CartResponse> getSupplierPlacedOrderDetails(@Body HashMap<String, String> request);

    @POST("onlinestore_carne/Retrive/supplier_new_orders.php")
    Call<CartResponse> getSupplierNewOrderDetails(@Body HashMap<String, String> request);

    @POST("onlinestore_carne/Retrive/orders_alert.php")
    Call<CartResponse> getNotificationOrderDetails(@Body HashMap<String, String> request);

    @POST("onlinestore_carne/Retrive/supplier_delivered_orders.php")
    Call<CartResponse> getPastOrderDetails(@Body HashMap<String, String> request);

    @POST("onlinestore_carne/Retrive/supplier_shipped_orders.php")
    Call<CartResponse> getSupplierShippedOrderDetails(@Body HashMap<String, String> request);

    @POST("onlinestore_carne/Retrive/retrive_myorders.php")
    Call<CartResponse> getOrderDetails(@Body HashMap<String, String> request);

    /**
     * Sends no body; the reply is parsed into MyStatus.
     */
    @POST("onlinestore_carne/Retrive/app_version.php")
    Call<MyStatus> getAppVersion();

    @POST("onlinestore_carne/retrive/update_order_confirmation1.php")
    Call<CartResponse> sendOrderStatus(@Body Map<String, String> request);

    @POST("onlinestore_carne/Retrive/retrieve_supplier_order_counts.php")
    Call<CountsResponse> getOrderCountss(@Body HashMap<String, String> request);

    /**
     * Form-encoded rather than JSON: token, imei and supplier_id go as form fields, and the raw
     * ResponseBody comes back unparsed, so the caller must close it.
     */
    @FormUrlEncoded
    @POST("clic_purchases/firebase/token.php")
    Call<ResponseBody> postRegId(@Field("token") String token,
                                 @Field("imei") String imei,
                                 @Field("supplier_id") String supplierId);
}
