/*
 * Wraps a single name string in the en field; NodeItem holds one as gem_nodeNames.
 */
package com.brarelor.vpn.manager.bean

data class NodeName(
    val en:String
)
