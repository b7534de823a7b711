/*
 * The main screen: a pager holding the home and mine fragments, with two bottom tabs. Tab taps
 * move the pager without animation. The page listener recolours the tabs, so every page change,
 * whether from a tap, toMine or the pager, keeps the tab colours in step.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import kotlinx.android.synthetic.main.activity_main.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity

/**
 * The launcher: 首页 and 我的 on a pager that doesn't swipe, switched by the two bottom tabs. It is
 * single-task, so starting it again after login comes back to this one.
 */
class MainActivity : BaseActivity() {

    /**
     * Built once, so the pager adapter returns the same two fragment instances on every call.
     */
    private val fragments: List<Fragment> by lazy {
        listOf(HomeFragment.newInstance(null), MineFragment.newInstance(null))
    }

    override fun getContextViewId(): Int = R.layout.activity_main

    override fun mInit(savedInstanceState: Bundle?) {
        mViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = fragments.size

            override fun getItem(position: Int): Fragment = fragments[position]
        }
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectTab(position)
        })
        tvTabHome.setOnClickListener { mViewPager.setCurrentItem(0, false) }
        tvTabMine.setOnClickListener { toMine() }
        // The listener does not fire for the starting page, so the first tab is coloured here.
        selectTab(0)
    }

    /**
     * Lets other screens switch to 我的; the page listener then recolours the tabs.
     */
    fun toMine() {
        mViewPager.setCurrentItem(1, false)
    }

    private fun selectTab(position: Int) {
        // The selected tab takes the accent colour and the other turns grey.
        tvTabHome.setTextColor(ContextCompat.getColor(this, if (position == 0) R.color.colorAccent else R.color.public_color_999999))
        tvTabMine.setTextColor(ContextCompat.getColor(this, if (position == 1) R.color.colorAccent else R.color.public_color_999999))
    }
}
