/*
 * Builds a tab and a fragment for each module of the passed group whose url is empty, in the
 * group's order. It shows them in a ViewPager tied to tabSegment. fragments is filled before the
 * pager adapter is set and is not changed afterward, so getCount and getItem stay in step with the
 * tabs.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_service_news.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.model.ServiceGroup

/**
 * 学习之窗: one tab per module of the group ("item") that has no url, starting at "index".
 */
class StudyActivity : BaseActivity() {
    val fragments: MutableList<Fragment> = mutableListOf()

    override fun getContextViewId(): Int = R.layout.activity_service_news

    override fun mInit(savedInstanceState: Bundle?) {
        val modules = intent.getSerializableExtra("item") as ServiceGroup
        TopBarHelper(topbar!!).bgWhite().setTitle(modules.name, R.color.public_black)
            .addLeftImageButton(
                R.drawable.public_titlebar_icon_back_black,
                R.drawable.public_titlebar_icon_back_black
            ) { onBackPressed() }
        // false keeps tabSegment from building tabs from the pager's titles, so the tabs added
        // below are the only ones.
        tabSegment.setupWithViewPager(contentViewPager, false)
        // Pages are matched by name: the two study pages have their own fragments.
        modules.list.filter { TextUtils.isEmpty(it.url) }.forEach {
            tabSegment.addTab(tabSegment.tabBuilder().setText(it.name).build(this))
            fragments.add(
                when (it.name) {
                    "技能培训" -> SkillTrainingFragment.newInstance(null)
                    "职工书屋" -> StaffBookstoreFragment.newInstance(null)
                    else -> ServiceNewsFragment.newInstance(Bundle().apply {
                        putInt("parentId", it.parentId)
                        putInt("id", it.id)
                    })
                }
            )
        }
        contentViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = fragments.size

            override fun getItem(position: Int): Fragment = fragments[position]
        }
        // All pages are kept alive, so switching tabs does not rebuild them.
        contentViewPager.offscreenPageLimit = fragments.size
        // HomeFragment's grid sends its own position as "index", which may pass the tab count.
        val index = intent.getIntExtra("index", 0)
        // For example, index 5 with three tabs selects the first tab.
        tabSegment.selectTab(if (index < fragments.size) index else 0)
    }
}
