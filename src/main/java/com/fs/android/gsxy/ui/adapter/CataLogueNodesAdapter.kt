/*
 * Declares a node-tree adapter on BaseNodeAdapter whose only override is the item-type lookup.
 */
package com.fs.android.gsxy.ui.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

class CataLogueNodesAdapter : BaseNodeAdapter() {

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        TODO("Not yet implemented")
    }
}
