/*
 * Hosts the login flow in one container, loading LoginFragment with the launch extras as its
 * arguments.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity

/**
 * 登录: LoginFragment, then the phone and code steps pushed over it.
 */
class LoginActivity : BaseActivity() {

    override fun getContextViewId(): Int = R.layout.activity_login

    override fun mInit(savedInstanceState: Bundle?) {
        // On recreation the fragment manager restores the fragments, so the root fragment is
        // loaded only on a fresh start.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, LoginFragment.newInstance(intent.extras))
        }
    }
}
