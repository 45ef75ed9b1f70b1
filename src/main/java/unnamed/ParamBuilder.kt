/*
 * Builds request parameters as string maps for several calls, mixing fixed literal values with the
 * app id from AppSessionStore, the device id and country from AppInfo, and each call's own
 * arguments. Most builders return the map itself. buildFeedbackBody and buildDeviceSign pass
 * theirs through ParamSigner.sign, and buildTokenBytes returns an encrypted token as bytes. Values
 * are read at call time, so results follow the current session and activity state.
 */
package unnamed

import android.os.Build

import com.brarelor.vpn.manager.bean.NodeItemBean
import com.google.android.gms.ads.AdValue

import java.text.SimpleDateFormat

/**
 * 请求参数构建工具。
 */
class ParamBuilder {

    /**
     * Holds no state of its own, so repeated calls can differ when the shared stores change.
     */
    companion object {

        fun buildAppParams(): Map<String, String> {
            val params = mapOf(
                "applicationKey" to AppSessionStore.getAppId(),
                "machineId"      to AppInfo.deviceId(),
                "provider"       to "0",
                "theory"         to "1",
            )
            return params
        }

        /**
         * Built with mutableMapOf but typed as Map, so callers get a read-only view. The country
         * depends on whatever ActivityTracker reports as the current activity.
         */
        fun buildRegisterParams(): Map<String, String> =
            mutableMapOf(
                "nation"         to AppInfo.country(ActivityTracker.currentActivity()),
                "mobilephoneNum" to AppSessionStore.getAppId(),
                "deviceId"       to AppInfo.deviceId(),
                "unitForm"       to "1",
            )

        fun buildPackingParams(bean: NodeItemBean?): Map<String, String> {
            // A fresh formatter on each call, using the default locale and time zone, renders the
            // install time as year-month-day with 24-hour time.
            val formattedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // A null bean makes the template produce the text "null" for packingId; the key is not
            // dropped.
            val params = mapOf(
                "packingId"   to "${bean?.testamentNo}",
                "dealType"   to "0",
                "country"     to AppInfo.country(ActivityTracker.currentActivity()),
                "installtime" to formattedDate.format(AppInfo.installTime()),
                "deviceId"    to AppInfo.deviceId(),
                "handsetId"     to AppSessionStore.getAppId(),
                "handOut"      to AppSessionStore.getAppId()
            )
            return params
        }

        /**
         * 反馈参数：所有字段（含 base64Pic）一起签名后转为字节。
         */
        fun buildFeedbackBody(suggest: String, base64Pic: String, email: String, title: String): ByteArray {
            // mapOf keeps insertion order, so the signer sees the fields in the listed order.
            val params = mapOf(
                "appsId"          to AppSessionStore.getAppId(),
                "substance"          to suggest,
                "equipId"        to AppInfo.deviceId(),
                "image"          to base64Pic,
                "mailboxAddress"          to email,
                "title"    to title,
                "revisionCall"     to AppInfo.appVersion(),
                "unitNum"     to "",
                "commandMold"          to "",
            )
            // toByteArray with no charset argument encodes as UTF-8.
            return ParamSigner.sign(params).toByteArray()
        }

        fun buildDeviceSign(): String {
            // Joins the model, release and SDK level with pipes. For example, model X1 on release
            // 14 with SDK 34 gives "X1|Android-14|34".
            val memo = "${Build.MODEL}|Android-${Build.VERSION.RELEASE}|${Build.VERSION.SDK_INT}"
            val params = mapOf(
                "utensilNum"     to AppInfo.deviceId(),
                "orderType"      to memo,
                "userSet"        to "",
                "district"       to AppInfo.country(ActivityTracker.currentActivity()),
                "handsetId"        to AppSessionStore.getAppId(),
                "GoogAdsNum"         to AppSessionStore.currentUrl,
                "dealWithCut" to "1",
            )
            // Returns the signer's string, not a map.
            return ParamSigner.sign(params)
        }

        fun buildAdParams(adValue: AdValue, adId: String, adType: String): Map<String, String> {
            // Read once and sent under packingIp; currencyCode is passed through as given.
            val serverIp = AppInfo.serverIp()
            // String templates turn precisionType and valueMicros into text; a null would be sent
            // as "null".
            val params = mapOf(
                "packingIp"       to serverIp,
                "posterKey"                to adId,
                "adsLayout"             to adType,
                "stiff"             to adValue.currencyCode,
                "nicetySort"           to "${adValue.precisionType}",
                "publicityValues"             to "${adValue.valueMicros}",
                "commonwealth"          to AppInfo.country(ActivityTracker.currentActivity()),
                "deviceId"          to AppInfo.deviceId(),
                "utilityNum"          to AppSessionStore.getAppId(),
                "groupCode"        to "1",
                "polishUp"    to "2"
            )
            return params
        }

        fun buildIpParams(ip: String): Map<String, String> =
            mapOf(
                "addressIp"      to ip,
                "applianceId"        to AppSessionStore.getAppId(),
                "betterParam" to "1",
            )

        /**
         * The language value is always the literal "en", whatever the device settings.
         */
        fun buildSoftwareParams(): Map<String, String> =
            mutableMapOf(
                "deliver"         to "en",
                "softwareKey" to AppSessionStore.getAppId(),
                "deviceNo"    to AppInfo.deviceId(),
                "groupCode"    to "1",
            )

        fun buildTokenBytes(): ByteArray {
            // The !! throws NullPointerException when no static key is stored. Otherwise
            // CryptoUtil combines it with the encoded token key into Base64 text, which is
            // returned as bytes.
            val tokenEncode = CryptoUtil.encryptToBase64(AppSessionStore.getStaticKey()!!, AppSessionStore.getEncodeTokenKey())
            return tokenEncode.toByteArray()
        }

        /**
         * Carries only the app id plus fixed literal values.
         */
        fun buildTestParams(): Map<String, String> =
            mapOf(
                "appId"         to AppSessionStore.getAppId(),
                "dealWithCut"         to "111",
                "teamType"         to "222",
                "mendValue"         to "333",
            )
    }
}
