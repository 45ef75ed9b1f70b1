/*
 * Sends analytics events. Each public method builds a flat map of string fields plus app and
 * device identifiers, encodes it with ParamsEncoder and passes it to RetrofitHelper.logUpload
 * inside a coroutine on a shared MainScope, so the caller returns before the upload runs. track
 * can skip the upload and also writes to EventLogger; trackStep only writes locally.
 */
package unnamed

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object EventManager {
    private val scope = MainScope()
    /**
     * Built once, when the object is first used, so these identifiers are not read again later,
     * unlike the maps in trackAd and uploadConnectState, which read them on every call.
     */
    private val commonParams = mapOf(
        "appsId" to AppSessionStore.getAppId(),
        "machineId" to AppInfo.getMachineId(),
        "andPhoneId" to DeviceIdHelper.getAndroidId(AppGlobals.getContext()),
        "division" to AppInfo.getDivisionCode().toString(),
        "verName" to AppInfo.getVersionName())

    /**
     * 客户端上报的统计数据
     */
    fun track(eventName: TrackEvent, failReason: String ="", realTime: Boolean =true){
        AdLogger.e("LINKTAG_TAG_TRACK","上报事件 $eventName $failReason")
        val map: MutableMap<String, String?> = mutableMapOf("eventName" to eventName.name, "failReason" to failReason)
        // No key here overlaps eventName or failReason, so nothing set above is overwritten.
        map.putAll(commonParams)
        // With realTime false the event is only logged locally below.
        if (realTime){
            scope.launch {
                val req = ParamsEncoder.encode(map)
                RetrofitHelper.logUpload(req)
            }
        }
        EventLogger.log(eventName.name,failReason)
    }

    /**
     * A numbered step of the connect flow (StartVPNView records "1" once connected), recorded
     * locally only.
     */
    fun trackStep(step: String) = EventLogger.log("step", step)

    /**
     * 广告统计
     */
    fun trackAd(eventName: String, adId: String, adPos: String,adName :String){
        AdLogger.d("广告请求方法执行$eventName $adId $adPos $adName")
        val map = mapOf(
            "eventName" to eventName,
            "appsId" to AppSessionStore.getAppId(),
            "machineId" to AppInfo.getMachineId(),
            "andPhoneId" to DeviceIdHelper.getAndroidId(AppGlobals.getContext()),
            "division" to AppInfo.getDivisionCode().toString(),
            "advertiseId" to adId,
            "adsTag" to adName,
            "plates" to "0",
            "arrange" to adPos,
            "verName" to AppInfo.getVersionName(),
        )
        scope.launch {
            val req = ParamsEncoder.encode(map)
            RetrofitHelper.logUpload(req)
        }
    }

    /**
     * 上报在线状态
     */
    fun uploadConnectState(state: String,failReason: String? =""){
        // hybridNum and failReason go through toString. A missing selected node gives "null", and
        // for state "3" a null failReason also gives "null". Any other state sends an empty
        // failReason.
        val map = mapOf(
            "appsId" to AppSessionStore.getAppId(),
            "machineId" to AppInfo.getMachineId(),
            "eventName" to "connect_status",
            "andPhoneId" to "",
            "googleId" to AppSessionStore.currentUrl,
            "hardwareId" to AppInfo.getHardwareId(),
            "hybridNum" to AppSessionStore.selectedNode?.testamentNo.toString(),
            "connectStatus" to state,
            "division" to AppInfo.getDivision(AppGlobals.getContext()),
            "verName" to AppInfo.getVersionName(),
            "failReason" to if (state == "3") failReason.toString() else "",
        )
        scope.launch {
            val req = ParamsEncoder.encode(map)
            RetrofitHelper.logUpload(req)
        }
    }
}
