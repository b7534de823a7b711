/*
 * Fragment form of the blind-date screen, with no top bar, whose image opens the app market for
 * the same fixed package.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.widget.ImageView
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseFragment
import org.brivivel.luoyanggonghui.utils.CallUtils

class BlinddateFragment : BaseFragment() {

    override fun getContextViewId(): Int {
        return R.layout.activity_blind_date_fragment
    }

    override fun mInit(savedInstanceState: Bundle?) {
        // view!! throws unless the fragment's view already exists when mInit is called.
        view!!.findViewById<ImageView>(R.id.ivToMakert).setOnClickListener { CallUtils.openApplicationMarket("com.difu.love") }
    }


    companion object {
        /**
         * Stores args as the fragment's arguments, which the framework keeps across recreation;
         * null leaves it with none.
         */
        fun newInstance(args: Bundle?): BlinddateFragment {
            val mFragment = BlinddateFragment()
            mFragment.arguments = args
            return mFragment
        }
    }


}
