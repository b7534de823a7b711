/*
 * Checks that deleting an address posts one DeleteAddressEvent on the default EventBus and tells
 * the view, while a repeated delete does neither. The test object subscribes itself around each
 * test. It adds an address for user 9 and reads it back through AddressListPresenter to learn its
 * id, then deletes it twice.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.EventBusHub
import org.brivivel.luoyanggonghui.model.Address
import org.brivivel.luoyanggonghui.model.Province
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class AddressDetailPresenterTest : PresenterTest() {

    class View : AddressDetailContract.View {
        var saved: Address? = null
        var deleted: Address? = null
        /**
         * Goes up on showLoading and down on dismissLoading, so 0 means every request that showed
         * loading has ended.
         */
        var loading = 0

        override fun showLoading() { loading++ }
        override fun dismissLoading() { loading-- }
        override fun success(address: Address) { saved = address }
        override fun successDelete(address: Address) { deleted = address }
        override fun successUpdate(address: Address) {}
        override fun updateAddressList(it: List<Province>) {}
    }

    private val events = mutableListOf<EventBusHub.DeleteAddressEvent>()

    /**
     * Collects every DeleteAddressEvent the default bus posts while this test object is
     * registered.
     */
    @Subscribe
    fun onDelete(e: EventBusHub.DeleteAddressEvent) {
        events.add(e)
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    /**
     * Unregistering stops the default bus from delivering events to this instance during later
     * tests.
     */
    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    @Test
    fun deletePostsDeleteAddressEventAndTellsTheView() {
        val view = View()
        val presenter = AddressDetailPresenter().apply { attachView(view) }
        presenter.requestAddressAdd(Address(userId = 9, name = "王五", tel = "13800000009", addressDetail = "九都路 9 号"))
        until { view.saved != null }
        val list = mutableListOf<Address>()
        AddressListPresenter().apply {
            attachView(object : AddressListContract.View {
                override fun showLoading() {}
                override fun dismissLoading() {}
                override fun updateAdatperData(data: List<Address>) { list.addAll(data) }
            })
        }.getAddress(1, 30, 9)
        until { list.isNotEmpty() }

        presenter.deleteAddress(list[0])
        until { view.deleted != null }
        assertEquals(1, events.size)
        assertEquals(list[0].id, events[0].id)
        assertEquals("0", events[0].type)

        // A second delete gets a non-OK code: no event, and the view is not told.
        view.deleted = null
        presenter.deleteAddress(list[0])
        // The second delete makes no view callback to wait for, so the test waits for loading to
        // fall back to 0 instead.
        until { view.loading == 0 }
        assertNull(view.deleted)
        assertTrue(events.size == 1)
    }
}
