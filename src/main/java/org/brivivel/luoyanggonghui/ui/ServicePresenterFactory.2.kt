package org.brivivel.luoyanggonghui.ui

import org.brivivel.luoyanggonghui.contract.ServicePresenter

private object ServicePresenterFactory : () -> ServicePresenter {
    override fun invoke() = ServicePresenter()
}
