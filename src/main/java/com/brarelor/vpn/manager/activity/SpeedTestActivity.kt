/*
 * Binds the speed test layout to BaseActivity and adds no behaviour of its own.
 */
package com.brarelor.vpn.manager.activity

import com.linkword.manager.R
import unnamed.SpeedTestBinding

class SpeedTestActivity : BaseActivity<SpeedTestBinding>(R.layout.activity_speed_test)
