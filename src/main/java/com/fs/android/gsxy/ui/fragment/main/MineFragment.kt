/*
 * Shows the user's profile page, with five tap targets that open activities or the phone dialer.
 * initData loads the profile, using the fragment's loadingDialog, and also loads study progress;
 * onResume loads progress again so the two rings and their captions update when the user returns
 * to this screen. Each ring is computed as done divided by total, rounded to three decimal places
 * and then multiplied by 100.
 */
package com.fs.android.gsxy.ui.fragment.main

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.fs.android.gsxy.R
import com.fs.android.gsxy.ui.activity.FeedBackActivity
import com.fs.android.gsxy.ui.activity.MajorActivity
import com.fs.android.gsxy.ui.activity.PersonalActivity
import com.fs.android.gsxy.ui.activity.SchoolResultActivity
import com.fs.android.gsxy.utils.onCallback
import com.github.lzyzsd.circleprogress.DonutProgress
import com.jallelin.common.ccc.base.BaseFragment
import com.jallelin.common.ccc.utils.BigDecimalUtils
import com.jallelin.common.ccc.utils.GlideUtils
import com.jallelin.common.ccc.weight.view.OnSingleClickListener
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.calderix.dev.ruina.net.apiService

class MineFragment :BaseFragment(),OnSingleClickListener {

    override fun getLayoutRes(): Int {
       return  R.layout.fragment_mine
    }

    override fun initView() {
        requireView().findViewById<View>(R.id.grxx).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.zyxx).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.tsyj).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.xkcj).setOnSingleClickListener(this)
        requireView().findViewById<View>(R.id.call_text).setOnSingleClickListener(this)
    }

    override fun onSingleClick(v: View) {
        // The clicked view is compared with each id's view in turn; only the first match acts.
        if (v==view?.findViewById<View>(R.id.grxx)){
            startActivity(Intent(context,PersonalActivity::class.java))
        }else if (v==view?.findViewById<View>(R.id.zyxx)){
            startActivity(Intent(context,MajorActivity::class.java))
        }else if (v==view?.findViewById<View>(R.id.tsyj)){
            startActivity(Intent(context,FeedBackActivity::class.java))
        }else if (v==view?.findViewById<View>(R.id.xkcj)){
         startActivity(Intent(context,SchoolResultActivity::class.java))
        }else if (v==view?.findViewById<View>(R.id.call_text)){
           // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
           // so no call permission is needed.
           startActivity(Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000123456")))
        }
    }

    override fun initData() {
        super.initData()
        setInfo()
        studyProgressApi()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on each resume keeps the rings current after other screens change study data.
        studyProgressApi()
    }
    private fun studyProgressApi() {
        apiService()
            .studyProgressApi()
            .onCallback(context) {
                // Progress is shown as a percentage with three decimal places before scaling
                if (it.result?.sum_duration != 0.0){
                    // Example: learn_duration 3 and sum_duration 8 divide to 0.375 at scale 3,
                    // then ×100 gives 37.5; a null product falls back to 0. A zero total skips the
                    // update, avoiding a division by zero and leaving the ring unchanged.
                    requireView().findViewById<DonutProgress>(R.id.learn_progress).progress= BigDecimalUtils().mul(
                        BigDecimalUtils().div(it.result?.learn_duration.toString(),it.result?.sum_duration.toString(),3).toString(),"100")
                        ?.toFloat()?:0.0F
                }
                // Same calculation for courses: 2 completed of 5 gives 0.400 and then 40; a
                // count_course of 0 skips it.
                if (it.result?.count_course != 0){
                    requireView().findViewById<DonutProgress>(R.id.class_progress).progress= BigDecimalUtils().mul(
                        BigDecimalUtils().div(it.result?.complete_course.toString(),it.result?.count_course.toString(),3).toString(),"100")
                        ?.toFloat()?:0.0F
                }

                // Missing values show "0" in the caption text, independent of whether the ring
                // above was updated.
                requireView().findViewById<TextView>(R.id.learn_info).text = "已学习时长${it.result?.learn_duration?:"0"}学时"
                requireView().findViewById<TextView>(R.id.class_info).text = "已完成课程${it.result?.complete_course?:"0"}门"
            }
    }

    private fun setInfo() {
        apiService()
            .getPersonal()
            .onCallback(context, loadingDialog) {
                // Missing fields are shown as empty strings rather than the text "null".
                requireView().findViewById<TextView>(R.id.name).text= it.result?.title ?:""
                requireView().findViewById<TextView>(R.id.phone).text= it.result?.mobile?:""
                requireView().findViewById<TextView>(R.id.major).text= it.result?.profession_title?:""
                GlideUtils.load(it.result?.thumb,requireView().findViewById(R.id.head))
            }
    }
}
