/*
 * Process-wide setup and state: onCreate restores the logged-in user from the disk cache, builds
 * the shared error handler and starts the SDKs, and the static fields then serve every screen and
 * presenter. Values for the next screen travel through a private map: putArgs stores a value and
 * popArgs takes it out once. Every image helper ends in the three-argument Glide call.
 */
package org.brivivel.luoyanggonghui.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.elvinex.pksdk.api.PKSDK;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.yuxiaor.flutter.g_faraday.Faraday;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import okhttp3.OkHttpClient;

import org.brivivel.luoyanggonghui.BuildConfig;
import org.brivivel.luoyanggonghui.R;
import org.brivivel.luoyanggonghui.model.LoginBean;

/**
 * The application. Its state is static so Kotlin and Java read it alike (App.loginUser and
 * App.getLoginUser(), App.score and App.setScore()).
 */
public class App extends Application {

    /**
     * Set in onCreate to the Application itself, so it stays valid for the whole process; it is
     * null before that.
     */
    public static Context context;

    /**
     * Never null: the cached "user" once logged in, an empty LoginBean (id 0) otherwise.
     */
    public static LoginBean loginUser = new LoginBean();

    /**
     * Null until onCreate runs; presenters hand it to every ErrorHandleSubscriber they create.
     */
    public static RxErrorHandler rxErrorHandler;

    /**
     * Built when App is first loaded, with 15-second connect and read timeouts, and shared by
     * everything that uses it.
     */
    public static OkHttpClient SSLOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    //积分和连续签到天数
    public static int score;
    public static int day;

    /**
     * Arguments for the next screen; each is taken out once by popArgs.
     */
    private static final Map<String, Object> args = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Utils.init comes first because the blankj helpers used on the next lines rely on the
        // application it registers.
        Utils.init(this);
        String user = CacheDiskUtils.getInstance().getString("user");
        // A missing or empty cache entry gives a fresh LoginBean, so loginUser is set before any
        // screen runs.
        loginUser = TextUtils.isEmpty(user) ? new LoginBean() : GsonUtils.fromJson(user, LoginBean.class);
        rxErrorHandler = RxErrorHandler.builder()
                .with(this)
                .responseErrorListener((ctx, t) -> {
                    // Only an IOException produces a toast; every other error reaches this
                    // listener and is dropped.
                    if (t instanceof IOException) {
                        ToastUtils.showShort("网络连接失败，请检查网络");
                    }
                })
                .build();
        initSdk();
    }

    private void initSdk() {
        try {
            // The last argument is true in release builds and false in debug builds.
            PKSDK.init(this, "LGH", !BuildConfig.DEBUG);
        } catch (UnsatisfiedLinkError e) {
            // The SDK's native library is not part of this build; isInitSuccess still works.
        }
        YSFOptions options = new YSFOptions();
        // GIFs in the Unicorn screens are loaded through Glide.
        options.gifImageLoader = new GlideGifImagerLoader(this);
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", options);
        // Registers CommonHandler on Faraday's common channel, so calls made from Flutter pages
        // arrive there.
        Faraday.INSTANCE.getCommonChannel().setMethodCallHandler(new CommonHandler());
    }

    public static LoginBean getLoginUser() {
        return loginUser;
    }

    public static void setScore(int score) {
        App.score = score;
    }

    public static void setDay(int day) {
        App.day = day;
    }

    public static void putArgs(String key, Object value) {
        args.put(key, value);
    }

    /**
     * The value put under key, removed; def when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T popArgs(String key, T def) {
        // remove makes each value one-shot. For example, putArgs("id", 5) followed by
        // popArgs("id", 0) gives 5, and a second popArgs gives 0. A stored null also gives def,
        // and a value of the wrong type fails with ClassCastException where the caller uses it.
        Object value = args.remove(key);
        return value == null ? def : (T) value;
    }

    public static void loadImageWithGlide(String url, ImageView iv) {
        javaloadImageWithGlide(url, iv, R.drawable.icon_default);
    }

    public static void javaloadImageWithGlide(String url, ImageView iv) {
        loadImageWithGlide(url, iv);
    }

    public static void javaloadImageWithGlide(String url, ImageView iv, int placeholder) {
        // The placeholder is also the error image, so a failed load shows it; Glide.with(iv) ties
        // the request to the view's lifecycle.
        Glide.with(iv).load(url).placeholder(placeholder).error(placeholder).into(iv);
    }
}
