package com.fs.android.gsxy.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Pages of fragments with their tab titles. It keeps copies of both lists, since the screens clear
 * and refill theirs for the next adapter, and hands the pages the legacy user-visible hint that
 * LazyFragment waits for.
 */
@Suppress("DEPRECATION")
class LoginPageAdapter(fm: FragmentManager, titles: List<String>, fragments: List<Fragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    private val titles = titles.toList()
    private val fragments = fragments.toList()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
