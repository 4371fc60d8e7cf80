/*
 * Shares a WeChat mini-program card to a chat. It checks for an Activity and an installed WeChat,
 * registers the app id, loads the cover file as thumbnail bytes, then builds the mini-program
 * object, the message and the request and sends them. Each early exit calls fail with a JSON error
 * string and returns, so success and fail are never both called.
 */
package uts.sdk.modules.qcWxshare

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.dcloud.uts.UTSAndroid
import java.io.File

// 微信分享小程序
val wxMiniShare = fun(options: WxMiniShareOptions) {
    val activity = UTSAndroid.getUniActivity()
    if (activity == null) {
        options.fail("""{"errMsg":"无法获取 Activity"}""")
        return
    }

    val api = WXAPIFactory.createWXAPI(activity, options.appId, true)
    if (!api.isWXAppInstalled) {
        options.fail("""{"errCode":4000510,"errMsg":"微信未安装"}""")
        return
    }
    api.registerApp(options.appId)

    // 读取封面图片
    val filePath = if (options.imageUrl.startsWith("file://")) options.imageUrl.substring(7) else options.imageUrl
    val file = File(filePath)
    if (!file.exists()) {
        options.fail("""{"errMsg":"封面文件不存在"}""")
        return
    }
    // The whole file is read into memory as the thumbnail, whatever its size.
    val thumbData = file.readBytes() // Kotlin 扩展函数

    // 小程序对象
    val miniProgramObj = WXMiniProgramObject().apply {
        webpageUrl = options.webUrl
        userName = options.miniId
        path = options.path
        miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE // 正式版
    }

    // 消息体
    val msg = WXMediaMessage().apply {
        mediaObject = miniProgramObj
        title = options.title
        description = options.summary
        this.thumbData = thumbData
    }

    // 请求
    val req = SendMessageToWX.Req().apply {
        // The millisecond timestamp makes each request's transaction id differ from those sent at
        // other times.
        transaction = "qcwx" + System.currentTimeMillis()
        message = msg
        scene = SendMessageToWX.Req.WXSceneSession
    }

    // success only means sendReq accepted the request; no later reply from WeChat is awaited here.
    val sent = api.sendReq(req)
    if (sent) {
        options.success()
    } else {
        options.fail("""{"errCode":4000505,"errMsg":"微信拒绝发送（sendReq=false）"}""")
    }
}
