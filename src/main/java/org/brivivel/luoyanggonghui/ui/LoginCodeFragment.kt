/*
 * The second login step. It takes the phone number set in App args by the previous step, asks the
 * server at once to send a code, and logs in with the code the user types. A successful login
 * writes the user to SPUtils and the disk cache, sets App.loginUser and goes to MainActivity. Any
 * other reply only shows its message.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_login_code.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseFragment
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.LoginBean
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.LoginModel

/**
 * 登录-输入验证码: the code is sent to App arg "phone" on arrival (btnGetCode sends it again);
 * btnLogin logs in with the typed code and stores the user as LoginFragment does.
 */
class LoginCodeFragment : BaseFragment() {

    /**
     * Read from App args once in mInit and used by both requests.
     */
    private var phone = ""

    override fun getContextViewId(): Int = R.layout.fragment_login_code

    override fun mInit(savedInstanceState: Bundle?) {
        phone = App.popArgs("phone", "")
        this.topbar?.setBackgroundColor(ContextCompat.getColor(act, R.color.public_white))
        this.topbar?.setTitle(R.string.title_login_code)?.setTextColor(ContextCompat.getColor(act, R.color.public_black))
        this.topbar?.addLeftImageButton(R.drawable.public_titlebar_icon_back_black, 0)
            ?.setOnClickListener { act.onBackPressed() }
        tvPhone.text = phone
        btnGetCode.setOnClickListener { requestCode() }
        btnLogin.setOnClickListener { login(etCode.text.toString().trim()) }
        // A code is sent on arrival, so the user need not tap btnGetCode first.
        requestCode()
    }

    /**
     * The server's message is shown whatever the code; a failed request goes only to
     * App.rxErrorHandler.
     */
    private fun requestCode() {
        LoginModel.requestCode(phone)
            .subscribe(object : ErrorHandleSubscriber<Response<String>>(App.rxErrorHandler) {
                override fun onNext(response: Response<String>) {
                    ToastUtils.showShort(response.message)
                }
            })
    }

    private fun login(code: String) {
        show()
        LoginModel.requestLogin(phone, code)
            .subscribe(object : ErrorHandleSubscriber<Response<LoginBean>>(App.rxErrorHandler) {
                override fun onNext(response: Response<LoginBean>) {
                    dismiss()
                    ToastUtils.showShort(response.message)
                    if (response.code == Constant.OK) {
                        // The user id is stored under "user_token", next to the profile fields.
                        SPUtils.getInstance().put("user_token", response.data.id.toString())
                        SPUtils.getInstance().put(Constant.USER_NAME, response.data.nickname)
                        SPUtils.getInstance().put(Constant.USER_AVATAR, response.data.avatar)
                        SPUtils.getInstance().put(Constant.USER_ISMEMBER, response.data.ismember)
                        CacheDiskUtils.getInstance().put("user", GsonUtils.toJson(response.data))
                        // Set before MainActivity starts, so its pages read the new user.
                        App.loginUser = response.data
                        act.startNewActivity(MainActivity::class.java)
                        // Closes the login screens so that back does not return to them.
                        finish()
                    }
                }

                // The popup must be closed here too, or it would stay open after a failed request.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismiss()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                }
            })
    }

    companion object {
        /**
         * Returns a fragment carrying args, which may be null.
         */
        fun newInstance(args: Bundle?) = LoginCodeFragment().apply { arguments = args }
    }
}
