/*
 * Gives a QMUITopBarLayout a chainable setup API for buttons, titles and background color, where
 * every method returns the same helper so calls can be strung together. Each call goes to the bar
 * through a safe call, so if topbar is set to null later, the calls do nothing but still return
 * the helper. Color resources are resolved through ctx, which is captured from the bar when the
 * helper is built. Text buttons and the one-argument title default to white.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import org.brivivel.luoyanggonghui.R

class TopBarHelper(topbar: QMUITopBarLayout) {

    /**
     * Public and nullable so it can be cleared; a null bar makes every method a no-op rather than
     * a crash.
     */
    var topbar: QMUITopBarLayout? = topbar
    lateinit var ctx: Context

    init {
        // ctx is read only once, so assigning another bar to topbar later does not change the
        // context used for colors.
        ctx = topbar.context
    }


    fun addLeftImageButton(res: Int, idRes: Int, listener: View.OnClickListener): TopBarHelper {

        topbar?.addLeftImageButton(res,idRes)?.setOnClickListener(listener)
        return this
    }

    fun addLeftTextButton(res: Int, idRes: Int, listener: View.OnClickListener, colorRes: Int? = R.color.white): TopBarHelper {


        topbar?.addLeftTextButton(res, idRes)?.also { button ->
            with(button) {
                // colorRes must not be null: the !! throws NullPointerException when null is
                // passed explicitly.
                setTextColor(ContextCompat.getColor(ctx, colorRes!!))
                setOnClickListener(listener)
            }
        }

        return this

    }

    fun setTitle(resId: Int, colorRes: Int): TopBarHelper {

        // The bar's setTitle returns the title view, and the color is applied to that view.
        topbar?.setTitle(resId)?.also { qqface ->
            with(qqface) {
                setTextColor(ContextCompat.getColor(ctx, colorRes))
            }
        }

        return this
    }

    fun setTitle(title: String, colorRes: Int): TopBarHelper {

        topbar?.setTitle(title)?.also { qqface ->
            with(qqface) {
                setTextColor(ContextCompat.getColor(ctx, colorRes))
            }
        }

        return this
    }

    /**
     * Same as setTitle(resId, R.color.white).
     */
    fun setTitle(resId: Int): TopBarHelper {

        return setTitle(resId, R.color.white)

    }

    fun addRightViewButton(view: View,idRes: Int,layoutParams: RelativeLayout.LayoutParams): TopBarHelper {


        topbar?.addRightView(view,idRes,layoutParams)

        return this
    }

    fun addRightViewButton(view: View,idRes: Int): TopBarHelper {


        topbar?.addRightView(view,idRes)

        return this
    }


    fun addRightImageButton(res: Int, idRes: Int, listener: View.OnClickListener): TopBarHelper {


        topbar?.addRightImageButton(res,idRes)?.setOnClickListener(listener)

        return this
    }

    fun addRightTextButton(res: Int, idRes: Int, listener: View.OnClickListener): TopBarHelper {


        topbar?.addRightTextButton(res,idRes)?.also {
            it.setOnClickListener(listener)
        }

        return this
    }


    fun addRightTextButton(res: Int, idRes: Int,colorRes:Int, listener: View.OnClickListener): TopBarHelper {


        // also returns the same button, so the chained setOnClickListener lands on the colored
        // button.
        topbar?.addRightTextButton(res,idRes)?.also {
             with(it){
                 setTextColor(ContextCompat.getColor(ctx, colorRes))
             }

        }?.setOnClickListener(listener)

        return this
    }

    /**
     * One text button for several entries, so that the title keeps its room: a tap lists the
     * entries' labels in a menu dialog, and a pick runs that entry's action.
     */
    fun addRightMenuButton(res: Int, vararg entries: Pair<Int, () -> Unit>): TopBarHelper =
        addRightTextButton(res, res) {
            // The button's text resource doubles as its view id. Labels are mapped in entries
            // order, so the index which selects the matching action; for example, picking the
            // second label runs entries[1].second.
            QMUIDialog.MenuDialogBuilder(ctx).addItems(entries.map { ctx.getString(it.first) }.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                // The dialog is dismissed before the action runs.
                entries[which].second()
            }.show()
        }

    fun bgColor(colorRes: Int): TopBarHelper {
        // The color resource is resolved to an ARGB value through ctx before it is applied.
        topbar?.setBackgroundColor(ContextCompat.getColor(ctx, colorRes))
        return this
    }

    fun bgWhite(): TopBarHelper {
        bgColor(R.color.white)
        return this
    }


}
