/*
 * A dialog factory for a queue of startup dialogs. invoke receives the step that shows the next
 * dialog and builds a notice that back and outside taps cannot cancel, so only its buttons close
 * it. Every button dismisses the dialog, and the dismiss listener then calls next.
 */
package org.brivivel.luoyanggonghui.ui

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.TypeDialogItem

/**
 * The maintenance notice of the startup queue: its title as the message, a link to its page when
 * it has one, and the queue moves on once it is closed.
 */
class MaintenanceDialogBuilder(
    private val act: Activity,
    private val item: TypeDialogItem,
    private val fragment: HomeFragment
) : (() -> Unit) -> Dialog {

    override fun invoke(next: () -> Unit): Dialog {
        val builder = QMUIDialog.MessageDialogBuilder(act).setTitle("维护公告").setMessage(item.noticeTitle)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .addAction("知道了") { dialog, _ -> dialog.dismiss() }
        // Without a notice URL, only 知道了 is offered.
        if (!TextUtils.isEmpty(item.noticeUrl)) {
            builder.addAction("查看") { dialog, _ ->
                dialog.dismiss()
                // The title and URL are passed to BrowserActivity through App args.
                App.putArgs("title", item.noticeTitle)
                App.putArgs("url", item.noticeUrl)
                fragment.getAct().startNewActivity(BrowserActivity::class.java)
            }
        }
        val dialog = builder.create()
        dialog.setOnDismissListener { next() }
        return dialog
    }
}
