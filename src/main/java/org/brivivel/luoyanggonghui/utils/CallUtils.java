/*
 * Static helpers that the app calls for date and size formatting, file cleanup and sizing, system
 * intents, installed-package lookups, RSA signing, click throttling and video player state labels,
 * plus four instance methods for app market lists and DES round trips. Many methods catch their
 * own failures and return null, false, an empty value or show a toast instead of throwing. The
 * formatDateStr overloads chain from one to three arguments, each filling in defaults.
 * getImagePath and getLogPath go through getFilePath, sign picks its algorithm through
 * getAlgorithms, and openApplicationMarket falls back to openLinkBySystem. Click throttling keeps
 * its state in the static lastClickTime and in each View's tag.
 */
package org.brivivel.luoyanggonghui.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.EncryptUtils;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.annotation.NonNull;

import androidx.annotation.IntRange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.brivivel.luoyanggonghui.R;
import org.brivivel.luoyanggonghui.base.App;

/**
 * Static helpers sit beside four instance methods (getFilterInstallMarkets, getInstallAppMarkets,
 * setDecryptDES, setEncryptDES). None of those four reads or writes a field, but they still need
 * an object to be called.
 */
public class CallUtils {
    /**
     * Key algorithm that sign passes to KeyFactory, so the PKCS#8 bytes it decodes must hold an
     * RSA private key.
     */
    private static final String ALGORITHM = "RSA";
    /**
     * Powers of 1024 that serve as byte2FitSize's thresholds and divisors: KB is 2^10, MB is 2^20
     * and GB is 2^30, which still fits in an int.
     */
    public static final int BYTE = 1;
    public static final int KB = 1024;
    public static final int MB = 1048576;
    public static final int GB = 1073741824;
    /**
     * Charset that sign uses to turn content into the bytes it signs, so the same text must be
     * encoded the same way wherever the signature is checked.
     */
    private static final String DEFAULT_CHARSET = "UTF-8";
    /**
     * Minimum gap in milliseconds that isFastClick needs between two accepted clicks.
     */
    private static final long INTERNAL_TIME = 1000;
    /**
     * One timestamp shared by every caller of isFastClick in the process, so a click on one view
     * can block a click on another. It starts at 0, so the first call always passes.
     */
    private static long lastClickTime;
    /**
     * Default window that isInvalidClick(View) passes to the two-argument overload.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * The two signature algorithms getAlgorithms chooses between: SHA-1 when rsa2 is false and
     * SHA-256 when it is true.
     */
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    private static final String SIGN_SHA256RSA_ALGORITHMS = "SHA256WithRSA";

    public String json = "";

    /**
     * Both strings must match yyyy-MM-dd HH:mm:ss. Returns true when time is the same instant as
     * otherTime or later, and false when it is earlier. Any parse failure, including null input,
     * also returns false, so false alone does not prove time is earlier.
     */
    public static boolean before(String time, String otherTime) {
        Date date;
        Date otherDate;
        // Built anew on each call, which keeps calls from sharing one SimpleDateFormat; that class
        // is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = simpleDateFormat.parse(time);
            otherDate = simpleDateFormat.parse(otherTime);
            if (date.getTime() < otherDate.getTime()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将字节大小转换为合适的单位大小
     *
     * @param byteSize 字节大小
     * @return 转换后的字符串
     */
    public static String byte2FitSize(final long byteSize) {
        // A negative size returns a message instead of a number, so callers that show the result
        // will show that text.
        if (byteSize < 0) {
            return "shouldn't be less than zero!";
        } else if (byteSize < KB) {
            // Each branch divides by the largest unit not above the size and keeps three decimals.
            // For example, 1536 fails the KB test, passes the MB test and gives 1536/1024 = 1.5,
            // shown as "1.500KB". The decimal separator follows the default locale.
            return String.format(Locale.getDefault(), "%.3fB", (double) byteSize);
        } else if (byteSize < MB) {
            return String.format(Locale.getDefault(), "%.3fKB", (double) byteSize / KB);
        } else if (byteSize < GB) {
            return String.format(Locale.getDefault(), "%.3fMB", (double) byteSize / MB);
        } else {
            return String.format(Locale.getDefault(), "%.3fGB", (double) byteSize / GB);
        }
    }

    /**
     * 拨打电话
     */
    public static void callPhone(Context context, final String phone) {
        // Null or empty numbers return without starting anything.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is needed.
            Intent intent =
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // NEW_TASK lets the start succeed when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("调用拨号界面失败");
        }
    }

    /**
     * 删除目录下的所有文件
     *
     * @param dir 目录
     */
    public static void deleteFilesInDir(final File dir) {
        // listFiles returns null when dir is not a directory or cannot be read, and then nothing
        // is deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only the direct children of dir are tested, so any entry whose name contains
            // "shared_prefs" survives, while every other child goes to FileUtils.delete.
            if (file.getName().contains("shared_prefs")) {
                continue;
            }
            FileUtils.delete(file);
        }
    }

    /**
     * 时间格式 yyyy-MM-dd HH:mm:ss 转 yyyy/MM/dd
     *
     * @param date 时间
     */
    public static String formatDateStr(String date) {
        // Passing null makes the two-argument overload use yyyy-MM-dd HH:mm:ss, and the
        // three-argument one then writes yyyy/MM/dd.
        return formatDateStr(date, null);
    }

    /**
     * 格式化double类型数据
     */
    public static String formatDouble(double d) {
        // "0.##" keeps at most two decimals, drops trailing zeros and uses no grouping: 3.456
        // gives "3.46", 3.10 gives "3.1" and 2.0 gives "2".
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        return decimalFormat.format(d);
    }

    public static String formatImgUrl(String imgUrl) {
        String url = imgUrl;
        if (!TextUtils.isEmpty(imgUrl)) {
            if (url.startsWith("drawable://")) {
                return url;
            }
            if (url.startsWith("/storage")) {
                return url;
            }
            if (url.startsWith("http")) {

            } else {
            }
        }
        return url;
    }

    /**
     * 从ApplicationInfo中获取相应键值对的值
     *
     * @param context Context
     * @param key     key
     * @return ApplicationInfo键值对
     */
    public static String getAppMetaData(Context context, String key) {
        // Returns null before querying the package manager when there is nothing to look up.
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Bundle.getString returns null both when the key is absent and when the
                        // value is not a String, so numeric meta-data values also come back as
                        // null.
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    /**
     * Reads the private mPlayerFactory field of the current VideoViewConfig by reflection. The
     * result is typed Object, so callers must cast it. Any reflection failure, such as the field
     * being absent or inaccessible, prints the trace and yields null.
     */
    public static Object getCurrentPlayerFactory() {
        VideoViewConfig videoViewConfig = VideoViewManager.getConfig();
        Field mPlayerFactory = null;
        try {
            mPlayerFactory = videoViewConfig.getClass().getDeclaredField("mPlayerFactory");
            mPlayerFactory.setAccessible(true);
            return mPlayerFactory.get(videoViewConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCurrentProcessName(Context context) {
        // Finds this process's own name by matching its pid against the running process list. It
        // returns null if no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    public static String getFilePath(String filePath) {
        // Builds the path from the external storage root plus filePath; getFilePath("gs/image")
        // gives "<root>/gs/image".
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filePath);
        if (!file.exists()) {
            // When the directories cannot be created, the storage root itself is returned, so
            // callers get a usable directory but not the one they asked for.
            if (!file.mkdirs()) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Keeps the first three characters and turns each remaining one into '*': "12345" gives
     * "123**". Strings of three or fewer characters come back unchanged, and null or empty gives
     * "".
     */
    public static String getHidePhone(String phone) {
        String hidePhone = "";
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() > 3) {
                hidePhone = phone.substring(0, 3);
                for (int i = 3; i < phone.length(); i++) {
                    hidePhone += "*";
                }
            } else {
                hidePhone = phone;
            }
        }
        return hidePhone;
    }

    /**
     * Reads an asset text file with the reader's default charset. readLine strips line endings and
     * they are not added back, so "a\nb" becomes "ab". On an IOException it returns whatever was
     * read before the failure, possibly "".
     */
    private static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();

    }

    /**
     * 获取目录下所有文件的总大小
     *
     * @param dir 目录
     * @return 总大小
     */
    public static long getTotalSizeOfFilesInDir(final File dir) {
        // A plain file counts as its own length. A directory adds nothing for itself, only the sum
        // of its children.
        if (dir.isFile()) {
            return dir.length();
        }
        final File[] children = dir.listFiles();
        long total = 0;
        if (children != null) {
            for (final File child : children) {
                // The "shared_prefs" name check runs on children at every depth, but not on the
                // dir first passed in.
                if (child.getName().contains("shared_prefs")) {
                    continue;
                }
                total += getTotalSizeOfFilesInDir(child);
            }
        }
        return total;
    }

    /**
     * 根据视频网络地址获取视频第一帧图片
     *
     * @param videoPath 视频地址
     * @return Bitmap 视频第一帧
     */
    public static Bitmap getVideoThumb(String videoPath) {
        // Extracts one frame from the media at videoPath, which may be a network address.
        MediaMetadataRetriever media = new MediaMetadataRetriever();

        try {
            // Exceptions thrown by setDataSource or getFrameAtTime go to the caller, but only
            // after the finally block has released the retriever.
            media.setDataSource(videoPath);
            return media.getFrameAtTime();
        } finally {
            try {
                // Release frees the retriever's native resources on both the success and the
                // failure path.
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 小程序跳转
     *
     * @param context  Context
     * @param appId    应用的AppID
     * @param userName 小程序原始ID
     */
    public static void gotoWXLite(Context context, @NonNull String appId, String userName) {
        // Builds a launch request for a mini program identified by userName, always as the release
        // build type, and sends it through an API instance created for appId on each call.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //填上微信文档上提供的小程序原始Id
        req.userName = userName;
        //可选打开 开发版，体验版和正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        wxapi.sendReq(req);
    }

    /**
     * 距上次记录的点击超过间隔时间时返回true，并记录本次点击时间
     */
    public static boolean isFastClick() {
        // True means the click is accepted, which is the opposite of isInvalidClick. With
        // INTERNAL_TIME 1000: a call at t passes, t+500 fails, and t+1000 passes because the test
        // is >=. A rejected call leaves lastClickTime unchanged.
        long time = System.currentTimeMillis();
        if (time - lastClickTime >= INTERNAL_TIME) {
            lastClickTime = time;
            return true;
        }
        return false;
    }

    /**
     * 判断适用是否安装了应用
     *
     * @param packName 要判断应用的包名
     * @return 是否安装
     */
    public static boolean isInstall(Context context, String packName) {
        // Scans the installed package list for an exact name match. On newer Android versions this
        // list holds only packages visible to this app. A null packName never matches, so the
        // result is false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName_ = packageInfos.get(i).packageName;
                if (packName_.equals(packName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isInvalidClick(@NonNull final View view) {
        // Uses the 1000 ms MIN_CLICK_DELAY_TIME window.
        return isInvalidClick(view, MIN_CLICK_DELAY_TIME);
    }

    /**
     * 判断是否安装QQ
     */
    public static boolean isQQInstall(Context context) {
        // Same scan as isInstall, but against one fixed package name.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for null, for "" (the loop never runs) and for strings made only of whitespace.
     */
    private static boolean isSpace(final String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 跳转到应用市场APP详情界面
     */
    public static void launchAppDetail(Context context, String marketPkg) {
        try {
            String appPkg = context.getPackageName();
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            // Points the market URI at this app's own package; marketPkg only chooses which store
            // app receives it.
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With no marketPkg, the system picks any app that handles market URIs.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 启动应用的设置
     *
     * @param appPackageName 包名
     */
    public static void launchAppDetailsSettings(final String appPackageName) {
        // Blank or null names return without starting anything.
        if (isSpace(appPackageName)) {
            return;
        }
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + appPackageName));
        // Started from the application context, so NEW_TASK is required. Nothing here catches a
        // failure to start the settings screen.
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * NIO复制文件
     */
    public static void nioTransferCopy(File source, File target) {
        FileChannel in = null;
        FileChannel out = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(source);
            // Opening the output stream creates target or truncates an existing file before any
            // byte is copied.
            outStream = new FileOutputStream(target);
            in = inStream.getChannel();
            out = outStream.getChannel();
            // Asks the channel to copy source from offset 0 for its full size straight into
            // target's channel.
            in.transferTo(0, in.size(), out);
        } catch (IOException e) {
            // The caller must not take a missing or partial target for a copy.
            throw new RuntimeException(e);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                    if (in != null) {
                        in.close();
                    }
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * 打开应用市场
     */
    public static void openApplicationMarket(String packageName) {
        try {
            // Opens the store page for packageName through the market scheme.
            String str = "market://details?id=" + packageName;
            Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setData(Uri.parse(str));
            App.context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("打开应用商店失败");
            String url = "http://a.app.qq.com/o/simple.jsp?pkgname=" + packageName;
            openLinkBySystem(url);
        }
    }

    /**
     * 根据系统浏览器打开URL
     *
     * @param url URL
     */
    public static void openLinkBySystem(String url) {
        try {
            // ACTION_VIEW goes to whatever app handles the URL's scheme; for http links that is
            // normally a browser.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            App.context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("打开URL" + url + "失败");
        }
    }

    /**
     * 打开与指定QQ号的聊天
     */
    public static void openQQ(Context context, String qq) {
        // Checks that the client is installed first so the chat intent has a handler. Otherwise
        // the user only sees a toast.
        if (CallUtils.isQQInstall(context)) {
            // qq is put into the uin parameter as given, without escaping.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivity(intent);
        } else {
            ToastUtils.showShort("请安装QQ客户端");
        }
    }

    /**
     * 从指定view的Parent中移除该View
     */
    public static void removeViewFormParent(View v) {
        if (v == null) {
            return;
        }
        ViewParent parent = v.getParent();
        // The view is removed only when its parent is a FrameLayout; under any other parent it
        // stays attached.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(v);
        }
    }

    /**
     * Computes the SHA-1 fingerprint of the app's first signing certificate as uppercase hex pairs
     * joined by colons. Bytes 0x0A and 0xFF give "0A:FF", and a full 20-byte digest gives 59
     * characters. A lookup or digest failure returns null.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                    .toUpperCase(Locale.US);
                // Pads single-digit values so each byte always takes two characters.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the colon added after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置复制到剪贴板的内容
     *
     * @param text 要复制到剪贴板的文字内容
     */
    public static void setClipboard(Context context, String text) {
        // Setting the primary clip replaces whatever was on the clipboard. "content" is only the
        // clip's label.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clipData = ClipData.newPlainText("content", text);
        //添加ClipData对象到剪切板中
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 签名
     *
     * @param content 待签名内容
     */
    public static String sign(String content, String privateKey, boolean rsa2) {
        try {
            // privateKey must be Base64 text of a PKCS#8-encoded RSA private key.
            PKCS8EncodedKeySpec priPkcs8 = new PKCS8EncodedKeySpec(
                Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPkcs8);
            Signature signature = Signature
                .getInstance(getAlgorithms(rsa2));
            signature.initSign(priKey);
            // Signs the UTF-8 bytes of content with SHA256WithRSA when rsa2 is true and
            // SHA1WithRSA otherwise.
            signature.update(content.getBytes(DEFAULT_CHARSET));
            byte[] signed = signature.sign();
            // Returns the signature as Base64. Any failure along the way, including a bad key,
            // null content or null privateKey, prints the trace and yields null.
            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 筛选出已安装市场的信息
     *
     * @param context             Context
     * @param filterAppMarkets    指定了包名的市场集合
     * @return 返回已安装市场的信息集合，包括 名称、图标、包名、版本号、版本名
     */
    public List<Map<String, Object>> getFilterInstallMarkets(Context context, ArrayList<String> filterAppMarkets) {
        List<Map<String, Object>> installAppInfos = new ArrayList<Map<String, Object>>();
        // A null context or an empty filter list returns an empty list without querying installed
        // packages.
        if (context == null) {
            return installAppInfos;
        }
        if (filterAppMarkets == null || filterAppMarkets.size() == 0) {
            return installAppInfos;
        }
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(
            0);
        Map<String, Object> app_info_map;
        int len1 = packageInfos.size();
        int len2 = filterAppMarkets.size();
        // Output follows the order of filterAppMarkets, not the install order; a name listed twice
        // adds its entry twice.
        for (int i = 0; i < len2; i++) {
            for (int j = 0; j < len1; j++) {
                String packName = filterAppMarkets.get(i);
                String currentPackName;
                try {
                    currentPackName = packageInfos.get(j).packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                    currentPackName = "";
                }
                if (TextUtils.isEmpty(currentPackName)) {
                    continue;
                }
                if (!currentPackName.equals(packName)) continue;
                PackageInfo packageInfo = packageInfos.get(j);
                // Only display the non-system app info.
                // 过滤system app
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    // Each entry maps appName, appIcon, appPackName, appVersionCode and
                    // appVersionName to the package's label, icon, name, version code and version
                    // name.
                    app_info_map = new HashMap<String, Object>();
                    app_info_map.put(
                        "appName",
                        packageInfo.applicationInfo.loadLabel(
                            context.getPackageManager())
                            .toString());
                    app_info_map.put("appIcon", packageInfo
                        .applicationInfo.loadIcon(context.getPackageManager()));
                    app_info_map.put("appPackName", packageInfo.packageName);
                    app_info_map.put("appVersionCode", packageInfo.versionCode);
                    app_info_map.put("appVersionName", packageInfo.versionName);
                    installAppInfos.add(app_info_map);
                }
                break;
            }
        }
        return installAppInfos;
    }

    /**
     * 获得已安装应用市场的包名数组，并追加其中没有的指定市场。
     *
     * @param context 上下文
     * @return 返回筛选后的安装市场的包名数组
     */
    public ArrayList<String> getInstallAppMarkets(Context context) {
        // 用于筛选的市场集合
        ArrayList<String> installAppMarketsList = new ArrayList<String>();
        installAppMarketsList.add("com.xiaomi.market");
        installAppMarketsList.add("com.qihoo.appstore");
        installAppMarketsList.add("com.wandoujia.phoenix2");
        installAppMarketsList.add("com.tencent.android.qqdownloader");
        installAppMarketsList.add("com.taptap");
        // 安装市场对象集合
        ArrayList<String> installAppMarkets = new ArrayList<String>();
        // A null context returns an empty list, and the fixed names above are not appended in that
        // case.
        if (context == null) {
            return installAppMarkets;
        }
        Intent localIntent = new Intent();
        localIntent.setAction("android.intent.action.MAIN");
        localIntent.addCategory(Intent.CATEGORY_APP_MARKET);
        PackageManager localPackageManager = context.getPackageManager();
        // Finds every activity that declares the app market category. A package with more than one
        // such activity is added once for each.
        List<ResolveInfo> localList = localPackageManager.queryIntentActivities(localIntent, 0);
        // When no market activity is found, the result is empty and the fixed names are not
        // appended.
        if (localList == null || localList.size() == 0) {
            return installAppMarkets;
        }
        int len = localList.size();
        for (int i = 0; i < len; i++) {
            String packageName = "";
            try {
                packageName = ((ResolveInfo) localList.get(i)).activityInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            installAppMarkets.add(packageName);
        }
        // Drops from the fixed list the names already found and appends the rest. If the query
        // finds A and the fixed list holds A and B, the result is [A, B]: installed markets first,
        // then the remaining fixed names, whether or not those are installed.
        installAppMarketsList.removeAll(installAppMarkets);
        installAppMarkets.addAll(installAppMarketsList);
        return installAppMarkets;
    }

    /**
     * DES解码
     *
     */
    public void setDecryptDES() {
        try {
            // The key and the IV come from the same 8-byte literal; DES in CBC mode needs an
            // 8-byte key and an 8-byte IV.
            byte[] key = "XXXXXXXX".getBytes("UTF-8");
            String transformation = "DES/CBC/PKCS5Padding";
            byte[] iv = "XXXXXXXX".getBytes("UTF-8");

            String json = "++7X9JzmbDn0IQlh9o7WUGAa8adB9SKgZA6gchR1eADQoqSbJDGWeo7RTSVF3KQFhZgb+z6rUNEzPhF2rEGDyhGcfwXkaM75xQFfLRmRjgPC9KYOrPvH/gR7Af6tfccrF2ZzFFhCh52xvg+mEkoHGXTNXs9FgZgb6+acSB6gLerTazZ3wNr7CLC495H5nho2T5P2p7hQJ5gqDPrSjKSR74AcsQ+RzZ4QP1t24oDWzMSaqg7O/rXXoRoOcXBUVXQ6+QrPLo140+Cu/o67uwl7mAqOXWikvnChD5a+cwII8jKkfpGU7s1YD0Z+icF8+gJ3wj1dloPuwYSC0cIMwHQJmVg4BLrbvZxxlMI70rwBcp7HcNadSJ1E/CIfXMMPR6gbnZRocsUVjEDPU7CLC9AIkbohXEMNs3CAXUMWnFGCEOtA5AaXucWMyAQr/fK9mIkpJWg3E7cp1mC8cR/ceWiAUssZTFvstMnpVXpKq7b70TYA8AIFzSVpARMQpQVCC/YEmNQv8dbSJEuFrfS+yfRY7yksrMvHK5jiSbaMeOwJXRuD0fjITksWNbn+bVJxk7inLUSsw00/AI/zonMrs+Wqg6TcbiVQZZL0UP1g4KCRbgBWoClPguiq4gqCSWHnRSL9Y71afPE+WUQl/HtcOMc2Zl2QGchGERUSW86dIZKZZvihRvw0ZLOqGQ/zF1WrxUbjc+dFlWPU7yjApRajxO2vjZMelqnJLUHKTJcKo8zdlmZ7pdcEa52uQKyZS8NCJtRYnIRGkYuy8wQhmbsXTL8ONICURtuSOjurXOwXUY2PyOoMOpM3xuaCWYyCl81aTrWxpQOk8InWJoOZer+t7fSmp87iBr5iG29LuqQHjrjVdylashJkJZyhKGTEfuCSj/wwTmCkfJMM4j108dTKHgtVXPavGVxlMaikPpdFhAOi29yIH8mRKhZLLmKubLdgSGM6KKIo9zbDdmygZluQ6DvgVAEcT/IZFpmJnZe6jFol2l3K9+Vv08Gl3eHmKHR4dqhzFw47VtvKPOh0hcK2+82fIUS3DsA8XqMsikr1+A+9vkkcQyVe9HiSt1LG33JOsh2dWYNnR3acHl8JJ+KUnB1u75cIyPVzYeWn9KCZpjsniNlXHnO0QkYMDR1QVNaVe3iYFO5RBj6FDigvqVFMg4IG4c/+dbzCTWG8cbgJBqDmhUISuWSGr1KcgE2jiezFeBKVRwL9vdSg8KVsBVUJxAB3N2VRgr1xLb+0Tu7Mp/4Ux0PVht+KJ0mdeH7/N+2/cCdd9MSBgZiQlgB4ZfggoF43m7GY4CloqjOOAgBPBLnwXcVk/Q9b8gLxzD40QXQ72v5NH00cpNFrC5zou1ZBLrQsck+SLhROvqJjFsAvwXE0Q4b5h9HYW4l/hP5I11qnhMzoFfRrMEVJ6Sh3GeKBH1kP8I4PczxIIB6haPoPO81DYfjIcIBJJgelBb/2l287gmWOqAeiHBvxdYB+0nKE15WpmWZo0U41qA/rirgk15Rvibh8h5gBUvr0N1ji+BvbX5ZrEQCo62D2JMe0qeyO/T58wKPXl8KIRqbOkufiv9p/xy+ekiYo4nG6agnI0FjUT6K6EM3LDZGWQlRHEudFNpDGVO3DARZsc4RZiL5s6SdSVoR3dh7fF9ivPY5QbJbiF8A0KrJsJirAeNLJRZ/6lEJymZQCEaGD98W44sAHTvmTeh8XpQJj/skDMl5IbTeSY9Lho3gKCRETTKY2V0ftZkhYO/dw0opIY0T6JGiSBFeg0AiKOAOocO1b6zk/pmq2+0f62yluAE/R95qEVrNN5hib/yzc8dZRNFqPvnW42qMWttdjARh9WJxJwhgvJG0Zes60WZrJzDc/0D/S0K418WCzsRa8jaCEzH8dmGaJblfxTnrddi+YPtwQup4z9xivu5DqCqA1Rb+Twp6Iz5V07cqo9ldyqPgPJdKW0XGG87dcWdPexGpVCalMmpFNq8mHzc/AyoKnsY7mb4OZYrfd4Rs3BefePPZT1sHn6bvrEkr/8HQeNJ8/Z6Mcw4t347zQV4cR1Ga+SF1Is3NtqGaoQayi48qsQ1ueq77QEwD/D7iL5jKswONVLrasQCPIHUKiXLr7w6DmaC+23RjqeGFbFtt2auzZVVkILt+RidwbNsKBE12xK9jqrc3dRa8BmlQVJiYhXvf3dUAV/bDoPMoZxJFLLqDJ85VTHdyLk4+3CoXPLK93FL5ok9bgYJJ1KroWF9pc7QI7YyQvui6KVpfryv9P3F9lvzSLHx9agC33qjl2VojE7dssEpKN6jtvmsmxAGWFnGZHQIANdfAVwnTIjDR2o8iqlIFYcG2qfKIFgcJCDRH/7wpplJ8j6F4XbTA5UdBCyawXNT6lpaVRc3q4GBzqEo7YnpDnuHXXQCpWhy/5XNpWZmv54QIRGkseMwFZ9omAbZcFhhHznF5VsR/mDQBnVVEt1jCDn9rhueX9AOxXJmmHA1qSNGWLK9T666RBDWFc4h+B2uMw12eR8aMuY1X8Su7SP7/xDbVOmmQPHWJQLv2F5Uh+vCd8TAHIUW2EaZdCfQZ8QSsa2S7XCj8OSGKhWbIv19Lwg4zRFIRFYYCsCfDS/plvq6BV8dFQuLzcENK6B+ZJ7KTH4uM85kINiVYqhLU08JiZNsKcxibscjFUZWcTVDo+UFgPn6HUjM83mP2GrjORrVwV2yBBalxUQvsZIT66RAu4MC1brUnty1kfW9Bc9Zeu+X6lkTCHn2PCTptYo7mMVv3NSSEXHXTg5jyEv99ZPXFNcr9swAaOu8wzzbF15n624v6NzFaP5mb6iFKV2rSUtMvcch9EerwnR92UAaseN1lwbv4Xb6osDBvWtBk52F8PLgqgc4xc9eq5CSFPUf/C8arqVmpSAzvvcFa1ljdcysRFYw7MKF6YrCQwV8DBUARXgWJ4af+NCgtjfvZatfRYXxV6PABB6FA8sBqbegpJEI298LIVe0I4oaGeMq69RLCH4qA9JvEjPAiXqNzq1CGCjMwEgvF9IuE1QVyyuuEXI3GEOKVHKrZvkXxQ7R/0Xum9lIbyMMTk1UXgHe03wYUN1ehB8t1Qe0UIAGc+lLo76FAARn8TkIlabNvon5b7CNYzgqWcRdioUQskxmmDbo7t9MXx26wCRz4ryguH+C//GeGYaTyUvHAJnfwbEHyyBMNR21+ViHOhKfMM7GKOSL4BGyF8YbDLSRasGyzi5bJA3qOf/u3wkluax6QRI4BWS3Yg70fPMkf1DHdkOiAYnpCbNBCQYkfFDcs+JhZn2DP3rmwKd50G457ObixjSlggPKcbmNIrCOmEjK7eCwvgyU2OAekIpsvfLFabWUarpjxm9cJBsgis7DR2RVp9MfNeuigTnINKbcFNfLbireqoBDNr6o/4mp65s6LH5UoRKQ==";
            // Decodes the embedded Base64 text and decrypts it with DES/CBC/PKCS5Padding using
            // that key and IV.
            byte[] decrypt = EncryptUtils.decryptDES(android.util.Base64.decode(json.getBytes(), android.util.Base64.DEFAULT), key, transformation, iv);
            String decryptString = "";
            if (decrypt != null) {
                // Built with the platform default charset. If decryptDES yields null,
                // decryptString stays "".
                decryptString = new String(decrypt);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * DES编码
     */
    public void setEncryptDES() {
        try {
            String decryptJson = "{\"Success\":true,\"Code\":200,\"Value\":[{\"Id\":\"18029\",\"CreditCode\":null,\"Name\":\"北兴集团建筑工程有限公司\",\"ProvinceName\":\"四川省-遂宁市-船山区\",\"QualificationCount\":8,\"PerformanceCount\":0,\"IntegrityCount\":0},{\"Id\":\"21436\",\"CreditCode\":null,\"Name\":\"长沙金典建设工程有限公司\",\"ProvinceName\":\"湖南省-长沙市-宁乡市\",\"QualificationCount\":8,\"PerformanceCount\":0,\"IntegrityCount\":0},{\"Id\":\"21229\",\"CreditCode\":null,\"Name\":\"长沙市建筑安装工程公司\",\"ProvinceName\":\"湖南省-长沙市-开福区\",\"QualificationCount\":15,\"PerformanceCount\":0,\"IntegrityCount\":0},{\"Id\":\"21471\",\"CreditCode\":null,\"Name\":\"长沙玉潭建筑安装有限公司\",\"ProvinceName\":\"湖南省-长沙市-宁乡市\",\"QualificationCount\":7,\"PerformanceCount\":0,\"IntegrityCount\":0},{\"Id\":\"21590\",\"CreditCode\":null,\"Name\":\"创元建工集团有限公司\",\"ProvinceName\":\"湖南省-长沙市-岳麓区\",\"QualificationCount\":12,\"PerformanceCount\":0,\"IntegrityCount\":0},{\"Id\":\"19912\",\"CreditCode\":null,\"Name\":\"东平一建建筑有限公司\",\"ProvinceName\":\"山东省-泰安市-东平县\",\"QualificationCount\":1,\"PerformanceCount\":0,\"IntegrityCount\":0},{\"Id\":\"20324\",\"CreditCode\":null,\"Name\":\"东营天华建筑安装有限公司\",\"ProvinceName\":\"山东省-东营市-广饶县\",\"QualificationCount\":6,\"PerformanceCount\":0,\"IntegrityCount\":0},{\"Id\":\"20529\",\"CreditCode\":null,\"Name\":\"高密市宏宇建业有限公司\",\"ProvinceName\":\"山东省-潍坊市-高密市\",\"QualificationCount\":3,\"PerformanceCount\":0,\"IntegrityCount\":0},{\"Id\":\"20584\",\"CreditCode\":null,\"Name\":\"高青县建筑安装总公司\",\"ProvinceName\":\"山东省-淄博市-高青县\",\"QualificationCount\":6,\"PerformanceCount\":0,\"IntegrityCount\":0},{\"Id\":\"20601\",\"CreditCode\":null,\"Name\":\"高唐县第二建筑安装工程有限公司\",\"ProvinceName\":\"山东省-聊城市-高唐县\",\"QualificationCount\":1,\"PerformanceCount\":0,\"IntegrityCount\":0}],\"Message\":\"ok\",\"Total\":42}";
            String key = "XXXXXXXX";
            // Encrypts the JSON text with DES/CBC/PKCS5Padding, using the key bytes as the IV as
            // well; the plaintext bytes use the default charset.
            byte[] encrypt = EncryptUtils.encryptDES(decryptJson.getBytes(), key.getBytes("UTF-8"), "DES/CBC/PKCS5Padding", key.getBytes("UTF-8"));
            String encryptString = "";
            if (encrypt != null) {
                // android.util.Base64.DEFAULT inserts line breaks into long output; decoding with
                // DEFAULT, as setDecryptDES does, accepts them.
                encryptString = new String(android.util.Base64.encode(encrypt, android.util.Base64.DEFAULT));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static String formatDateStr(String date, String oldPattern) {
        // An empty or null oldPattern becomes yyyy-MM-dd HH:mm:ss. The null newPattern becomes
        // yyyy/MM/dd in the three-argument overload.
        return formatDateStr(date, TextUtils.isEmpty(oldPattern) ? "yyyy-MM-dd HH:mm:ss" : oldPattern, null);
    }

    /**
     * Keeps a separate last-accepted time for each view in its R.id.last_click_time tag, so views
     * do not block one another. True means the click should be ignored. Any value already stored
     * under that id must be a Long.
     */
    public static boolean isInvalidClick(@NonNull final View view, @IntRange(from = 0) long durationMillis) {
        final long curClickTime = System.currentTimeMillis();
        final Object tag = view.getTag(R.id.last_click_time);
        // The first click on a view is always valid; it only records the time.
        if (tag == null) {//第一次点击
            view.setTag(R.id.last_click_time, curClickTime);
            return false;
        }
        // Rejected clicks do not refresh the tag, so the window counts from the last accepted
        // click. With 1000 ms: accepted at 0, rejected at 400, accepted at 1000 because 1000 <
        // 1000 is false.
        boolean isInvalid = curClickTime - (Long) tag < durationMillis;
        if (!isInvalid) {
            view.setTag(R.id.last_click_time, curClickTime);
        }
        return isInvalid;
    }

    /** 格式化日期，无法解析时返回原字符串 */
    public static String formatDateStr(String date, String oldPattern, String newPattern) {
        // Repeats the default so direct callers of this overload get the same input pattern as the
        // shorter ones.
        oldPattern = TextUtils.isEmpty(oldPattern) ? "yyyy-MM-dd HH:mm:ss" : oldPattern;
        // Empty or null input returns "" before any parsing.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // string2Date returns null when the text does not match oldPattern, and the text is then
        // returned unchanged.
        Date parsed = TimeUtils.string2Date(date, new SimpleDateFormat(oldPattern, Locale.getDefault()));
        if (parsed != null) {
            // With the defaults, text in yyyy-MM-dd HH:mm:ss comes back as the same day in
            // yyyy/MM/dd, and the time part is dropped.
            newPattern = TextUtils.isEmpty(newPattern) ? "yyyy/MM/dd" : newPattern;
            date = TimeUtils.date2String(parsed, new SimpleDateFormat(newPattern, Locale.getDefault()));
        }
        return date;
    }

    /**
     * 获得带有签名算法的字符串
     *
     * @param rsa2 是否rsa2
     * @return 返回带有签名算法的字符串
     */
    private static String getAlgorithms(boolean rsa2) {
        return rsa2 ? SIGN_SHA256RSA_ALGORITHMS : SIGN_ALGORITHMS;
    }

    /**
     * 图片存储路径
     */
    public static String getImagePath() {
        // Subdirectory of the external storage root that getFilePath creates on first use. Like
        // getLogPath, it falls back to the root itself when creation fails.
        return getFilePath("gs/image");
    }

    /**
     * 日志存储路径
     */
    public static String getLogPath() {
        return getFilePath("gs/log");
    }

    public static String getMD5(String name, String time) {
        // Hashes name and time joined with no separator, so ("ab", "c") and ("a", "bc") give the
        // same digest.
        String sign = EncryptUtils.encryptMD5ToString(name + time);
        // Lowercasing yields 32 lowercase hex characters, whatever case encryptMD5ToString
        // returns.
        return sign.toLowerCase();
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    public static int getUserId() {
        // Reads the number stored under "user_token" in the default SPUtils file and returns 0
        // when it is absent. A stored value that is not a decimal int makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(SPUtils.getInstance().getString("user_token", "0"));
    }

    /**
     * 根据tag播放状态值取出状态String
     *
     * @param playState 播放状态
     * @return {@link #playState2str(int)}
     */
    public static String playState2str(int playState) {
        // Any value matched by no case below, the idle state included, is reported as "idle".
        String playStateStr = "idle";
        switch (playState) {
            case VideoView.STATE_ERROR:
                playStateStr = "error";
                break;
            case VideoView.STATE_PREPARING:
                playStateStr = "preparing";
                break;
            case VideoView.STATE_PREPARED:
                playStateStr = "prepared";
                break;
            case VideoView.STATE_PLAYING:
                playStateStr = "playing";
                break;
            case VideoView.STATE_PAUSED:
                playStateStr = "pause";
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                playStateStr = "playback completed";
                break;
            case VideoView.STATE_BUFFERING:
                playStateStr = "buffering";
                break;
            case VideoView.STATE_BUFFERED:
                playStateStr = "buffered";
                break;
        }
        // The label is wrapped with a prefix: STATE_PAUSED gives "playState: pause".
        return String.format("playState: %s", playStateStr);
    }

    /**
     * 根据tag全屏状态值取出状态String
     *
     * @param playerState 全屏状态
     * @return {@link #playerState2str(int)}
     */
    public static String playerState2str(int playerState) {
        // Any value other than full screen or tiny screen is reported as "normal", giving
        // "playerState: normal".
        String playerStateStr = "normal";
        switch (playerState) {
            case VideoView.PLAYER_FULL_SCREEN:
                playerStateStr = "full screen";
                break;
            case VideoView.PLAYER_TINY_SCREEN:
                playerStateStr = "tiny screen";
                break;
        }
        return String.format("playerState: %s", playerStateStr);
    }

}
