/*
 * Pairs a menu icon resource and a title with a no-argument callback.
 */
package com.brarelor.vpn.manager.bean

data class MenuItemBean(
    val menuIconRes: Int,
    val menuTitle: String,
    val callback: () -> Unit
)
