/*
 * Collects the phone number for login: the top bar is styled white with a back button, and a text
 * watcher keeps the get-code button in step with the input. Pressing the button saves the trimmed
 * number in App's shared args under "phone" and opens LoginCodeFragment.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.RegexUtils
import kotlinx.android.synthetic.main.fragment_login_phone.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseFragment

/**
 * 登录-输入手机号码
 *
 */

class LoginPhoneFragment : BaseFragment() {

    override fun getContextViewId(): Int = R.layout.fragment_login_phone

    override fun mInit(savedInstanceState: Bundle?) {
        this.topbar?.setBackgroundColor(ContextCompat.getColor(act, R.color.public_white))
        this.topbar?.setTitle(R.string.title_login_phone)?.setTextColor(ContextCompat.getColor(act, R.color.public_black))
        this.topbar?.addLeftImageButton(R.drawable.public_titlebar_icon_back_black, 0)
            ?.setOnClickListener { act.onBackPressed() }

        btnGetCode.setOnClickListener {
            // The number is handed over through App.putArgs, not through the fragment Bundle. It
            // is trimmed, so leading or trailing spaces never reach the code screen.
            App.putArgs("phone",etPhone.text.toString().trim())
            // This fragment's own arguments Bundle is passed on unchanged to LoginCodeFragment.
            act.start(LoginCodeFragment.newInstance(arguments))
        }

        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Runs after every edit, so the button tracks the current text. It is enabled only
            // when the text is non-empty and RegexUtils.isMobileExact accepts it.
            override fun afterTextChanged(s: Editable?) {
                btnGetCode.isEnabled = !TextUtils.isEmpty(s) && RegexUtils.isMobileExact(s)
            }
        })
    }

    companion object {
        fun newInstance(args: Bundle?) = LoginPhoneFragment().apply { arguments = args }
    }

}
