/*
 * Hands out a new IoMainScheduler for each compose call in MineModel.
 */
package org.brivivel.luoyanggonghui.net

object SchedulerUtils {

    fun <T> ioToMain(): IoMainScheduler<T> {
        return IoMainScheduler()
    }

}
