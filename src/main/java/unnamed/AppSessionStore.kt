/*
 * Keeps the app's session state in memory and persists it as JSON through SpHelper. The token,
 * public config, server node list and ad list each have a save that writes JSON under a fixed key
 * and a load that parses it back with Gson. A failed parse is logged, tracked and returned as null
 * instead of thrown. A private sandboxMode flag picks between paired sandbox and production values
 * for app ID, encryption key, base URL and the bundled JSON sources. Loading never fills the
 * in-memory fields: callers assign token, publicInfo and selectedNode, and refreshNodeList fills
 * nodeList.
 */
package unnamed

import com.brarelor.vpn.manager.bean.GetNodeListResultBean
import com.brarelor.vpn.manager.bean.GetPublicInfoBean
import com.brarelor.vpn.manager.bean.TokenResultBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object AppSessionStore {


    /**
     * In-memory token read by isTokenInvalid; loadToken and saveToken work only on the stored copy
     * and never assign this field.
     */
    var token: com.brarelor.vpn.manager.bean.TokenResultBean? = null

    fun loadToken(): com.brarelor.vpn.manager.bean.TokenResultBean? {
        // A missing key yields the empty default, which Gson turns into null without throwing, so
        // a missing token and a broken one both return null, but only the broken one is logged and
        // tracked.
        val json = SpHelper.getString("SP_TOKEN", "")
        return try {
            val type = object : TypeToken<com.brarelor.vpn.manager.bean.TokenResultBean>() {}.type
            Gson().fromJson(json, type) as com.brarelor.vpn.manager.bean.TokenResultBean?
        } catch (e: Exception) {
            AdLogger.e("解析json->obj出现错误,$e")
            EventManager.track(
                TrackEvent.TRACK_PARSE,
                "解析json->obj出现错误,$e"
            )
            null
        }
    }

    fun saveToken(bean: com.brarelor.vpn.manager.bean.TokenResultBean?) {
        // A null bean is ignored, so passing null never clears a token that was saved earlier.
        bean?.let {
            SpHelper["SP_TOKEN"] = JsonHelper.instance.toJson(it)
        }

    }

    /**
     * In-memory public config; saveConfig and loadPublicInfo work on the copy stored under
     * SP_APP_CONFIG and do not assign this field.
     */
    var publicInfo: com.brarelor.vpn.manager.bean.GetPublicInfoBean.DataDTO? = null

    /**
     * 加载公共信息
     */
    fun loadPublicInfo(): com.brarelor.vpn.manager.bean.GetPublicInfoBean.DataDTO? {
        // Same parse path as loadToken, except that the log and tracking messages also carry the
        // raw stored JSON.
        val json: String = SpHelper.getString("SP_APP_CONFIG", "")
        return try {
            val type = object :
                TypeToken<com.brarelor.vpn.manager.bean.GetPublicInfoBean.DataDTO>() {}.type
            Gson().fromJson(json, type) as com.brarelor.vpn.manager.bean.GetPublicInfoBean.DataDTO?
        } catch (e: Exception) {
            AdLogger.e("解析json->obj出现错误,$e,$json")
            EventManager.track(
                TrackEvent.TRACK_PARSE,
                "解析json->obj出现错误,$e,$json"
            )
            null
        }
    }

    /**
     * 是否沙盒模式
     */
    private var sandboxMode = false

    /**
     * 测试版appId
     */
    const val sandboxAppId = "YOUR_SANDBOX_APP_ID"

    /**
     * 线上版appId
     */
    const val productionAppId = "YOUR_PRODUCTION_APP_ID"

    fun getAppId(): String {
        // Every environment getter below branches on the same sandboxMode flag, so app ID, key,
        // base URL and environment name always switch together.
        return if (sandboxMode) {
            sandboxAppId
        } else {
            productionAppId
        }
    }

    /**
     * 测试版加密KEY
     */
    const val testTokenKey = "YOUR_TEST_TOKEN_KEY"

    /**
     * 线上版加密KEY
     */
    const val onlineTokenKey = "YOUR_ONLINE_TOKEN_KEY"

    /**
     * 静态KEY
     */
    fun getStaticKey(): String? {
        return "YOUR_STATIC_KEY"
    }

    /**
     * Must run before getEncodeTokenKey, which reads the keys back from EncodeKeyStore under these
     * two names rather than using the constants directly.
     */
    fun initEncodeKeys() {
        EncodeKeyStore.instance.put("TEST_ENCODE_TOKEN_KEY", testTokenKey)
        EncodeKeyStore.instance.put("ONLINE_ENCODE_TOKEN_KEY", onlineTokenKey)
    }

    /**
     * 加密KEY
     */
    fun getEncodeTokenKey(): String? {
        return if (sandboxMode) {
            EncodeKeyStore.instance["TEST_ENCODE_TOKEN_KEY", ""].toString()
        } else {
            EncodeKeyStore.instance["ONLINE_ENCODE_TOKEN_KEY", ""].toString()
        }
    }

    /**
     * 测试版-域名
     */
    const val sandboxBaseUrl = "https://sandbox.service.example"

    /**
     * 线上版-域名
     */
    const val productionBaseUrl = "https://www.service.example"
    fun getBaseUrl(): String? {
        return if (sandboxMode) {
            sandboxBaseUrl
        } else {
            productionBaseUrl
        }
    }

    fun getEnvironmentName(): String? {
        return if (sandboxMode) {
            "sandbox"
        } else {
            "production"
        }
    }

    fun saveConfig(dto: com.brarelor.vpn.manager.bean.GetPublicInfoBean.DataDTO?) {
        // Null is ignored, so a missing config leaves the last stored config in place.
        if (dto != null) {
            SpHelper["SP_APP_CONFIG"] = JsonHelper.instance.toJson(dto)
        }
    }

    var currentUrl: String? = ""

    // The setter has its own JVM name because setSelectedNode below, which ignores null, takes that name.
    @set:JvmName("selectedNode") var selectedNode : com.brarelor.vpn.manager.bean.NodeItemBean? = null

    /**
     * Null leaves the current selection unchanged, unlike assigning selectedNode directly.
     */
    fun setSelectedNode(node: com.brarelor.vpn.manager.bean.NodeItemBean?) {
        node?.let {
            selectedNode = it
        }
    }

    // The setter has its own JVM name because setNodeList below, which ignores null, takes that name.
    @set:JvmName("nodeList") var nodeList: List<com.brarelor.vpn.manager.bean.NodeItemBean>? = null

    /**
     * Returns the list written by saveNodeList; refreshNodeList treats any non-null result, even
     * an empty list, as a usable cache.
     */
    fun loadNodeList(): List<com.brarelor.vpn.manager.bean.NodeItemBean>? {
        val json = SpHelper.getString("SP_SERVER_LIST", "")
        return try {
            val type = object :
                TypeToken<List<com.brarelor.vpn.manager.bean.NodeItemBean>?>() {}.type
            Gson().fromJson(json, type) as kotlin.collections.List<com.brarelor.vpn.manager.bean.NodeItemBean>?
        } catch (e: Exception) {
            AdLogger.e("解析json->obj出现错误,$e,$json")
            EventManager.track(
                TrackEvent.TRACK_PARSE,
                "解析json->obj出现错误,$e,$json"
            )
            null
        }
    }

    /**
     * Only updates memory; saveNodeList has to be called separately for the list to survive a
     * restart.
     */
    fun setNodeList(list: List<com.brarelor.vpn.manager.bean.NodeItemBean>?) {
        list?.let {
            nodeList = it
        }
    }

    fun saveNodeList(list: List<com.brarelor.vpn.manager.bean.NodeItemBean>?) {
        list?.let {
            SpHelper["SP_SERVER_LIST"] = JsonHelper.instance.toJson(it)
        }

    }

    fun loadNodeListResult(): com.brarelor.vpn.manager.bean.GetNodeListResultBean? {
        var json = ""
        var result: GetNodeListResultBean? = null
        // In sandbox mode the result is parsed from AdJsonSource; otherwise a built-in JSON
        // response with eight nodes is parsed. Either way a parse failure is logged, tracked and
        // gives null.
        if (sandboxMode) {
            json = AdJsonSource.instance.sandboxNodeListResult()
            try {
                val type = object :
                    TypeToken<com.brarelor.vpn.manager.bean.GetNodeListResultBean?>() {}.type
                result = Gson().fromJson(json, type) as GetNodeListResultBean?
            } catch (e: Exception) {
                AdLogger.e("解析json->obj出现错误,$e,$json")
                EventManager.track(
                    TrackEvent.TRACK_PARSE,
                    "解析json->obj出现错误,$e,$json"
                )
                return null
            }
        } else {
            json = "{\"means\":[{\"posterityNode\":[],\"nodeTitle\":{\"en\":\"America\"},\"analysisId\":\"h4f\",\"locationIp\":\"203.0.113.1\",\"isRespectable\":0,\"casualEnTitle\":\"us\",\"testamentNo\":1591025781472276481},{\"posterityNode\":[],\"nodeTitle\":{\"en\":\"UnitedKingdom\"},\"analysisId\":\"bf\",\"locationIp\":\"203.0.113.2\",\"isRespectable\":0,\"casualEnTitle\":\"gb\",\"testamentNo\":1597132694949761026},{\"posterityNode\":[],\"nodeTitle\":{\"en\":\"Singapore\"},\"analysisId\":\"i41q\",\"locationIp\":\"203.0.113.3\",\"isRespectable\":0,\"casualEnTitle\":\"sg\",\"testamentNo\":1628348007590465538},{\"posterityNode\":[],\"nodeTitle\":{\"en\":\"France\"},\"analysisId\":\"no12y\",\"locationIp\":\"203.0.113.4\",\"isRespectable\":0,\"casualEnTitle\":\"fr\",\"testamentNo\":1599736437587369986},{\"posterityNode\":[],\"nodeTitle\":{\"en\":\"Switzerland\"},\"analysisId\":\"81\",\"locationIp\":\"203.0.113.5\",\"isRespectable\":0,\"casualEnTitle\":\"ch\",\"testamentNo\":1600333048407449602},{\"posterityNode\":[],\"nodeTitle\":{\"en\":\"Germany\"},\"analysisId\":\"t8x\",\"locationIp\":\"203.0.113.6\",\"isRespectable\":0,\"casualEnTitle\":\"de\",\"testamentNo\":1599736732535021569},{\"posterityNode\":[],\"nodeTitle\":{\"en\":\"Netherlands\"},\"analysisId\":\"pq\",\"locationIp\":\"203.0.113.7\",\"isRespectable\":0,\"casualEnTitle\":\"nl\",\"testamentNo\":1600334476425355266},{\"posterityNode\":[],\"nodeTitle\":{\"en\":\"Spain\"},\"analysisId\":\"mpba7\",\"locationIp\":\"203.0.113.8\",\"isRespectable\":0,\"casualEnTitle\":\"es\",\"testamentNo\":1599737023443558402}],\"backState\":200,\"footNote\":\"success\"}"
            try {
                val type = object :
                    TypeToken<com.brarelor.vpn.manager.bean.GetNodeListResultBean?>() {}.type
                result = Gson().fromJson(json, type) as GetNodeListResultBean?
            } catch (e: Exception) {
                AdLogger.e("解析json->obj出现错误,$e,$json")
                EventManager.track(
                    TrackEvent.TRACK_PARSE,
                    "解析json->obj出现错误,$e,$json"
                )
                result = null
            }
        }

        return result
    }


    var lastUpdateTime = 0L

    fun ignoreTimestamp(t: Long) {
    }

    var currentKey: String? = ""


    /**
     * Parses the ad response from AdJsonSource, choosing the sandbox or production source by
     * sandboxMode; it never reads the list stored by saveAdList, and a parse failure gives null.
     */
    fun getAdResponse(): com.brarelor.vpn.manager.bean.GetADListBean? {
        val json: String
        var bean: com.brarelor.vpn.manager.bean.GetADListBean? = null
        if (sandboxMode) {
            json = AdJsonSource.instance.sandboxAdResponse()
            try {
                val type = object :
                    TypeToken<com.brarelor.vpn.manager.bean.GetADListBean>() {}.type
                bean = Gson().fromJson(json, type)
            } catch (e: java.lang.Exception) {
                AdLogger.e("解析json->obj出现错误,$e,$json")
                EventManager.track(
                    TrackEvent.TRACK_PARSE,
                    "解析json->obj出现错误,$e,$json"
                )
                bean = null
            }
        } else {
            json = AdJsonSource.instance.productionAdResponse()
            try {
                val type = object :
                    TypeToken<com.brarelor.vpn.manager.bean.GetADListBean>() {}.type
                bean = Gson().fromJson(json, type)
            } catch (e: java.lang.Exception) {
                AdLogger.e("解析json->obj出现错误,$e,$json")
                EventManager.track(
                    TrackEvent.TRACK_PARSE,
                    "解析json->obj出现错误,$e,$json"
                )
                bean = null
            }
        }

        return bean
    }

    /**
     * Returns the whole public info response, whereas loadPublicInfo returns only its DataDTO from
     * storage; the source is chosen first so that one try block parses either one.
     */
    fun loadPublicInfoBean(): GetPublicInfoBean? {
        var json = ""
        var result: GetPublicInfoBean? = null
        if (sandboxMode) {
            json = AdJsonSource.instance.sandboxPublicInfo()
        } else {
            json = AdJsonSource.instance.productionPublicInfo()
        }
        try {
            val type = object : TypeToken<GetPublicInfoBean?>() {}.type
            result = Gson().fromJson(json, type) as GetPublicInfoBean?
        } catch (e: Exception) {
            AdLogger.e("解析json->obj出现错误,$e,$json")
            EventManager.track(
                TrackEvent.TRACK_PARSE,
                "解析json->obj出现错误,$e,$json"
            )
            result = null
        }
        return result
    }

    /**
     * 是否token过期
     */
    fun isTokenExpired(): Boolean {
        //token为空
        val bean: TokenResultBean? = loadToken()
        // Reads the persisted token, not the in-memory one.
        if (null == bean) {
            return true
        }
        // Expiry uses the stored token with a 5 second margin: if loseEfficacyTime is 100000, the
        // threshold is 95000, so at 96000 the token already counts as expired.
        val time = bean.loseEfficacyTime
        //误差5秒
        val futureTimeMillis: Long = time - 5 * 1000
        val result = System.currentTimeMillis() > futureTimeMillis
        AdLogger.i("LINKTAG_TAG_WEB", "token是否过期：$result")
        return result
    }

    /**
     * 检查token是否失效
     */
    fun isTokenInvalid(): Boolean {
        // Unlike isTokenExpired, this checks the in-memory token with no margin, so a null field
        // counts as invalid even when a valid token is saved.
        val tokenBean = token
        val currentTime = System.currentTimeMillis()
        if (tokenBean != null && currentTime < tokenBean.loseEfficacyTime) {

            return false // Token 仍有效
        }
        var traceMsg = ""
        try {
            // The first five stack frames are logged to show which caller found the token invalid;
            // if the trace has fewer than five frames, subList throws and the message stays empty.
            val stackTrace = Exception().stackTrace
            traceMsg = stackTrace.asList().subList(0, 5).joinToString("-")
        } catch (e: Exception) {
        }
        AdLogger.w("LINKTAG_TAG_WEB", "检测Token:token过期 $traceMsg")
        return true // Token 失效
    }

    /**
     * Reads the list stored by saveAdList; an empty or missing value gives null, and only a parse
     * failure is logged and tracked.
     */
    fun getAdList(): List<com.brarelor.vpn.manager.bean.ADBean>? {
        val json = SpHelper.getString("SP_AD_LIST", "")

        return try {
            val type = object :
                TypeToken<List<com.brarelor.vpn.manager.bean.ADBean>?>() {}.type
            Gson().fromJson(json, type) as kotlin.collections.List<com.brarelor.vpn.manager.bean.ADBean>?
        } catch (e: Exception) {
            AdLogger.e("解析json->obj出现错误,$e,$json")

            EventManager.track(
                TrackEvent.TRACK_PARSE,
                "解析json->obj出现错误,$e,$json"
            )
            null
        }
    }

    fun saveAdList(list: List<com.brarelor.vpn.manager.bean.ADBean>?) {
        // Null is ignored, leaving the stored ad list as it was.
        list?.let {
            SpHelper["SP_AD_LIST"] = JsonHelper.instance.toJson(it)
        }

    }


    /**
     * Tries storage first and falls back to loadNodeListResult only when nothing is stored. The
     * fallback list is saved too, so the next call is served from the cache. origin is used only
     * in the tracking message.
     */
    fun refreshNodeList(origin: String = "") {
        val cacheNodeList = loadNodeList()
        if (cacheNodeList != null) {
            setNodeList(cacheNodeList)
            return
        }
        val newNodeList = loadNodeListResult()?.means
        if (newNodeList != null) {
            setNodeList(newNodeList)
            saveNodeList(newNodeList)
            return
        }
        //存在问题
        val problem = "$origin $cacheNodeList $newNodeList"
        EventManager.track(TrackEvent.TRACK_SERVER_LIST, problem)
    }
}
