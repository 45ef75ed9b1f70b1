/*
 * Checks that the settings screen's four switches show the values held in SettingsStore and write
 * clicks back to it. Values are set through the store first, then the screen is built and three
 * switches are clicked. The screen is then destroyed and rebuilt, which shows the new values came
 * from storage. A final recreate checks that each switch keeps its own value and matches the
 * store's four getters.
 */
package com.brarelor.vpn.manager.activity

import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.linkword.manager.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import testutil.AppTest
import unnamed.SettingsStore

class SettingsTest : AppTest() {

    /**
     * Each id is an included row. The switch and the title are found inside it by shared ids, so
     * every lookup must start from the row.
     */
    private val toggles = intArrayOf(R.id.first_toggle, R.id.second_toggle, R.id.third_toggle, R.id.fourth_toggle)

    private fun switches(screen: SettingActivity) =
        toggles.map { screen.findViewById<View>(it).findViewById<Switch>(R.id.switch_button) }

    @Test
    fun switchesShowStoredValuesAndKeepChangesAcrossRestart() {
        SettingsStore.setFirstSwitch(true)
        SettingsStore.setThirdSwitch(true)
        val controller = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup()
        val shown = switches(controller.get())
        assertEquals((1..4).map { "Switch $it" }, toggles.map { controller.get().findViewById<View>(it).findViewById<TextView>(R.id.tv_title).text.toString() })
        // Only switches one and three were stored as on.
        assertEquals(listOf(true, false, true, false), shown.map { it.isChecked })

        shown[0].performClick() // off
        shown[1].performClick() // on
        shown[3].performClick() // on
        // A full teardown, so the next screen can get its values only from the store.
        controller.pause().stop().destroy()

        val again = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup()
        assertEquals(listOf(false, true, true, true), switches(again.get()).map { it.isChecked })

        // each switch keeps its own value across a recreate (a rotation)
        switches(again.get())[2].performClick() // off
        again.recreate()
        assertEquals(listOf(false, true, false, true), switches(again.get()).map { it.isChecked })
        assertEquals(listOf(false, true, false, true),
            listOf(SettingsStore.getFirstSwitch(), SettingsStore.getSecondSwitch(), SettingsStore.getThirdSwitch(), SettingsStore.getFourthSwitch()))
    }
}
