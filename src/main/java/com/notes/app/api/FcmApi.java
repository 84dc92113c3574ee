/*
 * Declares a single Retrofit call that sends a push request as a JSON body and leaves the response
 * untyped.
 */
package com.notes.app.api;

import app.model.push.PushRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The FCM send endpoint: posts {"to", "data"} to fcm/send under the base url of
 * FcmClientHolder.retrofit.
 */
public interface FcmApi {

    /**
     * The returned Call does nothing until executed or enqueued.
     */
    @Headers("Content-Type: application/json")
    @POST("fcm/send")
    Call<Object> moveNotes(@Body PushRequest body);
}
