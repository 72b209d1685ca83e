/*
 * Shows the course tabs of one practice entry, passed in as a serialized PracticeBean. The tabs
 * are fetched by stored profession id, type and bean id, with one PracticeItemFragment per tab.
 * The radio group switches type between 2 and 1, and each change fetches the tabs again. initView
 * must read the bean before initData fetches.
 */
package com.fs.android.gsxy.ui.fragment.practice

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.PracticeBean
import com.fs.android.gsxy.ui.adapter.LoginPageAdapter
import com.fs.android.gsxy.utils.onCallback
import com.jallelin.common.ccc.base.BaseFragment
import com.jallelin.common.ccc.utils.SPUtils
import com.calderix.dev.ruina.net.apiService
import kotlinx.android.synthetic.main.fragment_practice_level.*

class PracticeLevelFragment  : BaseFragment(), RadioGroup.OnCheckedChangeListener{
    var titles: MutableList<String> = ArrayList()
    private val list: ArrayList<Fragment> by lazy { ArrayList() }

    var bean: PracticeBean? = null;

    // The receiver's own fields are not used, so callers can invoke this on any instance.
    fun getInstance(bean: PracticeBean):PracticeLevelFragment{
        var practiceLevelFragment = PracticeLevelFragment();
        var bundle = Bundle();
        bundle.putSerializable("bean", bean);
        practiceLevelFragment.arguments = bundle;
        return practiceLevelFragment;
    }

    // The default of 2 matches the R.id.ing choice and is sent as the request's type.
    var type = 2;

    override fun initView() {
        bean = (arguments?.getSerializable("bean")) as PracticeBean?;

        type_group.setOnCheckedChangeListener(this);

        // For this id, the group is hidden and type stays fixed at 1, so it cannot be switched.
        if (bean?.id == 999999999) {
            type_group.visibility = View.GONE;
            type = 1;
        }
    }

    override fun initData() {
        super.initData()
        getPracticeCourseTab()
    }

    private fun getPracticeCourseTab(){
        // Without a bean no request is made, and the pager stays empty.
        if (bean == null) {
            return;
        }
        apiService().getPracticeCourseTab(SPUtils.getInt("sp_login_profession_id"), type, bean!!.id).onCallback(context, success = {
            titles.clear();
            list.clear();
            it.result!!.forEach {
                titles.add(it!!.title!!);
                // Each item gets the parent bean, its tab entry and the type in force when the
                // tabs loaded.
                list.add(PracticeItemFragment().getInstance(bean!!, it, type))
            };
            pager.adapter = LoginPageAdapter(childFragmentManager, titles, list)

            pager.setOffscreenPageLimit(10);
            tab.setupWithViewPager(pager);
        });
    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_practice_level
    }

    // A checked id other than these two leaves type unchanged but still triggers a fetch.
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.ing -> {
                type = 2;
            }
            R.id.tobe -> {
                type = 1;
            }
        }

        getPracticeCourseTab();
    }
}
