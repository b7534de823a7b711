/*
 * Shows dialogs one at a time from a priority queue tied to an owner's lifecycle. offer adds an
 * item and posts a check to the main looper; showNext takes the highest priority, builds its
 * dialog with a next callback, and shows it. Calling next closes that dialog and shows the
 * following one. Destroying the owner clears the queue, closes the current dialog and refuses new
 * offers.
 */
package org.brivivel.luoyanggonghui.utils

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The startup dialogs, one at a time: the waiting one with the highest priority shows when the
 * one before it calls next(). Offers made together are sorted before the first one shows. The
 * queue is dropped when the owner is destroyed.
 */
class DialogQueue(owner: LifecycleOwner) {

    /**
     * builder gets next to wire into the dialog's buttons; onShown gets the same next once the
     * dialog is up.
     */
    private class Item(
        val tag: String,
        val priority: Int,
        val builder: (next: () -> Unit) -> Dialog,
        val onShown: ((next: () -> Unit) -> Unit)?
    )

    private val waiting = mutableListOf<Item>()
    /**
     * Null means no dialog is open, so a posted check may show the next one.
     */
    private var current: Dialog? = null
    private var destroyed = false
    private val handler = Handler(Looper.getMainLooper())

    init {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                destroyed = true
                // Any check still posted then finds nothing waiting and returns.
                waiting.clear()
                current?.dismiss()
                current = null
            }
        })
    }

    fun offer(
        tag: String,
        priority: Int,
        builder: (next: () -> Unit) -> Dialog,
        onShown: ((next: () -> Unit) -> Unit)? = null
    ) {
        // A tag is refused only while waiting; the tag of the dialog being shown can be offered
        // again.
        if (destroyed || waiting.any { it.tag == tag }) return
        waiting.add(Item(tag, priority, builder, onShown))
        // Posting lets every offer made in the same main-loop pass join the queue before any
        // shows, so B(5) offered after A(1) still shows first.
        handler.post { if (current == null) showNext() }
    }

    private fun showNext() {
        // Ties go to the earliest offer: A(1), B(5), C(5) show as B, C, A.
        val item = waiting.maxByOrNull { it.priority } ?: return
        waiting.remove(item)
        var dialog: Dialog? = null
        // Each dialog's next works once; it closes the dialog if still open and shows the next.
        val next: () -> Unit = {
            if (dialog != null && current === dialog) {
                current = null
                if (dialog!!.isShowing) dialog!!.dismiss()
                showNext()
            }
        }
        // A next called inside builder does nothing yet, since dialog is still null.
        dialog = item.builder(next)
        current = dialog
        dialog.show()
        item.onShown?.invoke(next)
    }
}
