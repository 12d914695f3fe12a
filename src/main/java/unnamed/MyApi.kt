/*
 * Declares the backend calls as a Retrofit interface and builds the client that serves them. Every
 * call is a POST, all except getUserAlertList send form-encoded fields, and all except
 * getOtpUsingPhone carry a caller-supplied token in the Authorization header, so getOtpUsingPhone
 * is the only call usable without a token. The suspend methods return Retrofit Response wrappers,
 * which leave status checks and body handling to callers, while getUserAlertList returns a raw
 * Call of JsonObject. The companion's invoke assembles OkHttp with header-only logging and
 * 60-second timeouts, adds a lenient Gson converter and sets SisUrl.BaseURL as the base, so
 * callers write MyApi() to get an instance.
 */
package unnamed

import com.example.onesis.data.network.response.AttendanceResponse
import com.example.onesis.data.network.response.ComplianceKistResponse
import com.example.onesis.data.network.response.ComplianceReportListResponse
import com.example.onesis.data.network.response.EmployeeListResponse
import com.example.onesis.data.network.response.FinancialReportResponse
import com.example.onesis.data.network.response.FormListResponse
import com.example.onesis.data.network.response.InitiatiativeListResponse
import com.example.onesis.data.network.response.LocationDashboardReportResponse
import com.example.onesis.data.network.response.LocationListResponse
import com.example.onesis.data.network.response.LocationRankListResponse
import com.example.onesis.data.network.response.LoginResponse
import com.example.onesis.data.network.response.OperationalHealthCheckupResponseNew
import com.example.onesis.data.network.response.OtpResponse
import com.example.onesis.data.network.response.PostListResponse
import com.example.onesis.data.network.response.QuestionListResponse
import com.example.onesis.utils.SisUrl
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface MyApi {

    /**
     * The only call sent without an Authorization header. phone_number travels under the form key
     * mobile, and the country code, device id, device token and device type are sent alongside it.
     */
    @FormUrlEncoded
    @POST("loginUser")
    suspend fun getOtpUsingPhone(
        @Field("mobile") phone_number: String,
        @Field("country_code") country_code: String,
        @Field("device_id") device_id: String,
        @Field("deviceToken") deviceToken: String,
        @Field("deviceType") deviceType: String
    ): Response<LoginResponse>


    /**
     * Sends the one-time code and typeId under the token header. The result is an OtpResponse, not
     * the LoginResponse of the first step.
     */
    @FormUrlEncoded
    @POST("verifyLoginOTP")
    suspend fun verifyOtp(
        @Header("Authorization") token: String,
        @Field("typeId") typeId: String,
        @Field("otp") otp: String
    ): Response<OtpResponse>


    /**
     * Unlike most location calls, this sends no locationId, only typeId with the token.
     */
    @FormUrlEncoded
    @POST("getUserBusinessLocationList")
    suspend fun getLocationList(
        @Header("Authorization") token: String,
        @Field("typeId") typeId: String,
    ): Response<LocationListResponse>

    @FormUrlEncoded
    @POST("getLocationPostList")
    suspend fun getLocationPostList(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
    ): Response<PostListResponse>

    /**
     * The method name and the endpoint differ: this posts to getLocationAttandanceDetails.
     * startDate and endDate pass through exactly as the caller typed them, so their format must
     * match what the server parses.
     */
    @FormUrlEncoded
    @POST("getLocationAttandanceDetails")
    suspend fun getLocationRankList(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("postId") postId: String,
    ): Response<LocationRankListResponse>

    /**
     * Records a count for one post and rank on one date. presentCount and attandanceDate are
     * strings, so the caller does the numeric and date formatting.
     */
    @FormUrlEncoded
    @POST("addLocationAttandance")
    suspend fun addLocationAttandance(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("postId") postId: String,
        @Field("rankId") rankId: String,
        @Field("presentCount") presentCount: String,
        @Field("attandanceDate") attandanceDate: String,
    ): Response<AttendanceResponse>

    /**
     * Shares its endpoint with publishInitiative but omits initiativeId. images is a single string
     * field inside the url-encoded body, not a multipart upload.
     */
    @FormUrlEncoded
    @POST("addLocationInitiative")
    suspend fun addLocationInitiative(
        @Header("Authorization") token: String,
        @Field("title") title: String,
        @Field("description") description: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("isPublished") isPublished: String,
        @Field("locationId") locationId: String,
        @Field("images") images: String,
        @Field("typeId") typeId: String,
    ): Response<AttendanceResponse>

    /**
     * Uses the same endpoint and fields as addLocationInitiative plus initiativeId, so only this
     * method sends that extra key. isPublished is whatever string the caller passes.
     */
    @FormUrlEncoded
    @POST("addLocationInitiative")
    suspend fun publishInitiative(
        @Header("Authorization") token: String,
        @Field("title") title: String,
        @Field("description") description: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("isPublished") isPublished: String,
        @Field("locationId") locationId: String,
        @Field("images") images: String,
        @Field("typeId") typeId: String,
        @Field("initiativeId") initiativeId: String,
    ): Response<AttendanceResponse>

    /**
     * The Kotlin parameter documentCategory is sent under the form key documentType. Only the
     * annotation value reaches the server, so renaming the parameter changes nothing on the wire.
     */
    @FormUrlEncoded
    @POST("getLocationCompliancesDocument")
    suspend fun getLocationCompliancesDocument(
        @Header("Authorization") token: String,
        @Field("documentType") documentCategory: String,
        @Field("locationId") locationId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
    ): Response<ComplianceKistResponse>

    /**
     * Nine required form fields besides the header. image travels as text inside the url-encoded
     * body, not as a multipart part.
     */
    @FormUrlEncoded
    @POST("addCompliancesDocument")
    suspend fun addCompliancesDocument(
        @Header("Authorization") token: String,
        @Field("documentTypeListId") documentTypeListId: String,
        @Field("localFileName") localFileName: String,
        @Field("image") image: String,
        @Field("startDate") startDate: String,
        @Field("expiryDate") expiryDate: String,
        @Field("locationId") locationId: String,
        @Field("documentTypeId") documentTypeId: String,
        @Field("language") language: String,
        @Field("locationCompliancesDocumentId") locationCompliancesDocumentId: String,
    ): Response<AttendanceResponse>

    /**
     * Sends image as text in the form body, like addCompliancesDocument, keyed by employeeId and
     * locationId.
     */
    @FormUrlEncoded
    @POST("addEmployeeDocument")
    suspend fun addEmployeeDocument(
        @Header("Authorization") token: String,
        @Field("employeeId") employeeId: String,
        @Field("locationId") locationId: String,
        @Field("image") image: String,
        @Field("documentType") documentType: String,
    ): Response<AttendanceResponse>

    @FormUrlEncoded
    @POST("getLocationFinanceReport")
    suspend fun getLocationFinanceReport(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("typeId") typeId: String,
    ): Response<FinancialReportResponse>

    @FormUrlEncoded
    @POST("getLocationEmployeeList")
    suspend fun getLocationEmployeeList(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("typeId") typeId: String,
    ): Response<EmployeeListResponse>

    @FormUrlEncoded
    @POST("getLocationInitiativeList")
    suspend fun getLocationInitiativeList(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("typeId") typeId: String,
    ): Response<InitiatiativeListResponse>

    /**
     * Date, time and meter count are three separate strings. None of them is validated here.
     */
    @FormUrlEncoded
    @POST("addLocationElectricReading")
    suspend fun addLocationElectricReading(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("readingDate") readingDate: String,
        @Field("readingTime") readingTime: String,
        @Field("readingCount") readingCount: String,
    ): Response<AttendanceResponse>

    @FormUrlEncoded
    @POST("addLocationOperationalHealthCheckupList")
    suspend fun addLocationOperationalHealthCheckupList(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("typeId") typeId: String,
        @Field("checkListType") checkListType: String,
        @Field("date") date: String,
        @Field("checkListCount") checkListCount: String,
    ): Response<AttendanceResponse>

    /**
     * Posts to addLocationFinancialAmount. amount is sent exactly as the caller formats it; for
     * example, 1500.50 arrives as the text 1500.50.
     */
    @FormUrlEncoded
    @POST("addLocationFinancialAmount")
    suspend fun addFinancialAmount(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("typeId") typeId: String,
        @Field("amountType") amountType: String,
        @Field("date") date: String,
        @Field("amount") amount: String,
    ): Response<AttendanceResponse>

    @FormUrlEncoded
    @POST("getLocationCompliancesReport")
    suspend fun getLocationCompliancesReport(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("typeId") typeId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
    ): Response<ComplianceReportListResponse>

    /**
     * Twenty form fields, all non-null Strings, so callers must pass empty strings for unused
     * address lines. permanentAddressPostalCode comes before currentAddressPostalCode in the
     * signature, unlike the other address fields, so positional arguments must follow this order.
     */
    @FormUrlEncoded
    @POST("addLocationEmployee")
    suspend fun addLocationEmployee(
        @Header("Authorization") token: String,
        @Field("firstName") firstName: String,
        @Field("locationId") locationId: String,
        @Field("rankId") rankId: String,
        @Field("postId") postId: String,
        @Field("mobile") mobile: String,
        @Field("email") email: String,
        @Field("currentAddress") currentAddress: String,
        @Field("currentAddress1") currentAddress1: String,
        @Field("currentAddressCity") currentAddressCity: String,
        @Field("currentAddressState") currentAddressState: String,
        @Field("currentAddressLocality") currentAddressLocality: String,
        @Field("permanentAddress") permanentAddress: String,
        @Field("permanentAddress1") permanentAddress1: String,
        @Field("permanentAddressCity") permanentAddressCity: String,
        @Field("permanentAddressState") permanentAddressState: String,
        @Field("permanentAddressLocality") permanentAddressLocality: String,
        @Field("permanentAddressPostalCode") permanentAddressPostalCode: String,
        @Field("currentAddressPostalCode") currentAddressPostalCode: String,
        @Field("employeeUniqueCodeId") employeeUniqueCodeId: String,
        @Field("language") language: String,
    ): Response<AttendanceResponse>

    /**
     * typeId comes before locationId here, the reverse of most calls in this interface, so
     * positional arguments must follow this signature.
     */
    @FormUrlEncoded
    @POST("getLocationDashboardReport")
    suspend fun getLocationDashboardReport(
        @Header("Authorization") token: String,
        @Field("typeId") typeId: String,
        @Field("locationId") locationId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
    ): Response<LocationDashboardReportResponse>

    @FormUrlEncoded
    @POST("getFormQuestionList")
    suspend fun getFormQuestionList(
        @Header("Authorization") token: String,
        @Field("typeId") typeId: String,
        @Field("formId") formId: String,
    ): Response<QuestionListResponse>

    /**
     * formDetails carries every answer as one string, encoded however the caller builds it.
     */
    @FormUrlEncoded
    @POST("submitFeedbackForm")
    suspend fun submitFeedbackForm(
        @Header("Authorization") token: String,
        @Field("typeId") typeId: String,
        @Field("formId") formId: String,
        @Field("email") email: String,
        @Field("mobile") mobile: String,
        @Field("name") name: String,
        @Field("formDetails") formDetails: String,
    ): Response<AttendanceResponse>


    /**
     * pageNumber picks a single page and is sent as text. Callers fetch further pages by calling
     * again with another number.
     */
    @FormUrlEncoded
    @POST("getLocationFormList")
    suspend fun getLocationFormList(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("typeId") typeId: String,
        @Field("formType") formType: String,
        @Field("pageNumber") pageNumber: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
    ): Response<FormListResponse>


    /**
     * Posts to getLocationOperationalHealthCheckupReport despite the shorter method name, and
     * returns the OperationalHealthCheckupResponseNew type.
     */
    @FormUrlEncoded
    @POST("getLocationOperationalHealthCheckupReport")
    suspend fun getLocationOprationalReport(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("typeId") typeId: String,
    ): Response<OperationalHealthCheckupResponseNew>

    /**
     * Posts to publishUnpublishLocationData. This call and the three publish calls after it send
     * the same five fields and differ only in endpoint; isPublished is passed through as a string.
     */
    @FormUrlEncoded
    @POST("publishUnpublishLocationData")
    suspend fun publishUnpublishFinancialData(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("isPublished") isPublished: String,
        @Field("language") language: String,
    ): Response<AttendanceResponse>

    @FormUrlEncoded
    @POST("publishUnpublishOprationalHCData")
    suspend fun publishUnpublishOprationalHCData(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("isPublished") isPublished: String,
        @Field("language") language: String,
    ): Response<AttendanceResponse>

    @FormUrlEncoded
    @POST("publishUnpublishCSATData")
    suspend fun publishUnpublishCSATData(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("isPublished") isPublished: String,
        @Field("language") language: String,
    ): Response<AttendanceResponse>

    @FormUrlEncoded
    @POST("publishUnpublishStaturaryData")
    suspend fun publishUnpublishStaturaryData(
        @Header("Authorization") token: String,
        @Field("locationId") locationId: String,
        @Field("startDate") startDate: String,
        @Field("endDate") endDate: String,
        @Field("isPublished") isPublished: String,
        @Field("language") language: String,
    ): Response<AttendanceResponse>

    /**
     * Neither suspend nor form-encoded: it posts no body and returns a raw JsonObject, leaving
     * parsing to the caller, who must execute or enqueue the returned Call.
     */
    @POST("getUserAlertList")
    fun getUserAlertList(
        @Header("Authorization") token: String,
    ): Call<JsonObject>

    companion object {
        // Lets callers write MyApi(). Each call builds a new OkHttpClient, Gson and Retrofit, so
        // holding one instance avoids duplicate connection pools.
        operator fun invoke(): MyApi {

            val interceptor = HttpLoggingInterceptor().apply {
                // HEADERS logs request and response lines and headers but no bodies, so the mobile
                // number, the one-time code and the returned token stay out of the logs.
                setLevel(HttpLoggingInterceptor.Level.HEADERS)
                // keep the auth token out of the logs
                redactHeader("Authorization")
            }
            // Read and connect timeouts rise to 60 seconds; the write timeout keeps OkHttp's
            // 10-second default.
            val okhttpClientBuilder = OkHttpClient.Builder().apply {
                readTimeout(60, TimeUnit.SECONDS)
                connectTimeout(60, TimeUnit.SECONDS)
            }
            // Added as an application interceptor, so each call is logged once, before any
            // redirects or retries.
            val okhClient =
                okhttpClientBuilder.addInterceptor(interceptor).build()

            // Lenient parsing accepts responses that are not strict JSON, such as unquoted names,
            // instead of failing the conversion.
            val gson: Gson = GsonBuilder()
                .setLenient()
                .create()

            // The endpoint paths above are relative, so Retrofit resolves them against BaseURL.
            // BaseURL must end in a slash, or build throws IllegalArgumentException.
            return Retrofit.Builder()
                .baseUrl(SisUrl.BaseURL)
                .client(okhClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(MyApi::class.java)
        }
    }


}
