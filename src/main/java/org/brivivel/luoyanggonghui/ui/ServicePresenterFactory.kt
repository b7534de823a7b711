/*
 * Function object that builds a new ServicePresenter on every call, usable wherever a factory
 * lambda is expected.
 */
package org.brivivel.luoyanggonghui.ui

import org.brivivel.luoyanggonghui.contract.ServicePresenter

/**
 * 创建 ChuangXinCreateUpdateActivity 使用的 ServicePresenter
 */

internal object ServicePresenterFactory : () -> ServicePresenter {

    override fun invoke() = ServicePresenter()

}
