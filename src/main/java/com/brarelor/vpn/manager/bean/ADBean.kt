/*
 * Holds one ad entry's settings as mutable properties; numbers start at 0 and nullable strings at
 * null.
 */
package com.brarelor.vpn.manager.bean

class ADBean {
    var adKeyState = 0
    var adsSwitch = 0
    var advId: String? = null
    var advLocationName: String? = null
    var advertiseMoldName: String? = null
    var location = 0
    var platformType = 0
    var showRatio = 0
    var tag: String? = null
    var type = 0
    var switch:Int = 0;
    /**
     * These text fields default to empty, never null.
     */
    var totalClickAmount: String = ""
    var totalRepresentCount: String = ""
    var mendValue: String = ""
    var mobilephoneNum: String? = null
    var adPattern: String? = null
    var adverRatio: String? = null
    var renderCode: String = ""
}
