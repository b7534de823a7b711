/*
 * Uploads the picked image files through SkillModel.updateFile and hands the reply, with the
 * project's form fields in args, to ProjectImageSubscriber for the creating activity.
 */
package org.brivivel.luoyanggonghui.ui

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.net.SkillModel

/***
 * 上传图片，并用 ProjectImageSubscriber 处理返回的图片地址
 */
internal class SendProjectImageTask (
        private val newUrl:List<String>,
        private val activity: ChuangXinCreateProjectActivity,
        private val args: MutableMap<String, String>
){
    fun execute(){
        // The project is created only from the subscriber, after the upload returns at least one
        // address.
        SkillModel.updateFile(newUrl).subscribe(ProjectImageSubscriber(activity,args,App.rxErrorHandler))
    }
}
