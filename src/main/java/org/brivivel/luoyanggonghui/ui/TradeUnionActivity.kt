/*
 * The two steps share the name and ID card fields. The next button looks the person up with
 * requestMember. If the person is found, requestAddMember binds them and the screen closes; if
 * not, step two appears with a union list. In step two the user searches unions, taps one into
 * union and submits an application with the user's id, name, card, phone and union name.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.model.TradeUnion
import org.brivivel.luoyanggonghui.model.TradeUnionIn
import org.brivivel.luoyanggonghui.net.MineModel

/**
 * 加入工会: a name and ID card already on a union's member list are bound to the user; otherwise
 * the user picks a union and sends an application to it.
 */
class TradeUnionActivity : BaseActivity() {
    private val adapter = textRows<TradeUnion> { listOf(it.unionName) }
    /**
     * Null until a row is tapped. Typing in etUnion does not set it; only a tapped row does.
     */
    private var union: TradeUnion? = null

    override fun getContextViewId(): Int = R.layout.activity_trade_union

    override fun mInit(savedInstanceState: Bundle?) {
        backTopBar("加入工会")
        val name = findViewById<EditText>(R.id.etName)
        val card = findViewById<EditText>(R.id.etCard)
        val etUnion = findViewById<EditText>(R.id.etUnion)
        findViewById<View>(R.id.btnNext).setOnClickListener {
            if (TextUtils.isEmpty(name.text.trim()) || TextUtils.isEmpty(card.text.trim())) {
                ToastUtils.showShort("请输入姓名和身份证号")
                return@setOnClickListener
            }
            // The first block runs when the lookup does not succeed, that is, when the person is
            // not found on a member list, and opens step two.
            load(MineModel.requestMember(card.text.trim().toString(), name.text.trim().toString()), {
                findViewById<View>(R.id.layStep2).visibility = View.VISIBLE
                searchUnion("")
            }) {
                load(MineModel.requestAddMember(App.loginUser.id, card.text.trim().toString(), name.text.trim().toString())) {
                    ToastUtils.showShort(it)
                    finish()
                }
            }
        }
        bindList(adapter).setOnItemClickListener { _, _, position ->
            union = adapter.data[position]
            etUnion.setText(union?.unionName)
        }
        // Any editor action, such as the keyboard's search or done key, runs the search, and
        // returning true consumes it.
        etUnion.setOnEditorActionListener { _, _, _ ->
            searchUnion(etUnion.text.trim().toString())
            true
        }
        findViewById<View>(R.id.btnSubmit).setOnClickListener {
            // Copied to a local so that the null check allows the smart cast below.
            val picked = union
            if (picked == null) ToastUtils.showShort("请选择工会")
            else load(MineModel.requestAddMemberInformation(TradeUnionIn(App.loginUser.id, name.text.trim().toString(),
                    card.text.trim().toString(), App.loginUser.phone, picked.unionName))) {
                ToastUtils.showShort(it)
                finish()
            }
        }
    }

    private fun searchUnion(text: String) {
        load(MineModel.requestUnion(text)) { adapter.setNewData(it) }
    }
}
