/*
 * Checks the qc-wxshare module's single method under Robolectric. A successful share launches
 * WeChat's entry activity with the mini-program fields, and each missing precondition produces its
 * own fail payload. installWeChat registers a package signed with the signature the WeChat SDK
 * checks, and cover writes cover files of a chosen size.
 */
package uts.sdk.modules.qcWxshare

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WxShareTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val results = ArrayList<Any?>()

    /**
     * fail records its first argument, a JSON string, so failures can be compared as text.
     */
    private fun share(imageUrl: String) = UTSBridge.callMethod("qc-wxshare", 0, UTSJSONObject(
        "appId" to "wx0123456789abcdef", "miniId" to "gh_0123456789ab", "path" to "pages/index/index?id=7",
        "title" to "A card", "summary" to "Its summary", "imageUrl" to imageUrl, "webUrl" to "https://example.com/",
        "success" to UTSCallback { results.add("success") },
        "fail" to UTSCallback { results.add(it[0]) }))

    /**
     * Writes size zero bytes to a new temp file and returns its path as a file URL.
     */
    private fun cover(size: Int) = "file://" + File.createTempFile("cover", ".png").apply { writeBytes(ByteArray(size)) }.path

    /** WeChat is another app: a stand-in package com.tencent.mm signed as the SDK expects. */
    private fun installWeChat() {
        // Reads the SDK's private WX_APP_SIGNATURE by reflection, so the installed signature
        // matches what the SDK compares.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 620756993) }
            }
        })
    }

    @Before
    fun start() {
        UTSAndroid.activity = activity
        UniUTSMethodRegister.registerUTSMethod()
    }

    @Test
    fun sharesAMiniProgramCardToWeChat() {
        installWeChat()
        share(cover(256))
        assertEquals(listOf("success"), results)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", intent.component?.className)
        assertEquals("com.tencent.mm.sdk.openapi.WXMiniProgramObject", intent.getStringExtra("_wxobject_identifier_"))
        // The expected extras show miniId with @app appended and .html placed before the query, so
        // pages/index/index?id=7 becomes pages/index/index.html?id=7.
        assertEquals("gh_0123456789ab@app", intent.getStringExtra("_wxminiprogram_username"))
        assertEquals("pages/index/index.html?id=7", intent.getStringExtra("_wxminiprogram_path"))
        assertEquals("A card", intent.getStringExtra("_wxobject_title"))
    }

    @Test
    fun failsWithoutActivityWeChatCoverOrSend() {
        // Four shares fail in turn: WeChat not yet installed (4000510), a cover path with no file,
        // a cover of 200 × 1024 = 204800 bytes that gets sendReq=false (4000505), and no activity.
        share(cover(256))
        installWeChat()
        share("file:///no/such/cover.png")
        share(cover(200 * 1024))
        UTSAndroid.activity = null
        // WeChat is installed and the cover is small here, so only the missing activity makes this
        // share fail.
        share(cover(256))
        assertEquals(listOf("""{"errCode":4000510,"errMsg":"微信未安装"}""", """{"errMsg":"封面文件不存在"}""",
            """{"errCode":4000505,"errMsg":"微信拒绝发送（sendReq=false）"}""", """{"errMsg":"无法获取 Activity"}"""), results)
    }

    @Test
    fun bridgeRejectsWrongArgumentCountAndUnknownMethod() {
        // No arguments gives a length error, and id 1 with one argument is rejected as an unknown
        // method.
        val errors = listOf({ UTSBridge.callMethod("qc-wxshare", 0) }, { UTSBridge.callMethod("qc-wxshare", 1, null) }).map {
            try { it(); null } catch (e: UTSError) { e.message }
        }
        assertEquals(listOf("wxMiniShare parameters length error, got 0 parameters", "methodId 1 not found in module qc-wxshare"), errors)
    }
}
