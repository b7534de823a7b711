/*
 * Screen that checks a user's name and card entry against a remote SOAP check-user service and, on
 * success, stores a trade-member flag in shared preferences. The click handler set up in mInit
 * validates both fields, then getMember calls show() and runs sigin on a background coroutine.
 * Back on the main thread it calls dismiss() and either stores the flag and closes the screen or
 * shows a failure toast. sigin hashes the second field with MD5, puts the escaped name and the
 * hash into an XML envelope, posts it, and reports success only for a 200 response whose body
 * contains a return value of 1.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SPUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant

class TradeMemberActivity : BaseActivity() {


    /**
     * sigin blocks on network I/O, so it runs inside the coroutine; the UI work is switched back
     * to Dispatchers.Main.
     */
    private fun getMember(name: String, pwd: String) {
        show()
        GlobalScope.launch {
            val res = sigin(name, pwd)
            withContext(Dispatchers.Main) {
                dismiss()
                if ("1" == res) {
                    // The value stored here is always the string "1", since this branch runs only
                    // when res equals "1".
                    SPUtils.getInstance().put(Constant.ISTRADEUSER, res)
                    ToastUtils.showShort("认证成功，可以使用相应功能")
                    finish()
                } else {
                    ToastUtils.showShort("认证失败")
                }
            }
        }
    }


    override fun getContextViewId(): Int {
        return R.layout.fragment_trade_member
    }

    private fun initTopBar() {
        topbar!!.let {
            TopBarHelper(it).bgWhite().setTitle(R.string.title_member2, R.color.public_black)
                .addLeftImageButton(
                    R.drawable.public_titlebar_icon_back_black,
                    R.drawable.public_titlebar_icon_back_black
                ) {
                    onBackPressed()
                }
        }
    }

    override fun mInit(savedInstanceState: Bundle?) {
        initTopBar()
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            val name: String = findViewById<EditText>(R.id.etName).text.toString().trim()
            val pwd: String = findViewById<EditText>(R.id.etCard).text.toString().trim()
            // Both values are already trimmed, so a field holding only spaces is rejected as
            // empty.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort("请填写所有内容")
                return@setOnClickListener
            }
            getMember(name, pwd)
        }

    }


    /**
     * Checks the credentials against the OA SOAP service.
     * Returns "1" when the check succeeds, otherwise "0".
     */
    fun sigin(name: String, pwd: String?): String {
        val finalurl = Constant.URL + "/sys/webservice/sysOrgWebServiceCheckUser?wsdl"

        // The digest is lowercased, so the service receives lowercase hex digits.
        val md5pwd = EncryptUtils.encryptMD5ToString(pwd).toLowerCase()
        // Escape the user name so it cannot alter the SOAP envelope
        val xmlName = name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;")
        val xmlString = """<soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:web="http://webservice.lz.km.kmss.landray.com/">
   <soapenv:Header/>
   <soapenv:Body>
      <web:checkUser>
         <!--Optional:-->
         
         <!--Optional:-->
         <arg0>$xmlName</arg0><arg1>${md5pwd}</arg1>
      </web:checkUser>
   </soapenv:Body>
</soapenv:Envelope>"""
        // Any exception during the request or while reading the response makes the method return
        // "0", the same result as a rejected login.
        try {
            val requestBody = RequestBody.create(MediaType.parse("text/xml"), xmlString)
            val request: okhttp3.Request = okhttp3.Request.Builder()
                .url(finalurl)
                .post(requestBody)
                .addHeader("SOAPAction", "")
                .addHeader("Content-Type", "text/xml; charset=utf-8")
                .addHeader("cache-control", "no-cache")
                .build()
            val retStr: String
            val response = App.SSLOkHttpClient.newCall(request).execute()
            // In the 200 branch, string() reads the whole body; other status codes close the
            // response explicitly before returning "0".
            if (response.code() == 200) {
                val responseBody: ResponseBody = response.body()!!
                retStr = responseBody.string()
                // This is a substring test, not XML parsing; a body with <return>0</return>, or
                // with no return element, yields "0".
                if (retStr.contains("<return>1</return>")) {
                    // The raw, unescaped name is saved under "oa_name", not the escaped form sent
                    // to the service.
                    SPUtils.getInstance().put("oa_name", name)
                    return "1"
                } else {
                    return "0"
                }
            } else {
                response.close()
                return "0"
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            return "0"
        }
    }
}
