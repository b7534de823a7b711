/*
 * Keeps one shared OSSClient in the companion object, built from STS temporary credentials. It
 * uploads local image files to a bucket, either blocking or asynchronously. init must run before
 * either upload method, because oss is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException. Calling init again replaces the client for all later
 * uploads.
 */
package org.brivivel.luoyanggonghui.utils

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import java.util.UUID
import org.brivivel.luoyanggonghui.base.App

/**
 * 上传图片到阿里云oss服务器
 */
class AliOSSUtils {
    companion object {

        /**
         * Assigned only inside init, and reassigned on every init call.
         */
        lateinit var oss: OSSClient

        /**
         * 初始化OSS客户端
         * @param appAccessKeyId  accessKeyId
         * @param appAccessKeySecret  accessKeySecret
         * @param securityToken  STS securityToken
         * @param appEndpoint  OSS endpoint
         */
        fun init(appAccessKeyId: String,
                 appAccessKeySecret: String,
                 securityToken: String,
                 appEndpoint: String) {
            // ClientConfiguration timeouts are in milliseconds. maxConcurrentRequest limits the
            // client to five uploads running at once.
            val conf = ClientConfiguration()
            conf.connectionTimeout = 15 * 1000 // 连接超时，15秒
            conf.socketTimeout = 15 * 1000 // socket超时，15秒
            conf.maxConcurrentRequest = 5
            conf.maxErrorRetry = 2 // 失败后最大重试次数，2次

            // STS credentials are temporary. Once the token expires, requests fail until init is
            // called again with fresh key, secret and token.
            val stsCredentialProvider = OSSStsTokenCredentialProvider(
                    appAccessKeyId, appAccessKeySecret, securityToken)
            oss = OSSClient(App.context, appEndpoint, stsCredentialProvider, conf)
        }

        /**
         * 上传图片到oss
         * @param path
         */
        @Throws(ClientException::class, ServiceException::class)
        fun uploadImage(path: String, bucketName: String, imgName: String): PutObjectResult? {
            // Blocks the calling thread until the upload completes. It throws ClientException for
            // local or network failures and ServiceException when the server rejects the request.
            // imgName is used unchanged as the object key.
            val put = PutObjectRequest(bucketName, imgName, path)
            return oss.putObject(put)
        }

        /**
         * 异步上传图片到oss
         * @param path
         */
        fun uploadImageAsync(path: String, bucketName: String, progressCallback: OSSProgressCallback<PutObjectRequest>?, callback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>) {
            // Each asynchronous upload gets a random key of the form android_<uuid>.jpg, so
            // uploading the same file twice creates two objects rather than one. The key is not
            // returned. It is available from the request handed to the callback.
            var objectName = "android_${UUID.randomUUID()}.jpg"
            val put = PutObjectRequest(bucketName, objectName, path)

            put.callbackParam

            // 异步上传时可以设置进度回调
            if (progressCallback != null) {
                put.progressCallback = progressCallback
            }
            // Returns at once. Success or failure is reported later through callback, not to the
            // caller.
            oss.asyncPutObject(put, callback)
        }
    }
}
