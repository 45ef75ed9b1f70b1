/*
 * Wraps backend endpoints from ApiClient.service() in suspend functions that share one flow. Each
 * one runs the Retrofit call synchronously on Dispatchers.IO, decrypts the response body with
 * CryptoUtil using AppSessionStore's encode token key, and parses the JSON into a response bean.
 * It returns the bean's payload only when the bean's status field equals 200 and its note field
 * equals "success". Each step appends to a text log built with formatLog, which goes to AdLogger,
 * and most exceptions are also sent to EventManager. Most methods call refreshTokenIfNeeded first,
 * and the ...AndUpdateCache variants build their parameters with ParamBuilder and write non-null
 * results into AppSessionStore or AdCacheManager; requestTokenBlocking repeats the token request
 * for callers that cannot suspend.
 */
package unnamed

import com.brarelor.vpn.manager.bean.ADBean
import com.brarelor.vpn.manager.bean.AuthResultBean
import com.brarelor.vpn.manager.bean.FeedBackBean
import com.brarelor.vpn.manager.bean.GetADListBean
import com.brarelor.vpn.manager.bean.GetFeedBackResultBean
import com.brarelor.vpn.manager.bean.GetInstallInfoBean
import com.brarelor.vpn.manager.bean.GetIpInfoBean
import com.brarelor.vpn.manager.bean.GetNodeAuthResultBean
import com.brarelor.vpn.manager.bean.GetNodeListResultBean
import com.brarelor.vpn.manager.bean.GetPublicInfoBean
import com.brarelor.vpn.manager.bean.GetTokenResultBeanV2
import com.brarelor.vpn.manager.bean.IpValueBean
import com.brarelor.vpn.manager.bean.LocationInfo
import com.brarelor.vpn.manager.bean.LogUploadBean
import com.brarelor.vpn.manager.bean.NodeItemBean
import com.brarelor.vpn.manager.bean.TokenResultBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 请求Retrofit的帮助类
 *
 */
class RetrofitHelper {
    /**
     * Members are reached through the class name, for example RetrofitHelper.requestNodeList(map),
     * so no instance or shared per-object state exists here; all state lives in AppSessionStore
     * and the other singletons.
     */
    companion object {
        /**
         * Appends to the accumulated log, which is the second parameter, not the first: the result
         * is log + tag + newline + str + newline. For example, formatLog("结果", "", "abc") gives
         * "结果\nabc\n", and a null str is written as the text "null" by string concatenation.
         */
        fun formatLog(tag: String, log: String, str: Any?): String {
            return log +
                    tag +
                    "\n" +
                    str +
                    "\n"
        }

        /**
         * The token is re-requested when isTokenInvalid() returns true, and nothing is done
         * when it returns false. Most request methods below call this before building their call,
         * so any token it stores is already in AppSessionStore when the call is made.
         */
        suspend fun refreshTokenIfNeeded() {
            if (AppSessionStore.isTokenInvalid())
                // The returned bean is ignored here, so if the token request fails the caller's
                // own request still goes ahead with whatever token AppSessionStore already holds.
                requestTokenAndUpdateCache()
        }

        /**
         * 获取初始化数据
         *
         * @return
         */
        suspend fun getInstallInfo(): GetInstallInfoBean.DataDTO? {
            // The device-sign JSON string is kept as `body` for the log and converted to UTF-8
            // bytes for the request body; it is built before the token check runs.
            val body = ParamBuilder.buildDeviceSign()
            val bytes = body.toByteArray(Charsets.UTF_8)
            // The refresh runs on the caller's dispatcher and finishes before the switch to IO, so
            // it is not nested inside this method's withContext block.
            refreshTokenIfNeeded()
            // call.execute() blocks its thread, hence the IO dispatcher; the block's last
            // expression (payload or null) becomes `data`.
            val data = withContext(Dispatchers.IO) {
                val mediaType = "application/json; charset=utf-8".toMediaType()
                val requestBody = bytes.toRequestBody(mediaType)
                val call = ApiClient.service().getInstallInfo(requestBody)
                val param = body
                var web = ""
                // The try evaluates to (bean, log) on success and (null, log) on any Exception.
                // Only the bean is kept here; the log has already been written inside the try or
                // catch.
                val (bean, _) = try {
                    // A network failure throws here into the catch, but a non-2xx HTTP status does
                    // not throw. In that case Retrofit's body() is null, and that null goes on to
                    // CryptoUtil.decrypt as is.
                    val response = call.execute()
                    // The log is built in a fixed order: parameters, response object, raw body,
                    // decrypted text, parsed bean. If an exception occurs, `web` holds only the
                    // entries before the failing step.
                    web = formatLog("请求方式:" + "Get" + " " + "参数:", web, param)
                    web = formatLog("请求：", web, response)
                    val encryptedString = response.body()
                    web = formatLog("结果", web, encryptedString)
                    // The key is read from AppSessionStore at the moment of the call, so it
                    // reflects whatever the session store holds after the refresh above.
                    val decryptFromBase64 = CryptoUtil.decrypt(encryptedString, AppSessionStore.getEncodeTokenKey())
                    web = formatLog("解秘以后的数据", web, decryptFromBase64)
                    // Any exception thrown by decrypt or by jsonParseObj also lands in the catch
                    // below, so a malformed body produces null rather than a crash.
                    val bean = decryptFromBase64.jsonParseObj<GetInstallInfoBean>()
                    web = formatLog("解析以后的数据", web, bean)
                    AdLogger.i("LINKTAG_TAG_WEB", "======================================")
                    AdLogger.d("LINKTAG_TAG_WEB", "\n " + web)
                    bean to web
                } catch (e: Exception) {
                    // When execute() itself throws, `web` is still the empty string, so the logged
                    // text is just the exception followed by "---".
                    AdLogger.e("LINKTAG_TAG_WEB", "$e---$web")
                    // An exception is reported to EventManager unless its text contains one of
                    // these two host-resolution messages, which appear when DNS lookup fails;
                    // every other exception is tracked as TRACK_PARSE with the partial log
                    // appended.
                    if (!e.toString()
                            .contains("Unable to resolve host") && !e.toString()
                            .contains("No address associated with hostname")
                    )
                        EventManager.track(TrackEvent.TRACK_PARSE, "$e$web")
                    null to web
                }
                // The safe call makes a null bean fail the first check, since null == 200 is
                // false. A bean with state 200 but a note other than "success" also yields null,
                // so callers cannot tell a failure status apart from a network error.
                if (bean?.state == 200 && bean.explanatoryNote == "success")
                    bean.data
                else
                    null
            }
            return data
        }

        /**
         * 日志上传
         *
         * @param body
         * @return
         */
        suspend fun logUpload(body: String): LogUploadBean.DataDTO? {
            // Same flow as getInstallInfo, but the JSON body comes from the caller and is logged
            // unchanged as the parameter text.
            val bytes = body.toByteArray(Charsets.UTF_8)
            refreshTokenIfNeeded()
            val data = withContext(Dispatchers.IO) {
                val mediaType = "application/json; charset=utf-8".toMediaType()
                val requestBody = bytes.toRequestBody(mediaType)
                val call = ApiClient.service().uploadLog(requestBody)
                val param = body
                var web = ""
                val (bean, _) = try {
                    val response = call.execute()
                    web = formatLog("请求方式:" + "Get" + " " + "参数:", web, param)
                    web = formatLog("请求：", web, response)
                    val encryptedString = response.body()
                    web = formatLog("结果", web, encryptedString)
                    val decryptFromBase64 = CryptoUtil.decrypt(encryptedString, AppSessionStore.getEncodeTokenKey())
                    web = formatLog("解秘以后的数据", web, decryptFromBase64)
                    val bean = decryptFromBase64.jsonParseObj<LogUploadBean>()
                    web = formatLog("解析以后的数据", web, bean)
                    AdLogger.i("LINKTAG_TAG_WEB", "======================================")
                    AdLogger.d("LINKTAG_TAG_WEB", "\n " + web)
                    bean to web
                } catch (e: Exception) {
                    AdLogger.e("LINKTAG_TAG_WEB", "$e---$web")
                    if (!e.toString()
                            .contains("Unable to resolve host") && !e.toString()
                            .contains("No address associated with hostname")
                    )
                        EventManager.track(TrackEvent.TRACK_PARSE, "$e$web")
                    null to web
                }
                // LogUploadBean names its status, note and payload fields turnBack, footNote and
                // means, so each bean type needs its own success check.
                if (bean?.turnBack == 200 && bean.footNote == "success")
                    bean.means
                else
                    null
            }
            return data
        }


        /**
         * 广告信息
         *
         * @param map
         * @return
         */
        suspend fun requestADList(map: Map<String, String>): List<ADBean>? {
            // Unlike most methods here, this one does not call refreshTokenIfNeeded, so the ad
            // request uses the token state as it stands.
            val data = withContext(Dispatchers.IO) {
                val call = ApiClient.service().getADList(map)
                // The map is logged through its toString, for example "{k=v}", because a GET-style
                // query map has no body to log.
                val param = map.toString()
                var web = ""
                val (bean, _) = try {
                    val response = call.execute()
                    web = formatLog("请求方式:" + "Get" + " " + "参数:", web, param)
                    web = formatLog("请求：", web, response)
                    val encryptedString = response.body()
                    web = formatLog("结果", web, encryptedString)
                    val decryptFromBase64 = CryptoUtil.decrypt(encryptedString, AppSessionStore.getEncodeTokenKey())
                    web = formatLog("解秘以后的数据", web, decryptFromBase64)
                    val bean = decryptFromBase64.jsonParseObj<GetADListBean>()
                    web = formatLog("解析以后的数据", web, bean)
                    AdLogger.i("LINKTAG_TAG_WEB", "======================================")
                    AdLogger.d("LINKTAG_TAG_WEB", "\n " + web)
                    bean to web
                } catch (e: Exception) {
                    AdLogger.e("LINKTAG_TAG_WEB", "$e---$web")
                    if (!e.toString()
                            .contains("Unable to resolve host") && !e.toString()
                            .contains("No address associated with hostname")
                    )
                        EventManager.track(TrackEvent.TRACK_PARSE, "$e$web")
                    null to web
                }
                // Success is turnBack == 200 with exegesis == "success"; the ad list is the gen
                // field.
                if (bean?.turnBack == 200 && bean.exegesis == "success")
                    bean.gen
                else
                    null
            }
            return data
        }

        suspend fun requestADListAndUpdateCache(): List<ADBean>? {
            // Builds the query map from ParamBuilder.buildAppParams rather than taking one from
            // the caller.
            val map = ParamBuilder.buildAppParams()
            val data = requestADList(map)
            // Only a null result leaves the caches untouched. An empty list is non-null, so it
            // replaces both the stored list and AdCacheManager's beans.
            if (data != null) {
                // The list is written to both AppSessionStore and AdCacheManager, so both hold the
                // same list after a successful fetch.
                AppSessionStore.saveAdList(data)
                AdCacheManager.setAdBeans(data)
            }
            return data
        }

        suspend fun requestAppConfig(map: Map<String, String>): GetPublicInfoBean.DataDTO? {
            refreshTokenIfNeeded()
            val data = withContext(Dispatchers.IO) {
                // The map is sent as request parameters, and the response follows the same
                // decrypt-and-parse path as the other methods.
                val call = ApiClient.service().getPublicInfo(map)
                val param = map.toString()
                var web = ""
                val (bean, _) = try {
                    val response = call.execute()
                    web = formatLog("请求方式:" + "Get" + " " + "参数:", web, param)
                    web = formatLog("请求：", web, response)
                    val encryptedString = response.body()
                    web = formatLog("结果", web, encryptedString)
                    val decryptFromBase64 = CryptoUtil.decrypt(encryptedString, AppSessionStore.getEncodeTokenKey())
                    web = formatLog("解秘以后的数据", web, decryptFromBase64)
                    val bean = decryptFromBase64.jsonParseObj<GetPublicInfoBean>()
                    web = formatLog("解析以后的数据", web, bean)
                    AdLogger.i("LINKTAG_TAG_WEB", "======================================")
                    AdLogger.d("LINKTAG_TAG_WEB", "\n " + web)
                    bean to web
                } catch (e: Exception) {
                    AdLogger.e("LINKTAG_TAG_WEB", "$e---$web")
                    if (!e.toString()
                            .contains("Unable to resolve host") && !e.toString()
                            .contains("No address associated with hostname")
                    )
                        EventManager.track(TrackEvent.TRACK_PARSE, "$e$web")
                    null to web
                }
                // GetPublicInfoBean reports success with returnStatus and notes and carries its
                // payload in means.
                if (bean?.returnStatus == 200 && bean.notes == "success")
                    bean.means
                else
                    null
            }
            return data
        }

        suspend fun requestAppConfigAndUpdateCache(): GetPublicInfoBean.DataDTO? {
            // Uses buildRegisterParams. On failure, the previously saved config and publicInfo
            // stay in place because both writes below are skipped.
            val map = ParamBuilder.buildRegisterParams()
            val bean = requestAppConfig(map)
            if (bean != null) {
                // Saves the config through saveConfig and also assigns the in-memory publicInfo,
                // so readers of either see the new config once this returns.
                AppSessionStore.saveConfig(bean)
                AppSessionStore.publicInfo = bean
            }
            return bean
        }

        /**
         * 认证信息
         *
         * @param map
         * @return
         */
        suspend fun requestAuthInfo(map: Map<String, String>): Triple<AuthResultBean?, GetNodeAuthResultBean?, String> {
            // Returns a Triple instead of a single payload: the auth record only on success, the
            // raw response bean even when its status is not success, and the log text. This lets
            // callers inspect the failure details.
            refreshTokenIfNeeded()
            return withContext(Dispatchers.IO) {
                val call = ApiClient.service().getNodeAuth(map)
                val param = map.toString()
                var web = ""
                // The outer `web` var is the same variable updated inside the try and catch. After
                // a failure it holds the partial log that is returned as the Triple's third
                // element.
                val (bean, _) = try {
                    val response = call.execute()
                    web = formatLog("请求方式:" + "Get" + " " + "参数:", web, param)
                    web = formatLog("请求：", web, response)
                    val encryptedString = response.body()
                    web = formatLog("结果", web, encryptedString)
                    val decryptFromBase64 = CryptoUtil.decrypt(encryptedString, AppSessionStore.getEncodeTokenKey())
                    web = formatLog("解秘以后的数据", web, decryptFromBase64)
                    val bean = decryptFromBase64.jsonParseObj<GetNodeAuthResultBean>()
                    web = formatLog("解析以后的数据", web, bean)
                    AdLogger.i("LINKTAG_TAG_WEB", "======================================")
                    AdLogger.d("LINKTAG_TAG_WEB", "\n " + web)
                    bean to web
                } catch (e: Exception) {
                    AdLogger.e("LINKTAG_TAG_WEB", "$e---$web")
                    if (!e.toString()
                            .contains("Unable to resolve host") && !e.toString()
                            .contains("No address associated with hostname")
                    )
                        EventManager.track(TrackEvent.TRACK_PARSE, "$e$web")
                    null to web
                }
                // Success here is ship == 200 and message == "success". Example: ship 200 with
                // message "denied" gives (null, bean, log).
                val authResult =
                    if (bean?.ship == 200 && bean.message == "success")
                        bean.record
                    else
                        null
                Triple(authResult, bean, web)
            }
        }

        /**
         * 提交反馈
         *
         * @param body
         * @return
         */
        suspend fun requestFeedback(body: ByteArray): FeedBackBean? {
            // The body arrives as ready-made bytes, so it is not converted again and the log shows
            // the text "null" in place of parameters.
            refreshTokenIfNeeded()
            val data = withContext(Dispatchers.IO) {
                val mediaType = "application/json; charset=utf-8".toMediaType()
                val requestBody = body.toRequestBody(mediaType)
                val call = ApiClient.service().feedback(requestBody)
                var web = ""
                val (bean, _) = try {
                    val response = call.execute()
                    web = formatLog("请求方式:" + "Get" + " " + "参数:", web, "null")
                    web = formatLog("请求：", web, response)
                    val encryptedString = response.body()
                    web = formatLog("结果", web, encryptedString)
                    val decryptFromBase64 = CryptoUtil.decrypt(encryptedString, AppSessionStore.getEncodeTokenKey())
                    web = formatLog("解秘以后的数据", web, decryptFromBase64)
                    val bean = decryptFromBase64.jsonParseObj<GetFeedBackResultBean>()
                    web = formatLog("解析以后的数据", web, bean)
                    AdLogger.i("LINKTAG_TAG_WEB", "======================================")
                    AdLogger.d("LINKTAG_TAG_WEB", "\n " + web)
                    bean to web
                } catch (e: Exception) {
                    AdLogger.e("LINKTAG_TAG_WEB", "$e---$web")
                    if (!e.toString()
                            .contains("Unable to resolve host") && !e.toString()
                            .contains("No address associated with hostname")
                    )
                        EventManager.track(TrackEvent.TRACK_PARSE, "$e$web")
                    null to web
                }
                // A new empty FeedBackBean is returned on success instead of any response content,
                // so callers learn only success (non-null) or failure (null).
                if (bean?.ment == 200 && bean.explain == "success")
                    FeedBackBean()
                else
                    null
            }
            return data
        }


        /**
         * 获取区分ip
         *
         * @param map
         * @return
         */
        suspend fun uploadIpValue(map: Map<String, String>): IpValueBean.DataDTO? {
            // The parameter map is logged under its own tag before the request. This method does
            // not call refreshTokenIfNeeded.
            AdLogger.d("LINKTAG_TAG_IP_VALUE", "$map")
            val data = withContext(Dispatchers.IO) {
                val call = ApiClient.service().getIpValue(map)
                val param = map.toString()
                var web = ""
                val (bean, _) = try {
                    val response = call.execute()
                    web = formatLog("请求方式:" + "Get" + " " + "参数:", web, param)
                    web = formatLog("请求：", web, response)
                    val encryptedString = response.body()
                    web = formatLog("结果", web, encryptedString)
                    val decryptFromBase64 = CryptoUtil.decrypt(encryptedString, AppSessionStore.getEncodeTokenKey())
                    web = formatLog("解秘以后的数据", web, decryptFromBase64)
                    val bean = decryptFromBase64.jsonParseObj<IpValueBean>()
                    web = formatLog("解析以后的数据", web, bean)
                    AdLogger.i("LINKTAG_TAG_WEB", "======================================")
                    AdLogger.d("LINKTAG_TAG_WEB", "\n " + web)
                    bean to web
                } catch (e: Exception) {
                    AdLogger.e("LINKTAG_TAG_WEB", "$e---$web")
                    if (!e.toString()
                            .contains("Unable to resolve host") && !e.toString()
                            .contains("No address associated with hostname")
                    )
                        EventManager.track(TrackEvent.TRACK_PARSE, "$e$web")
                    null to web
                }
                // IpValueBean uses returnStatus with annotate for success and carries its payload
                // in information.
                if (bean?.returnStatus == 200 && bean.annotate == "success")
                    bean.information
                else
                    null
            }
            return data
        }

        /**
         * 通过ip获取地址信息
         *
         * @param map
         * @return
         */
        suspend fun requestLocationInfoByIp(map: Map<String, String>): LocationInfo? {
            // Refreshes the token first, then looks up location data for the parameters the caller
            // supplies.
            refreshTokenIfNeeded()
            val data = withContext(Dispatchers.IO) {
                val call = ApiClient.service().getIpInfo(map)
                val param = map.toString()
                var web = ""
                val (bean, _) = try {
                    val response = call.execute()
                    web = formatLog("请求方式:" + "Get" + " " + "参数:", web, param)
                    web = formatLog("请求：", web, response)
                    val encryptedString = response.body()
                    web = formatLog("结果", web, encryptedString)
                    val decryptFromBase64 = CryptoUtil.decrypt(encryptedString, AppSessionStore.getEncodeTokenKey())
                    web = formatLog("解秘以后的数据", web, decryptFromBase64)
                    val bean = decryptFromBase64.jsonParseObj<GetIpInfoBean>()
                    web = formatLog("解析以后的数据", web, bean)
                    AdLogger.i("LINKTAG_TAG_WEB", "======================================")
                    AdLogger.d("LINKTAG_TAG_WEB", "\n " + web)
                    bean to web
                } catch (e: Exception) {
                    AdLogger.e("LINKTAG_TAG_WEB", "$e---$web")
                    if (!e.toString()
                            .contains("Unable to resolve host") && !e.toString()
                            .contains("No address associated with hostname")
                    )
                        EventManager.track(TrackEvent.TRACK_PARSE, "$e$web")
                    null to web
                }
                // GetIpInfoBean reports success with status and explain and carries its payload in
                // means.
                if (bean?.status == 200 && bean.explain == "success")
                    bean.means
                else
                    null
            }
            return data
        }

        /**
         * 节点列表
         *
         * @param map 请求参数
         * @return 节点列表（请求失败或返回码非成功时为 null）
         */
        suspend fun requestNodeList(map: Map<String, String>): List<NodeItemBean>? {
            // Refreshes the token, then returns the node list. The result is null on a request
            // failure or a non-success status, and an empty list is returned as is.
            refreshTokenIfNeeded()
            val data = withContext(Dispatchers.IO) {
                val call = ApiClient.service().getNodeList(map)
                val param = map.toString()
                var web = ""
                val (bean, _) = try {
                    val response = call.execute()
                    web = formatLog("请求方式:" + "Get" + " " + "参数:", web, param)
                    web = formatLog("请求：", web, response)
                    val encryptedString = response.body()
                    web = formatLog("结果", web, encryptedString)
                    val decryptFromBase64 = CryptoUtil.decrypt(encryptedString, AppSessionStore.getEncodeTokenKey())
                    web = formatLog("解秘以后的数据", web, decryptFromBase64)
                    val bean = decryptFromBase64.jsonParseObj<GetNodeListResultBean>()
                    web = formatLog("解析以后的数据", web, bean)
                    AdLogger.i("LINKTAG_TAG_WEB", "======================================")
                    AdLogger.d("LINKTAG_TAG_WEB", "\n " + web)
                    bean to web
                } catch (e: Exception) {
                    AdLogger.e("LINKTAG_TAG_WEB", "$e---$web")
                    if (!e.toString()
                            .contains("Unable to resolve host") && !e.toString()
                            .contains("No address associated with hostname")
                    )
                        EventManager.track(TrackEvent.TRACK_PARSE, "$e$web")
                    null to web
                }
                // GetNodeListResultBean uses backState with footNote for success, and its payload
                // is means.
                if (bean?.backState == 200 && bean.footNote == "success")
                    bean.means
                else
                    null
            }
            return data
        }

        suspend fun requestNodeListAndUpdateCache(): List<NodeItemBean>? {
            // Node-list parameters come from buildSoftwareParams.
            val map = ParamBuilder.buildSoftwareParams()
            val data = requestNodeList(map)
            // (data?.size ?: 0) > 0 is true only when data is non-null and non-empty, which is why
            // data!! below cannot throw. Unlike the ad list, an empty node list does not overwrite
            // the cached one.
            if ((data?.size ?: 0) > 0) {
                // Sets the in-memory list before persisting it.
                AppSessionStore.setNodeList(data!!)
                AppSessionStore.saveNodeList(data)
            }
            // A null or empty result is tracked as TRACK_SERVER_LIST. Null gives "获取列表：null null 0
            // false", and an empty list gives "获取列表：[] 0 0 false".
            if (data.isNullOrEmpty()) {
                val event = "获取列表：${data} ${data?.size} ${data?.size ?: 0} ${(data?.size ?: 0) > 0}"
                EventManager.track(TrackEvent.TRACK_SERVER_LIST, event)
            }
            return data
        }

        suspend fun requestToken(bytes: ByteArray, map: Map<String, String>): Pair<TokenResultBean?, GetTokenResultBeanV2?> {
            // This method must not call refreshTokenIfNeeded: that function reaches here through
            // requestTokenAndUpdateCache, so calling it would recurse for as long as the token
            // stays invalid.
            val data = withContext(Dispatchers.IO) {
                val mediaType = "application/json; charset=utf-8".toMediaType()
                val requestBody = bytes.toRequestBody(mediaType)
                // Sends both a JSON body and a query map; the log shows "null" for parameters.
                val call = ApiClient.service().getToken(requestBody, map)
                val param = "null"
                var web = ""
                val (bean, _) = try {
                    val response = call.execute()
                    web = formatLog("请求方式:" + "Get" + " " + "参数:", web, param)
                    web = formatLog("请求：", web, response)
                    val encryptedString = response.body()
                    web = formatLog("结果", web, encryptedString)
                    val decryptFromBase64 = CryptoUtil.decrypt(encryptedString, AppSessionStore.getEncodeTokenKey())
                    web = formatLog("解秘以后的数据", web, decryptFromBase64)
                    val bean = decryptFromBase64.jsonParseObj<GetTokenResultBeanV2>()
                    web = formatLog("解析以后的数据", web, bean)
                    AdLogger.i("LINKTAG_TAG_WEB", "======================================")
                    AdLogger.d("LINKTAG_TAG_WEB", "\n " + web)
                    bean to web
                } catch (e: Exception) {
                    AdLogger.e("LINKTAG_TAG_WEB", "$e---$web")
                    if (!e.toString()
                            .contains("Unable to resolve host") && !e.toString()
                            .contains("No address associated with hostname")
                    )
                        EventManager.track(TrackEvent.TRACK_PARSE, "$e$web")
                    null to web
                }
                // The token is the news field, taken only when state == 200 and annotate ==
                // "success".
                val token =
                    if (bean?.state == 200 && bean.annotate == "success")
                        bean.news
                    else
                        null
                // Returns (token, raw bean). The raw bean is non-null whenever parsing succeeded,
                // even if the status failed.
                token to bean
            }
            return data
        }

        //获取token更新
        suspend fun requestTokenAndUpdateCache(): TokenResultBean? {
            // The body bytes and the query map both come from ParamBuilder, so callers pass
            // nothing.
            val bytes = ParamBuilder.buildTokenBytes()
            val map = ParamBuilder.buildTestParams()
            // rawBean is null on a network or parse failure, so the tracked text then reads
            // "请求信息：null".
            val (bean, rawBean) = requestToken(bytes,map)
            // On success the token is persisted and assigned in memory, so a following request
            // that checks isTokenInvalid sees the new state. Nothing is written on failure.
            if (bean != null) {
                AppSessionStore.saveToken(bean)
                AppSessionStore.token = bean
            } else {
                EventManager.track(TrackEvent.TRACK_TOKEN_FAIL, "请求信息：$rawBean", false)
            }
            return bean
        }

        //同步获取token
        fun requestTokenBlocking() {
            // Runs execute() on the calling thread, with no coroutine or dispatcher switch. The
            // caller must be off Android's main thread, where network calls are rejected.
            val bytes = ParamBuilder.buildTokenBytes()
            val map = ParamBuilder.buildTestParams()

            val mediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = bytes.toRequestBody(mediaType)
            val call = ApiClient.service().getToken(requestBody, map)
            val param = "null"
            var web = ""
            // Follows the same steps as requestToken but inline. Nothing is returned, so callers
            // can only read the outcome from AppSessionStore.
            val (bean, _) = try {
                val response = call.execute()
                web = formatLog("请求方式:Get 参数:", web, param)
                web = formatLog("请求：", web, response)
                val encryptedString = response.body()
                web = formatLog("结果", web, encryptedString)
                val decryptFromBase64 = CryptoUtil.decrypt(encryptedString, AppSessionStore.getEncodeTokenKey())
                web = formatLog("解秘以后的数据", web, decryptFromBase64)
                val bean = decryptFromBase64.jsonParseObj<GetTokenResultBeanV2>()
                web = formatLog("解析以后的数据", web, bean)
                AdLogger.i("LINKTAG_TAG_WEB", "======================================")
                AdLogger.d("LINKTAG_TAG_WEB", "\n $web")
                bean to web
            } catch (e: Exception) {
                val exception: String = e.toString()
                AdLogger.e("LINKTAG_TAG_WEB", "$exception---$web")
                // Applies the same host-resolution filter as the other methods, reading the
                // exception text once into `exception`.
                if (!exception.contains("Unable to resolve host") && !exception.contains("No address associated with hostname"))
                    EventManager.track(TrackEvent.TRACK_PARSE, exception + web)
                null to web
            }
            val token =
                if (bean?.state == 200 && bean.annotate == "success")
                    bean.news
                else
                    null
            // Only a successful response stores the token, in memory first and then persisted. A
            // failure is logged but sends no TRACK_TOKEN_FAIL event, unlike
            // requestTokenAndUpdateCache.
            token?.let {
                AppSessionStore.token = it
                AppSessionStore.saveToken(it)
            }
        }

    }

}
