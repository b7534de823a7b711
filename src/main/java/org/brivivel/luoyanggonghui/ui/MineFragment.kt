/*
 * Builds the user's "mine" page: a custom top bar, a grid of entries and order and score badges,
 * with MinePresenter supplying the data. Each time the page becomes visible, the header is filled
 * from stored login data and three presenter requests are made, which report back through
 * updateOrderCountView and updateScore. Every click goes through onClick. A user who is not logged
 * in is sent to LoginActivity; otherwise the click either fills one shared Intent or opens a
 * Flutter page or service directly. One-key login callbacks hide the loading dialog. With a token,
 * they run a login request that stores the user in SPUtils, the disk cache and App.loginUser
 * before restarting MainActivity.
 */
package org.brivivel.luoyanggonghui.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

import pub.devrel.easypermissions.EasyPermissions

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper

import kotlinx.android.synthetic.main.fragment_mine.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseFragment
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.contract.MineContract
import org.brivivel.luoyanggonghui.contract.MinePresenter
import org.brivivel.luoyanggonghui.model.LoginBean
import org.brivivel.luoyanggonghui.model.OrderCount
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.LoginModel
import org.brivivel.luoyanggonghui.utils.CallUtils
import org.brivivel.luoyanggonghui.utils.PKSDKUtils
import org.brivivel.luoyanggonghui.utils.PageRouter

/**
 * Serves as the click listener for every view it wires up and as the MineContract view that
 * MinePresenter calls back into.
 */
class MineFragment : BaseFragment(), View.OnClickListener, MineContract.View {

    val REQUEST_CODE = 10001

    /**
     * Created on first use; it must be attached in initView before onSupportVisible issues its
     * requests, or the callbacks have no view.
     */
    private val mPresenter: MinePresenter by lazy { MinePresenter() }

    /**
     * The top bar comes first so its inflated buttons exist. initView then attaches the presenter
     * and registers the body listeners.
     */
    override fun mInit(bundle: Bundle?) {
        initTopBar()
        initView()
        initOneKey()
    }

    private fun initTopBar() {
        topbar?.also { topbar ->
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).also {
                // Vertically centres a 48dp button row in the themed top bar height, clamped at
                // zero. For example, a 168px bar with 48dp = 144px gives (168 - 144) / 2 = 12px; a
                // bar shorter than 48dp gives 0.
                it.topMargin = kotlin.math.max(0, (QMUIResHelper.getAttrDimen(
                    requireContext(),
                    R.attr.qmui_topbar_height
                ) - QMUIDisplayHelper.dp2px(context, 48)) / 2)
            }
            // Inflated with no parent; its layout params come from the addRightViewButton call
            // below. Its scan, service and check-in controls all report to onClick.
            val rightView = layoutInflater.inflate(R.layout.topbar_mine, null)
            rightView.findViewById<ImageButton>(R.id.ib_scan).setOnClickListener(this)
            rightView.findViewById<ImageButton>(R.id.ib_server).setOnClickListener(this)
            rightView.findViewById<TextView>(R.id.tv_qd).setOnClickListener(this)

            val topBarHelper = TopBarHelper(topbar).bgColor(R.color.colorAccent)
            topBarHelper.addRightViewButton(rightView, 0, layoutParams)
        }
    }

    private fun initView() {
        // Attaching here ties the presenter to this view for the later getUser, getOrderCount and
        // getUserScore calls.
        mPresenter.attachView(this)
        btnGoToSigin.setOnClickListener(this)
        tvAllOrder.setOnClickListener(this)
        ivHeader.setOnClickListener(this)
        tvAddress.setOnClickListener(this)
        tvFeedBack.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        tvCollection.setOnClickListener(this)
        tvComplateInfo.setOnClickListener(this)
        tvFollow.setOnClickListener(this)
        layWaitPayCount.setOnClickListener(this)
        layWaitPassCount.setOnClickListener(this)
        layWaitSignCount.setOnClickListener(this)
        layComplate.setOnClickListener(this)
        tvUs.setOnClickListener(this)
        layServerCode.setOnClickListener(this)
        layScan.setOnClickListener(this)
        tvYundongluoyang.setOnClickListener(this)
        tvMyOrder.setOnClickListener(this)
        tvSetting.setOnClickListener(this)
        layVip.setOnClickListener(this)
        tvMember.setOnClickListener(this)
    }

    private fun initOneKey() {
    }

    /**
     * Code 1000 carries the login token in msg and starts the request; 1011 is ignored; any other
     * code falls back to the normal LoginActivity. Loading is dismissed first in every case.
     */
    fun oneKeyClick(code: Int, msg: String?, from: Int) {
        dismiss()
        when (code) {
            1000 -> {
                if (msg.isNullOrEmpty()) {
                    ToastUtils.showShort("一键登录失败，请使用其他方式登录")
                } else {
                    oneKeyLogin(msg)
                }
            }
            1011 -> {
            }
            else -> {
                getAct().startNewActivity(LoginActivity::class.java)
            }
        }
    }

    private fun oneKeyLogin(token: String) {
        // The loading shown here is dismissed in both onNext and onError, so it never stays on
        // screen after the request ends.
        show()
        LoginModel.requestOneKeyLogin(token)
            .subscribe(object : ErrorHandleSubscriber<Response<LoginBean>>(App.rxErrorHandler) {
                override fun onNext(it: Response<LoginBean>) {
                    dismiss()
                    ToastUtils.showShort(it.message)
                    // The server message is toasted whether or not the code is OK. The user id is
                    // saved as the "user_token" string, which onClick later parses back to an Int
                    // for the order page.
                    if (it.code == Constant.OK) {
                        //实体化Token
                        SPUtils.getInstance()
                            .put("user_token", it.data.id.toString())
                        SPUtils.getInstance().put(Constant.USER_NAME, it.data.nickname)
                        SPUtils.getInstance().put(Constant.USER_AVATAR, it.data.avatar)
                        SPUtils.getInstance().put(Constant.USER_ISMEMBER, it.data.ismember)
                        CacheDiskUtils.getInstance().put("user", GsonUtils.toJson(it.data))
                        App.loginUser = it.data
                        getAct().startNewActivity(MainActivity::class.java)
                    }
                    // Uses the from parameter, not the field of the same name; only a FROM_LOGIN
                    // caller closes after the attempt, whether it succeeded or failed.
                    if (from == LoginFragment.FROM_LOGIN) {
                        finish()
                    }
                }

                override fun onError(t: Throwable) {
                    // super.onError passes the throwable to App.rxErrorHandler before the local
                    // dismiss and toast run.
                    super.onError(t)
                    dismiss()
                    ToastUtils.showShort(t.message)
                    if (from == LoginFragment.FROM_LOGIN) {
                        finish()
                    }
                }

            })
    }

    /**
     * Only failure is handled. FROM_MINE falls back to LoginActivity, FROM_LOGIN only toasts, and
     * any other value does nothing.
     */
    fun openLoginAuth(success: Boolean, from: Int) {
        dismiss()
        if (!success) {
            when (from) {
                FROM_MINE -> {
                    getAct().startNewActivity(LoginActivity::class.java)
                }
                LoginFragment.FROM_LOGIN -> {
                    ToastUtils.showShort("一键登录不可用")
                }
            }
        }
    }


    /**
     * Checks login first, then dispatches on the clicked view's id. The scan branch asks for
     * camera permission with request code 10 and stops, so scanning starts only once permission is
     * already held.
     */
    val topbarItemClick = View.OnClickListener {
        if (getAct().isNotLogin()) {
            getAct().startNewActivity(LoginActivity::class.java)
            return@OnClickListener
        }
        when (it.id) {
            R.drawable.icon_setting -> {
                getAct().startNewActivity(SettingActivity::class.java)
            }
            R.drawable.icon_server -> {
                getAct().openService()
            }
            R.drawable.icon_n_m_scan -> {
                if (!EasyPermissions.hasPermissions(getAct(), Manifest.permission.CAMERA)) {
                    EasyPermissions.requestPermissions(
                        getAct(),
                        "请打开摄像头权限",
                        10,
                        Manifest.permission.CAMERA
                    )
                    return@OnClickListener
                }
                getAct().startNewActivity(Intent(requireContext(), ScanActivity::class.java))
            }
            R.drawable.icon_n_qd -> {
                getAct().startNewActivity(Intent(getAct(), SiginActivity::class.java))
            }
        }
    }

    override fun getContextViewId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * These plain numbers are compared with v.id in onClick. Kotlin's when takes the first
     * matching branch, so only an id not matched by an earlier R.id branch can reach them.
     */
    var icon_setting_id = 1
    var icon_server_id = 0
    val FROM_MINE = 1

    var from = FROM_MINE;

    /**
     * Each branch either sets a target class on the shared intent and falls through to the single
     * start at the end, or handles the click itself and returns.
     */
    override fun onClick(v: View) {
        if (getAct().isNotLogin()) {
            getAct().startNewActivity(LoginActivity::class.java)
            return
        }

        var intent = Intent()
        var type = 0
        when (v.id) {
            //个人信息
            R.id.tvComplateInfo -> {
                // A user whose ismember is "0" is stopped with a toast before the info page opens.
                if (App.loginUser.ismember.equals("0")) {
                    ToastUtils.showShort("您还不是工会会员")
                    return
                }
                intent.setClass(getAct(), BrowserActivity::class.java)
                // BrowserActivity gets its title and URL through App.putArgs rather than intent
                // extras. The URL is Constant.URL_CONTACTWAY with the user's phone appended.
                App.putArgs("title", "完善信息")
                App.putArgs("url", Constant.URL_CONTACTWAY + App.loginUser.phone)
            }
            //vip
            R.id.layVip -> {
                intent.setClass(getAct(), VipCardActivity::class.java)
            }
            //社保卡领取
            R.id.layServerCode -> {
                // A binding state of 0 opens the Flutter claim page with name and ID number, and 1
                // opens the PKSDK flow. Any other value, including a null user, only shows a
                // toast.
                if (App.loginUser?.isBind == 0) {
                    PageRouter.nativeOpenFlutter(
                        getAct(), "shebaokaLingquUrl", mapOf(
                            "name" to App.loginUser.realName,
                            "cardNum" to App.loginUser.idNumber
                        )
                    )
                } else if (App.loginUser?.isBind == 1) {
                    PKSDKUtils.goToPKSDK(getAct(), App.loginUser.realName, App.loginUser.idNumber)
                } else {
                    ToastUtils.showShort("未获取绑定状态")
                }
                // Returns because none of the three paths set a class on the intent.
                return
            }
            R.id.ib_scan, R.id.layScan -> {
                // Without camera permission this returns after the request. When all permissions
                // are granted, onRequestPermissionsResult calls layScan.performClick, which
                // re-enters this branch and now passes.
                if (!EasyPermissions.hasPermissions(getAct(), Manifest.permission.CAMERA)) {
                    EasyPermissions.requestPermissions(
                        getAct(),
                        "请打开摄像头权限",
                        10,
                        Manifest.permission.CAMERA
                    )
                    return
                }
                intent.setClass(getAct(), ScanActivity::class.java)
            }

            R.id.tvFollow -> {
                intent.setClass(getAct(), FollowActivity::class.java)
            }
            R.id.tvCollection -> {
                PageRouter.nativeOpenFlutter(
                    getAct(),
                    Constant.MYCOLLECTIONLIST,
                    mapOf("userId" to App.loginUser.id)
                )
                return
            }

            R.id.tvMember -> {
                intent.setClass(getAct(), MemberActivity::class.java)
            }

            icon_setting_id -> {
                intent.setClass(getAct(), SettingActivity::class.java)
            }

            icon_server_id -> {
                //客服平台
                if (!EasyPermissions.hasPermissions(
                        getAct(),
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    EasyPermissions.requestPermissions(
                        getAct(),
                        "请打开文件读写权限",
                        10,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    return
                }
                getAct().openService()
                return
            }

            //意见反馈
            R.id.tvFeedBack -> {
                // "from" is passed as the string "0", not an Int, so FeedBackActivity must read it
                // as a string.
                intent.putExtra("title", "意见反馈")
                intent.putExtra("from", "0")
                intent.setClass(getAct(), FeedBackActivity::class.java)
            }

            R.id.btnGoToSigin -> {
                intent.setClass(getAct(), SiginActivity::class.java)
            }

            R.id.tvLogin, R.id.ivHeader -> {
                intent.setClass(getAct(), UserInfoActivity::class.java)
            }

            R.id.tvAddress -> {
                intent.putExtra("code", 1)
                intent.setClass(getAct(), AddressListActivity::class.java)
            }

            R.id.layWaitPayCount, R.id.layWaitPassCount, R.id.layWaitSignCount, R.id.layComplate, R.id.tvAllOrder, R.id.tvMyOrder -> {
                // The view tag selects the initial tab. For example, tag "2" gives initalIndex 2,
                // and no tag falls back to type, which stays 0 here. A non-numeric tag makes toInt
                // throw.
                val index = v.tag?.toString()?.toInt()
                PageRouter.nativeOpenFlutter(
                    getAct(), Constant.WODE_DINGDAN_LIEBIAO_URL, mapOf(
                        "userId" to (SPUtils.getInstance().getString("user_token")
                            ?.takeIf { it.isNotEmpty() } ?: "0").toInt(),
                        "initalIndex" to (index ?: type)
                    )
                )
                return
            }
            R.id.tvUs, R.id.ib_server -> {
                intent.setClass(getAct(), OnlineServiceActivity::class.java)
            }
            R.id.tvYundongluoyang -> {
                CallUtils.openLinkBySystem("https://sj.qq.com/myapp/detail.htm?apkName=com.liangzheng.yundongluoyang&info=7F3442ED96564B6473AF4CE37644C57F")
                return
            }
            R.id.tvSetting -> {
                intent.setClass(getAct(), SettingActivity::class.java)
            }
            R.id.tv_qd -> {
                intent.setClass(getAct(), SiginActivity::class.java)
            }
        }
        // Reached by every branch that did not return, carrying whatever class and extras that
        // branch set.
        getAct().startNewActivity(intent)
    }

    companion object {
        /**
         * 获取新的MineFragmemt
         */
        fun newInstance(args: Bundle?): MineFragment {
            // Arguments are set before the fragment is attached, as Fragment requires.
            val mainFragment = MineFragment()
            mainFragment.arguments = args
            return mainFragment
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Called before the request-code check below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both the camera and storage requests use code 10. Once all are granted, a camera grant
        // replays the scan click and a storage grant opens the service platform.
        if (requestCode == 10 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            if (permissions.contains(Manifest.permission.CAMERA)) layScan.performClick() else getAct().openService()
        }
    }

    /**
     * Runs on every return to the page, so the header and all three presenter requests refresh
     * each time, not only once.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()

        if (getAct().isNotLogin()) {
            tvLogin.text = "请登录"
            ivHeader.setImageResource(R.drawable.public_img_head_default)
        } else {
            //有登录信息
            var name = SPUtils.getInstance().getString(Constant.USER_NAME)
            // The name comes from SPUtils and the avatar from App.loginUser, so both must have
            // been filled at login for the header to match.
            var avatar = App.loginUser.avatar
            tvLogin.text = name
            var iv = ivHeader
            App.javaloadImageWithGlide(avatar, iv, R.drawable.public_img_head_default)
        }
        mPresenter.getUser()
        mPresenter.getOrderCount()
        mPresenter.getUserScore()
    }

    /**
     * Each of the four badges is hidden when its count is 0 and otherwise shows the number. For
     * example, stayPayment 3 shows a visible "3" on the pay badge.
     */
    override fun updateOrderCountView(data: OrderCount) {
        if (data.stayPayment == 0) {
            tvWaitPayCount.visibility = View.GONE
        } else {
            tvWaitPayCount.visibility = View.VISIBLE
            tvWaitPayCount.text = data.stayPayment.toString()
        }
        if (data.stayShipments == 0) {
            tvWaitPassCount.visibility = View.GONE
        } else {
            tvWaitPassCount.visibility = View.VISIBLE
            tvWaitPassCount.text = data.stayShipments.toString()
        }
        if (data.stayReceiving == 0) {
            tvWaitSignCount.visibility = View.GONE
        } else {
            tvWaitSignCount.visibility = View.VISIBLE
            tvWaitSignCount.text = data.stayReceiving.toString()
        }
        if (data.stayEvaluate == 0) {
            tvComplate.visibility = View.GONE
        } else {
            tvComplate.visibility = View.VISIBLE
            tvComplate.text = data.stayEvaluate.toString()
        }
    }

    override fun updateScore(data: MutableList<Double>) {
        // The list needs at least three entries: score, consecutive days and today's check-in
        // flag, in that order. Each is truncated by toInt, so 12.7 becomes 12.
        var score = data[0].toInt()
        var day = data[1].toInt()
        var flog = data[2].toInt()

        // Only a flag of 1 shows the grey "already checked in" state; any other value shows the
        // red check-in button.
        if (flog == 1) {
            btnGoToSigin.text = "今日已签"
            btnGoToSigin.setBackgroundResource(R.drawable.public_bg_bottom_gray_corners_5)
        } else {
            btnGoToSigin.text = "去签到"
            btnGoToSigin.setBackgroundResource(R.drawable.public_bg_btn_disactive_red)
        }

        // Html.fromHtml colours only the score red. The score and day values are also stored on
        // App after being shown here.
        tvScore.text = Html.fromHtml("当前<font color='red'>" + score + "</font>积分")
        App.score = score

        tvSigin.text = "已连续签到" + day + "天"
        App.day = day
    }

    /**
     * The presenter's loading hooks map onto the fragment's show and dismiss, the same dialog the
     * one-key login path uses.
     */
    override fun showLoading() {
        show()
    }

    override fun dismissLoading() {
        dismiss()
    }

}
