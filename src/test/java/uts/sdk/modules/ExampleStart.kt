/*
 * Runs each module once, as an app would, under Robolectric. It sets the activity and registers
 * the verify and share modules with UTSBridge. It then pre-logs in, opens the sign-in page and
 * taps it, vibrates, and shares a mini-program card, printing each callback's result. Registration
 * must come before any UTSBridge.callMethod, because its getValue lookup throws for a module name
 * that is not registered.
 */
package uts.sdk.modules

import android.app.Activity
import com.carrier.onelogin.OneLoginService
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.DCloudUniVerify.UniVerifyManagerLoginFail
import uts.sdk.modules.DCloudUniVerify.UniVerifyManagerLoginSuccess
import uts.sdk.modules.DCloudUniVerify.UniVerifyManagerPreLoginFail
import uts.sdk.modules.DCloudUniVerify.UniVerifyManagerPreLoginSuccess
import uts.sdk.modules.DCloudUniVibrate.VibrateLongOptions
import uts.sdk.modules.DCloudUniVibrate.VibrateShortOptions
import uts.sdk.modules.DCloudUniVibrate.vibrateLong
import uts.sdk.modules.DCloudUniVibrate.vibrateShort

/**
 * The example start: does the host's part under Robolectric, which plays Android, and calls the
 * modules as an app would, printing each result as it comes back.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleStart {
    @Test
    fun run() {
        UTSAndroid.activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        uts.sdk.modules.DCloudUniVerify.UniUTSMethodRegister.registerUTSMethod()
        uts.sdk.modules.qcWxshare.UniUTSMethodRegister.registerUTSMethod()
        // Without a SIM number, preLogin fails with 30001 and the login below then fails with
        // 30002.
        OneLoginService.simNumber = "13812345678"

        // Method 1 returns the manager, which is passed as the first argument of each manager
        // call.
        val manager = UTSBridge.callMethod("_uni-verify", 1)
        UTSBridge.callMethod("_uni-verify", 2, manager, UTSJSONObject(
            "success" to UTSCallback { println("preLogin success: " + (it[0] as UniVerifyManagerPreLoginSuccess).errMsg) },
            "fail" to UTSCallback { println("preLogin fail: " + (it[0] as UniVerifyManagerPreLoginFail).errMsg) }))
        // login only opens the page; its success line prints when the page's button is tapped
        // below.
        UTSBridge.callMethod("_uni-verify", 3, manager, UTSJSONObject(
            "univerifyStyle" to UTSJSONObject("loginBtnText" to "Sign in"),
            "success" to UTSCallback { println("login success: token " + (it[0] as UniVerifyManagerLoginSuccess).token) },
            "fail" to UTSCallback { println("login fail: " + (it[0] as UniVerifyManagerLoginFail).errMsg) }))
        // page stays null if login failed before opening it, hence the null-safe calls.
        val page = OneLoginService.page
        println("sign-in page shows " + page?.maskedNumber + " and the button '" + page?.loginBtnText + "'; the user taps it")
        page?.tapLogin()

        // medium selects amplitude 150 for the 15 ms pulse.
        vibrateShort(VibrateShortOptions("medium", success = { println("vibrateShort success: " + it.errMsg) },
            fail = { println("vibrateShort fail: " + it.errMsg) }))
        vibrateLong(VibrateLongOptions(success = { println("vibrateLong success: " + it.errMsg) },
            fail = { println("vibrateLong fail: " + it.errMsg) }))

        // No WeChat package is installed here, so this is expected to print the fail line with a
        // JSON error string, as the failure cases in WxShareTest show.
        UTSBridge.callMethod("qc-wxshare", 0, UTSJSONObject("appId" to "wx0123456789abcdef", "miniId" to "gh_0123456789ab",
            "path" to "pages/index/index", "title" to "A card", "summary" to "Its summary", "imageUrl" to "file:///sdcard/cover.png",
            "webUrl" to "https://example.com/",
            "success" to UTSCallback { println("wxMiniShare success") },
            "fail" to UTSCallback { println("wxMiniShare fail: " + it[0]) }))
    }
}
