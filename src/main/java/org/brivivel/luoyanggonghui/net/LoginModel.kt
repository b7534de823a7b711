/*
 * Wraps three login requests as static functions; each one calls the shared RetrofitManager
 * service and applies SchedulerUtils.ioToMain() to the returned Observable before handing it to
 * the caller.
 */
package org.brivivel.luoyanggonghui.net

import io.reactivex.Observable
import org.brivivel.luoyanggonghui.model.LoginBean
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.utils.EncryptUtil

class LoginModel {

    companion object {

        fun requestCode(phone: String): Observable<Response<String>> {
            // Only this request encrypts the phone number, while requestLogin sends the phone
            // unchanged.
            val encryptPhone = EncryptUtil.Encrypt(phone)
            return RetrofitManager.service.getCodeData(encryptPhone)
                .compose(SchedulerUtils.ioToMain())
        }

        fun requestLogin(phone: String, mobile_code: String): Observable<Response<LoginBean>> {
            return RetrofitManager.service.requestLogin(phone, mobile_code)
                .compose(SchedulerUtils.ioToMain())
        }

        /**
         * One-key login sends only a token, with no phone number or code.
         */
        fun requestOneKeyLogin(token: String): Observable<Response<LoginBean>> {
            return RetrofitManager.service.requestOneKeyLogin(token)
                .compose(SchedulerUtils.ioToMain())
        }
    }
}
