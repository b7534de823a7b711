/*
 * Shows the user's score, consecutive days and whether today is signed, with the score records
 * below. Signing in posts requestSigin, shows the reply message and reloads everything through
 * getScore.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.net.MineModel

/**
 * 签到: today's state, the sign-in button and the sign-in records.
 */
class SiginActivity : BaseActivity() {
    /**
     * Each record map becomes one row, its values joined by two spaces in the map's iteration
     * order.
     */
    private val adapter = textRows<Map<String, String>> { listOf(it.values.joinToString("  ")) }

    override fun getContextViewId(): Int = R.layout.activity_sigin

    override fun mInit(savedInstanceState: Bundle?) {
        backTopBar("签到")
        bindList(adapter)
        findViewById<Button>(R.id.btnSigin).setOnClickListener {
            load(MineModel.requestSigin(App.loginUser.id)) {
                ToastUtils.showShort(it)
                getScore()
            }
        }
        getScore()
    }

    /**
     * The score reply is [score, days, today's flag], read as MineFragment.updateScore does.
     */
    private fun getScore() {
        load(MineModel.getUserScore(App.loginUser.id)) {
            // App.score and App.day are shared state. For example, the reply ["120","5","1"] gives
            // 当前积分 120, 已连续签到5天 and a disabled 今日已签 button.
            App.score = it[0].toInt()
            App.day = it[1].toInt()
            findViewById<TextView>(R.id.tvScore).text = "当前积分 ${App.score}"
            findViewById<TextView>(R.id.tvDays).text = "已连续签到${App.day}天"
            val signed = it[2].toInt() == 1
            findViewById<Button>(R.id.btnSigin).text = if (signed) "今日已签" else "签到"
            findViewById<Button>(R.id.btnSigin).isEnabled = !signed
            // Records are requested inside the score callback, so they load only when the score
            // request succeeds.
            load(MineModel.requestScore(App.loginUser.id)) { records -> adapter.setNewData(records) }
        }
    }
}
