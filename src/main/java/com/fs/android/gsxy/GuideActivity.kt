/*
 * Shows a three-page swipeable intro before first login. The three layouts are inflated into views
 * and handed to the pager's adapter, and this activity listens to page changes to show the submit
 * button only on the last page and to move the selected dot. Tapping submit stores the isFirst
 * flag, which StartPageActivity reads to skip its first-run notice, then opens login and closes
 * the guide.
 */
package com.fs.android.gsxy

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.fs.android.gsxy.ui.activity.LoginActivity
import com.fs.android.gsxy.ui.adapter.GuideAdapter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.utils.SPUtils
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener

import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    var adapter: GuideAdapter? = null
    // The page list; its size decides which position counts as the last page in onPageSelected, so
    // adding a layout here also needs a matching dot and branch there.
    var views: ArrayList<View>? = ArrayList()

    override fun initView(savedInstanceState: Bundle?) {
        views?.add(View.inflate(this, R.layout.layout_guide1, null))
        views?.add(View.inflate(this, R.layout.layout_guide2, null))
        views?.add(View.inflate(this, R.layout.layout_guide3, null))

        adapter = GuideAdapter(views)
        viewpager.adapter = adapter

        viewpager.addOnPageChangeListener(this)
    }

    override fun initData() {
        tvSubmit.setOnSingleClickListener {
            // Written before leaving so that a later launch goes past the notice and the guide.
            SPUtils.put("isFirst", true)
            startActivity(Intent(baseContext, LoginActivity::class.java))
            finish()
        }
    }


    override fun immersionBar(bar: ImmersionBar) {
        super.immersionBar(bar)
        bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
    }

    override fun getLayoutRes(): Int = R.layout.activity_guide

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // With three views the last index is 2, so only position 2 shows the button; INVISIBLE
        // rather than GONE keeps its space, so the layout does not shift between pages.
        if (position == views?.size!! - 1) {
            tvSubmit.visibility = View.VISIBLE
        } else {
            tvSubmit.visibility = View.INVISIBLE
        }
        // Positions 0 and 1 select their own dot; every other position, 2 here, selects the third.
        when (position) {
            0-> {
                ivDot1.setImageResource(R.mipmap.ic_guide_dot_selected)
                ivDot2.setImageResource(R.mipmap.ic_guide_dot_normal)
                ivDot3.setImageResource(R.mipmap.ic_guide_dot_normal)
            }
            1 -> {
                ivDot1.setImageResource(R.mipmap.ic_guide_dot_normal)
                ivDot2.setImageResource(R.mipmap.ic_guide_dot_selected)
                ivDot3.setImageResource(R.mipmap.ic_guide_dot_normal)
            }
            else -> {
                ivDot1.setImageResource(R.mipmap.ic_guide_dot_normal)
                ivDot2.setImageResource(R.mipmap.ic_guide_dot_normal)
                ivDot3.setImageResource(R.mipmap.ic_guide_dot_selected)
            }
        }
    }
}
