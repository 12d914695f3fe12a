/*
 * Declares a Retrofit interface for the checklist report call and builds its client through the
 * companion invoke. The caller supplies a NetworkConnectionInterceptor; the generated
 * implementation's suspend call returns the raw Response, so callers must check success before
 * reading the parsed CheckListResponse body.
 */
package com.example.onesis.data.network

import com.example.onesis.data.network.response.CheckListResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import unnamed.NetworkConnectionInterceptor

interface MyNewApi {

    /**
     * Each argument becomes a URL query parameter under the name given in its annotation.
     */
    @GET("GetChecklistReportDetails")
    suspend fun GetChecklistReportDetails(
        @Query("SiteId") SiteId: String,
        @Query("CustomerCode") CustomerCode: String,
        @Query("sDate") sDate: String
    ): Response<CheckListResponse>



    companion object {
        operator fun invoke(
            networkConnectionInterceptor: NetworkConnectionInterceptor
        ): MyNewApi {
            val loggingInterceptor = HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY)
            val okHttpClient = OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60,TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(networkConnectionInterceptor)
                .build()

            // Lenient Gson tolerates some malformed JSON.
            val gson: Gson = GsonBuilder()
                .setLenient()
                .create()

            return Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(System.getProperty("onesis.newApiBaseUrl") ?: "https://fm-service.example/api/FM/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(MyNewApi::class.java)
        }
    }
}
