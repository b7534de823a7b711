/*
 * Uploads the picked image files through SkillModel.updateFile and hands the reply, with the
 * update's form fields in args, to UpdateImageSubscriber for the updating activity.
 */
package org.brivivel.luoyanggonghui.ui

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.net.SkillModel

/***
 * 上传图片，并用 UpdateImageSubscriber 处理返回的图片地址
 */
internal class SendUpdateImageTask (
        private val newUrl:List<String>,
        private val activity: ChuangXinCreateUpdateActivity,
        private val args: MutableMap<String, String>
){
    fun execute(){
        // The update request is sent only from UpdateImageSubscriber, after the upload returns at
        // least one address.
        SkillModel.updateFile(newUrl).subscribe(UpdateImageSubscriber(activity,args,App.rxErrorHandler))
    }
}
