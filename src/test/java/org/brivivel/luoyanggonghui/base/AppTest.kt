package org.brivivel.luoyanggonghui.base

import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.GsonUtils
import org.brivivel.luoyanggonghui.model.LoginBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppTest {

    @After
    fun logOut() {
        CacheDiskUtils.getInstance().remove("user")
        App.loginUser = LoginBean()
    }

    @Test
    fun argsAreTakenOnce() {
        App.putArgs("url", "a")
        assertEquals("a", App.popArgs("url", ""))
        assertEquals("", App.popArgs("url", ""))
        assertEquals(-1, App.popArgs("position", -1))
    }

    @Test
    fun loginUserComesFromTheCacheAndIsEmptyWithoutIt() {
        val app = RuntimeEnvironment.getApplication() as App
        App.loginUser = LoginBean(id = 3)
        CacheDiskUtils.getInstance().remove("user")
        app.onCreate()
        assertEquals(0, App.getLoginUser().id)

        CacheDiskUtils.getInstance().put("user", GsonUtils.toJson(LoginBean(id = 7, phone = "13800000007")))
        app.onCreate()
        assertEquals(7, App.loginUser.id)
        assertEquals("13800000007", App.getLoginUser().phone)
    }
}
