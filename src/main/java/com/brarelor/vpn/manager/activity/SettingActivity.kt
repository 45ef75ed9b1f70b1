/*
 * Edits four boolean settings. Each toggle is first set from its stored value in SettingsStore and
 * then given a listener that writes every change straight back, so the screen and the store stay
 * in step without a save action.
 */
package com.brarelor.vpn.manager.activity

import android.content.Context
import com.linkword.manager.R
import unnamed.SettingBinding
import unnamed.SettingsStore

class SettingActivity : BaseActivity<SettingBinding>(R.layout.activity_setting) {

    override fun initData() {
        binding.firstToggle.setSwitch(SettingsStore.getFirstSwitch())
        binding.secondToggle.setSwitch(SettingsStore.getSecondSwitch())
        binding.thirdToggle.setSwitch(SettingsStore.getThirdSwitch())
        binding.fourthToggle.setSwitch(SettingsStore.getFourthSwitch())

        // Listeners are attached only after all four initial values have been set.
        binding.firstToggle.setOnCheckListener { value -> SettingsStore.setFirstSwitch(value) }
        binding.secondToggle.setOnCheckListener { value -> SettingsStore.setSecondSwitch(value) }
        binding.thirdToggle.setOnCheckListener { value -> SettingsStore.setThirdSwitch(value) }
        binding.fourthToggle.setOnCheckListener { value -> SettingsStore.setFourthSwitch(value) }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(android.content.Intent(context, SettingActivity::class.java))
        }
    }
}
