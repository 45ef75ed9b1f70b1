/*
 * Pairs a setting's title and content text with a no-argument callback, immutable once built.
 */
package com.brarelor.vpn.manager.bean

data class SettingItem(
    val title: String,
    val content: String,
    val callback: () -> Unit
)
