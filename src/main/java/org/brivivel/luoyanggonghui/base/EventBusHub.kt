package org.brivivel.luoyanggonghui.base

import org.brivivel.luoyanggonghui.model.Address
import org.brivivel.luoyanggonghui.utils.PayResult

/**
 * The events posted on EventBus.getDefault().
 */
class EventBusHub {

    //新闻关注状态变化，position 为列表中的位置，code 为新的 isfocus
    class NewsUpdateEvent(val position: Int, val code: String?)

    //页面需要的 openid
    class OpenIdEvent(val code: String?)

    //地址删除("0")或修改("1")
    class DeleteAddressEvent(val id: Int, val type: String, val address: Address? = null)

    //支付结果，code 0 成功，1 其他
    class PayResultEvent(val code: Int, val result: PayResult?)
}
