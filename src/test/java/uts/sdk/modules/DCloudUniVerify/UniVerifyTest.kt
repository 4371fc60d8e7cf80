/*
 * Exercises the sign-in manager only through UTSBridge, the way the host does. The calls and error
 * messages show the method ids: 0 and 1 get the manager, and 2 to 6 are preLogin, login,
 * customLogin, close and isPreLoginValid. Every callback is recorded in calls, so the tests check
 * both which callbacks ran and in what order.
 */
package uts.sdk.modules.DCloudUniVerify

import com.carrier.onelogin.OneLoginService
import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class UniVerifyTest {
    /**
     * Each entry pairs the callback's name with the object it received, in arrival order.
     */
    private val calls = ArrayList<Pair<String, Any?>>()
    private lateinit var manager: Any

    private fun call(methodId: Int, vararg args: Any?) = UTSBridge.callMethod("_uni-verify", methodId, *args)

    private fun options(vararg pairs: Pair<String, Any?>) = UTSJSONObject(*pairs,
        "success" to UTSCallback { calls.add("success" to it[0]) },
        "fail" to UTSCallback { calls.add("fail" to it[0]) },
        "complete" to UTSCallback { calls.add("complete" to it[0]) })

    /**
     * Takes the newest fail entry; the cast fits login fails, not pre-login fails.
     */
    private fun lastFailCode() = (calls.last { it.first == "fail" }.second as UniVerifyManagerLoginFail).errCode

    @Before
    fun start() {
        UniUTSMethodRegister.registerUTSMethod()
        OneLoginService.simNumber = null
        // OneLoginService is one shared object, so this uses up any pre-login that a previous test
        // left valid. With simNumber null, every preLogin fails until a test sets a number.
        OneLoginService.signIn()
        manager = call(1)!!
    }

    @Test
    fun getsTheManagerAndPreLogsIn() {
        assertSame(manager, call(0))
        assertTrue(UTSBridge.instances.contains(manager))

        call(2, manager, options())
        val fail = calls[0].second as UniVerifyManagerPreLoginFail
        assertEquals(30001, fail.errCode)
        // The pair compares equal only when complete got the very same fail object, since
        // UTSObject does not override equals.
        assertEquals("complete" to fail, calls[1])
        assertEquals(false, call(6, manager))

        // preLogin masks this number as 138, then 11 − 7 = 4 stars, then 5678, giving 138****5678
        // as checked below.
        OneLoginService.simNumber = "13812345678"
        call(2, manager, options())
        assertEquals("preLogin:ok", (calls[2].second as UniVerifyManagerPreLoginSuccess).errMsg)
        assertEquals(true, call(6, manager))
    }

    @Test
    fun signsInOnTheServicePageUntilClosed() {
        call(3, manager, options())
        assertEquals(30002, lastFailCode())

        OneLoginService.simNumber = "13812345678"
        call(2, manager, options())
        call(3, manager, options("univerifyStyle" to UTSJSONObject("fullScreen" to true, "logoPath" to "logo.png", "backgroundColor" to "#ffffff", "loginBtnText" to "Sign in")))
        val page = OneLoginService.page!!
        assertEquals(listOf(true, "logo.png", "#ffffff", "Sign in", "138****5678"),
            listOf(page.fullScreen, page.logoPath, page.backgroundColor, page.loginBtnText, page.maskedNumber))
        // The tap signs in, which clears the pre-login, and then closes the page. That is why the
        // page is null and the validity check returns false.
        page.tapLogin()
        assertTrue((calls.last().second as UniVerifyManagerLoginSuccess).token.isNotEmpty())
        assertNull(OneLoginService.page)
        assertEquals(false, call(6, manager))

        call(2, manager, options())
        call(3, manager, options())
        val reopened = OneLoginService.page!!
        call(5, manager)
        val before = calls.size
        reopened.tapLogin()
        // After close, the stale page's tap is ignored because tapLogin runs only for the current
        // page, so no callback fires.
        assertEquals(before, calls.size)
    }

    @Test
    fun signsInWithTheAppsElementsOnceThePrivacyBoxIsChecked() {
        OneLoginService.simNumber = "13812345678"
        call(2, manager, options())
        val elements = List(5) { UniElement() }
        call(4, manager, options("numberTextElement" to elements[0], "sloganTextElement" to elements[1], "loginButtonElement" to elements[2],
            "privacyCheckBoxElement" to elements[3], "privacyTextElement" to elements[4]))
        assertEquals("138****5678", elements[0].getAttribute("value"))
        assertEquals(OneLoginService.slogan, elements[1].getAttribute("value"))
        assertEquals(OneLoginService.termsTitle, elements[4].getAttribute("value"))
        // No privacyCheckBoxElementChecked was given, so the box starts unchecked.
        assertEquals(false, elements[3].getAttribute("checked"))

        elements[2].dispatchEvent("click")
        assertEquals(30003, lastFailCode())
        assertEquals("login:fail privacy not agreed", (calls.last().second as UniVerifyManagerLoginFail).errMsg)

        // One checkbox click toggles the box to checked, which lets the next button click sign in.
        elements[3].dispatchEvent("click")
        elements[2].dispatchEvent("click")
        assertTrue((calls.last().second as UniVerifyManagerLoginSuccess).token.isNotEmpty())
    }

    @Test
    fun bridgeRejectsWrongArgumentCountAndUnknownMethod() {
        // Each call yields null when it does not throw, or else the UTSError message. The four
        // cases are one extra argument, one missing argument, one extra argument and an unknown
        // method id.
        val errors = listOf({ call(0, manager) }, { call(2, manager) }, { call(5, manager, options()) }, { call(7) }).map {
            try { it(); null } catch (e: UTSError) { e.message }
        }
        assertEquals(listOf("getUniverifyManager parameters length error, got 1 parameters",
            "UniVerifyManager.preLogin parameters length error, got 0 parameters",
            "UniVerifyManager.close parameters length error, got 1 parameters",
            "methodId 7 not found in module _uni-verify"), errors)
    }
}
