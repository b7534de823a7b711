/*
 * Builds the login screen: an agreement checkbox image, a login button that opens the phone login
 * fragment once the agreement is ticked, a button that skips to MainActivity, and a terms line
 * whose two bracketed titles open BrowserActivity. The check field links the checkbox listener to
 * the login listener. The one-key path sends a token through LoginModel, stores the returned user
 * and opens MainActivity.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.CacheDiskUtils

import kotlinx.android.synthetic.main.fragment_login.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseFragment
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.LoginBean
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.LoginModel
import org.brivivel.luoyanggonghui.utils.CallUtils

class LoginFragment : BaseFragment() {

    /**
     * Starts false; each tap on ivCheck flips it and swaps the image, and btnLogin only proceeds
     * while it is true.
     */
    var check = false

    /**
     * The span offsets in mInit index into this text: 9 to 15 covers the first bracketed title and
     * 16 to the end (22 characters) covers the second, so changing the wording means changing
     * those numbers.
     */
    val tips = "登录使用就表示同意《服务条款》和《隐私政策》"

    companion object {
        val FROM_LOGIN = 0
        /**
         * The bundle becomes the fragment's arguments unchanged and is later forwarded to
         * LoginPhoneFragment; a null bundle leaves arguments null.
         */
        fun newInstance(bundle: Bundle?): LoginFragment {
            val fragment = LoginFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContextViewId(): Int {
        return R.layout.fragment_login
    }
   

    /**
     * The progress indicator shown here is dismissed in both onNext and onError, and the fragment
     * finishes in both, whatever the response code.
     */
    private fun oneKeyLogin(token: String) {
        show()
        LoginModel.requestOneKeyLogin(token)
            .subscribe(object : ErrorHandleSubscriber<Response<LoginBean>>(App.rxErrorHandler) {
                override fun onNext(response: Response<LoginBean>) {
                    dismiss()
                    ToastUtils.showShort(response.message)
                    when (response.code) {
                        Constant.OK -> {
                            // Only a Constant.OK code persists the user: the stored token is the
                            // id as text, and the whole bean is also cached as JSON and set on
                            // App.loginUser before MainActivity opens.
                            SPUtils.getInstance().put("user_token", response.data.id.toString())
                            SPUtils.getInstance().put(Constant.USER_NAME, response.data.nickname)
                            SPUtils.getInstance().put(Constant.USER_AVATAR, response.data.avatar)
                            SPUtils.getInstance().put(Constant.USER_ISMEMBER, response.data.ismember)
                            CacheDiskUtils.getInstance().put("user", GsonUtils.toJson(response.data))
                            App.loginUser = response.data
                            act.startNewActivity(MainActivity::class.java)
                        }
                    }
                    finish()
                }

                override fun onError(t: Throwable) {
                    // The throwable goes to the shared App.rxErrorHandler before the local toast
                    // is shown.
                    super.onError(t)
                    dismiss()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    finish()
                }
            })

    }

    override fun mInit(bundle: Bundle?) {
        ivCheck.setOnClickListener {
            if (check) {
                ivCheck.setImageResource(R.drawable.checkbox_button_no)
            } else {
                ivCheck.setImageResource(R.drawable.checkbox_button)
            }
            check = !check
        }
        btnLogin.setOnClickListener {
            // Taps for which CallUtils.isInvalidClick(it, 2000) returns true are ignored.
            if (CallUtils.isInvalidClick(it, 2000)) {
                return@setOnClickListener
            }
            if (check) {
                act.start(LoginPhoneFragment.newInstance(arguments))
            } else {
                ToastUtils.showShort("请先同意《服务条款》和《隐私政策》")
            }
        }

        // Opens MainActivity without storing any user, then closes this fragment.
        btnGoToHome.setOnClickListener {
            act.startNewActivity(MainActivity::class.java)
            finish()
        }
        ivBack.setOnClickListener {
            act.onBackPressed()
        }
        val ss = SpannableString(tips)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(act, BrowserActivity::class.java)
                // The url and title travel through App.putArgs rather than intent extras, so
                // BrowserActivity has to read them from App.
                App.putArgs("url", Constant.URL_USEPROTOCOL)
                App.putArgs("title", "用户协议")
                act.startNewActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Makes the link text transparent and drops the underline; the ForegroundColorSpan
                // on the same range is added after this span.
                ds.color = Color.TRANSPARENT
                ds.isUnderlineText = false
            }
        }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.WHITE), 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    App.putArgs("url", Constant.URL_SECRETPOLICY)
                    act.startNewActivity(BrowserActivity::class.java)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.TRANSPARENT
                    ds.isUnderlineText = false
                }
            },
            16,
            tips.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(ForegroundColorSpan(Color.WHITE), 16, tips.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the ClickableSpan ranges in cbAgreement would not react to
        // taps.
        cbAgreement.movementMethod = LinkMovementMethod.getInstance()
        cbAgreement.setText(ss)
    }
}
