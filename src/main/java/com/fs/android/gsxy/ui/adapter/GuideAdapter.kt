/*
 * Pages through a fixed list of prepared views. Each page's key object is its view, so
 * isViewFromObject compares identity.
 */
package com.fs.android.gsxy.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class GuideAdapter(private val views: List<View>? = null) : PagerAdapter() {

    override fun getCount(): Int = views!!.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views!![position])
        return views[position]
    }

    /**
     * Removes the same view instance that was added, so it can be added again when its page
     * returns.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(views!![position])
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

}
