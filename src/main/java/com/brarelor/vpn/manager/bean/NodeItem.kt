/*
 * Describes a node that may hold a nested list of child nodes, and is Serializable.
 */
package com.brarelor.vpn.manager.bean

import java.io.Serializable

data class NodeItem(
    var gem_childrenNode: ArrayList<NodeItem>?,
    var gem_enSimpleName: String,
    var gem_isVip: Int,
    var gem_nodeIp: String,
    var gem_nodeNames: NodeName,
    var gem_id: Long,
    var select:Boolean= false,
    var ping: Int = -1
) : Serializable
