/*
 * Declares the API's endpoints as Retrofit calls whose raw body arrives as a String through the
 * scalars converter. ApiService is built on demand by ApiClient.service(), which reads the base
 * URL on every call. It rebuilds the OkHttp client and Retrofit only when that URL differs from
 * the one last built with. The client's interceptor reads the session token at request time, so
 * callers simply call service() before each request.
 */
package unnamed

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The API; every answer is the encrypted text RetrofitHelper decrypts.
 */
interface ApiService {
    /**
     * getToken is the only endpoint taking both a request body and query parameters; the others
     * take one or the other.
     */
    @POST("api/token")
    fun getToken(@Body body: RequestBody, @QueryMap map: Map<String, String>): Call<String>

    @POST("api/install")
    fun getInstallInfo(@Body body: RequestBody): Call<String>

    @POST("api/log")
    fun uploadLog(@Body body: RequestBody): Call<String>

    @POST("api/feedback")
    fun feedback(@Body body: RequestBody): Call<String>

    @GET("api/ads")
    fun getADList(@QueryMap map: Map<String, String>): Call<String>

    @GET("api/config")
    fun getPublicInfo(@QueryMap map: Map<String, String>): Call<String>

    @GET("api/node/auth")
    fun getNodeAuth(@QueryMap map: Map<String, String>): Call<String>

    @GET("api/ip/value")
    fun getIpValue(@QueryMap map: Map<String, String>): Call<String>

    @GET("api/ip/info")
    fun getIpInfo(@QueryMap map: Map<String, String>): Call<String>

    @GET("api/nodes")
    fun getNodeList(@QueryMap map: Map<String, String>): Call<String>
}

/**
 * Base URL: system property "api.base.url", else AppSessionStore.getBaseUrl(); rebuilt when it
 * changes. Sends the held token in header "token".
 */
object ApiClient {
    private var baseUrl: String? = null
    private var api: ApiService? = null

    /**
     * Synchronized so two threads cannot both see a changed URL and build two clients at once.
     */
    @Synchronized
    fun service(): ApiService {
        // The system property takes priority over the session URL; with neither set, the !!
        // throws. Retrofit also rejects a base URL that does not end in a slash.
        val url = System.getProperty("api.base.url") ?: AppSessionStore.getBaseUrl()!!
        if (api == null || url != baseUrl) {
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                val token = AppSessionStore.token?.encrypt
                val request = chain.request()
                chain.proceed(if (token == null) request else request.newBuilder().header("token", token).build())
            }.build()
            api = Retrofit.Builder().baseUrl(url).client(client)
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(ApiService::class.java)
            // The URL is recorded only after a successful build, so a build that throws is retried
            // on the next call.
            baseUrl = url
        }
        return api!!
    }
}
