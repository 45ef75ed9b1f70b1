package unnamed

import com.brarelor.vpn.manager.bean.NodeItemBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testutil.AppTest

class EventTrackingTest : AppTest() {
    /** The uploads the server decoded since [before] whose eventName is [name], once [count] have arrived. */
    private fun uploads(before: Int, name: String, count: Int = 1): List<Map<String, String>> {
        // The lambda is evaluated anew on each call, so every poll sees entries that arrived since
        // the last one.
        val of = { server.logs().drop(before).filter { it["eventName"] == name } }
        waitFor { of().size >= count }
        return of()
    }

    @Test
    fun trackUploadsTheEventWithTheCommonFieldsUnlessNotRealTime() {
        val before = server.logs().size
        // Passing false keeps the event local: the test expects no upload of it, while the next
        // event is sent.
        EventManager.track(TrackEvent.TRACK_CLICK_MENU, "kept local", false)
        EventManager.track(TrackEvent.TRACK_CLICK_MAP, "from top")

        val sent = uploads(before, "TRACK_CLICK_MAP").single()
        assertEquals("from top", sent["failReason"])
        assertEquals(AppSessionStore.getAppId(), sent["appsId"])
        assertEquals(AppInfo.getMachineId(), sent["machineId"])
        assertEquals(AppInfo.getVersionName(), sent["verName"])
        assertTrue(server.logs().drop(before).none { it["eventName"] == "TRACK_CLICK_MENU" })
    }

    @Test
    fun adTrackUploadsTheAdAndItsPosition() {
        val before = server.logs().size
        EventManager.trackAd("save_ads_click", "ca-app-pub-0000000000000000/1005", "map_interstitial", "interstitial")

        val sent = uploads(before, "save_ads_click").single()
        assertEquals("ca-app-pub-0000000000000000/1005", sent["advertiseId"])
        assertEquals("map_interstitial", sent["arrange"])
        assertEquals("interstitial", sent["adsTag"])
        assertEquals(AppSessionStore.getAppId(), sent["appsId"])
    }

    @Test
    fun connectStatusUploadsTheNodeAndAFailReasonOnlyForFailures() {
        // The selected node's testamentNo is expected back as hybridNum, as a string.
        AppSessionStore.selectedNode = NodeItemBean().apply { testamentNo = 1600333048407449602 }
        val before = server.logs().size
        EventManager.uploadConnectState("3", "60 timeout")
        EventManager.uploadConnectState("1", "not a failure")

        val sent = uploads(before, "connect_status", 2).associateBy { it["connectStatus"] }
        assertEquals("1600333048407449602", sent["3"]!!["hybridNum"])
        assertEquals("60 timeout", sent["3"]!!["failReason"])
        // Status 1 is not a failure, so its reason is sent empty even though text was given.
        assertEquals("", sent["1"]!!["failReason"])
    }
}
