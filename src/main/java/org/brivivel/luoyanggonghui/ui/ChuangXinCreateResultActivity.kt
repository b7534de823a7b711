/*
 * Shows the result of a studio-creation application, picking the screen state from the "audit" int
 * extra. A value of 0 shows the under-review message and image. Any other value shows the
 * rejection text and image, the reason passed as "unauditReason", and a button that reopens the
 * edit screen.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import kotlinx.android.synthetic.main.activity_chuangxin_create_result.*

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity

class ChuangXinCreateResultActivity : BaseActivity() {
    override fun getContextViewId(): Int = R.layout.activity_chuangxin_create_result

    private fun initTopBar(title: String) {
        topbar!!.let { it ->
            TopBarHelper(it)
                .bgWhite()
                .setTitle(title, R.color.public_black)
                .addLeftImageButton(R.drawable.public_titlebar_icon_back_black, R.drawable.public_titlebar_icon_back_black) { onBackPressed() }
        }
    }

    override fun mInit(savedInstanceState: Bundle?) {
        // A missing "audit" extra defaults to 0, so it is treated the same as an application still
        // under review.
        val audit = intent.getIntExtra("audit", 0)
        if (audit == 0){
            tv1.text = "您的申请已提交，正在审核中"
            ivThumb.setImageResource(R.drawable.icon_chuangxin_002)

        }else{
            tv2.text = intent.getStringExtra("unauditReason")
            tv1.text = "抱歉，您的申请没有通过"
            ivThumb.setImageResource(R.drawable.icon_chuangxin_001)
            // The button only gets its listener and visible state in the rejected branch.
            btnInput.visibility = View.VISIBLE
            btnInput.setOnClickListener {
                // from = 1 and the same title are passed to the edit screen, and this result
                // screen is finished so Back does not return to an outdated result.
                val intent = Intent(act, ChuangXinCreateUpdateActivity::class.java)
                intent.putExtra("from", 1)
                intent.putExtra("title", "创建工作室")
                startNewActivity(intent)
                finish()
            }
        }
        initTopBar("创建工作室")
    }

}
