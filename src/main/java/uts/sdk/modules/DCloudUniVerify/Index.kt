/*
 * Drives the one-click sign-in through OneLoginService and reports outcomes only through the
 * caller's callbacks, never a return value. preLogin must succeed first: login and customLogin
 * refuse with 30002 without a valid pre-login, and signIn uses that pre-login up, so each sign-in
 * needs a new preLogin. finish and failed are the exits that every outcome of login and
 * customLogin passes through.
 */
package uts.sdk.modules.DCloudUniVerify

import com.carrier.onelogin.OneLoginService

/**
 * The one manager: it signs in through the carrier's one-click service. Every call ends in
 * success or fail, then complete with the same object.
 */
object UniVerifyManagerImpl : UniVerifyManager {
    override fun preLogin(options: UniVerifyManagerPreLoginOptions) {
        val code = OneLoginService.preLogin()
        if (code == 0) {
            val success = UniVerifyManagerPreLoginSuccess("preLogin:ok")
            options.success?.invoke(success)
            options.complete?.invoke(success)
        } else {
            // Any nonzero code is passed on, and its errMsg comes from UniVerifyErrors. For
            // example, 30001 reads as no SIM or mobile data, and a code not in the table leaves
            // errMsg null.
            val fail = UniVerifyManagerPreLoginFail(code)
            options.fail?.invoke(fail)
            options.complete?.invoke(fail)
        }
    }

    override fun isPreLoginValid(): Boolean {
        return OneLoginService.isPreLoginValid()
    }

    override fun login(options: UniVerifyManagerLoginOptions) {
        if (!OneLoginService.isPreLoginValid()) {
            return failed(30002, options.fail, options.complete)
        }
        // The camel-case style wins; the lower-case spelling is used only when the first is null.
        val style = options.uniVerifyStyle ?: options.univerifyStyle
        // This only opens the page; the callbacks run later, when the user taps the page's login
        // button.
        OneLoginService.openPage(style?.fullScreen, style?.logoPath, style?.backgroundColor, style?.loginBtnText) {
            val token = OneLoginService.signIn()
            // The page closes whether or not signIn yielded a token.
            OneLoginService.closePage()
            finish(token, options.success, options.fail, options.complete)
        }
    }

    override fun customLogin(options: UniVerifyManagerCustomLoginOptions) {
        if (!OneLoginService.isPreLoginValid()) {
            return failed(30002, options.fail, options.complete)
        }
        options.numberTextElement.setAttribute("value", OneLoginService.maskedNumber)
        options.sloganTextElement.setAttribute("value", OneLoginService.slogan)
        options.privacyTextElement.setAttribute("value", OneLoginService.termsTitle)
        val checkBox = options.privacyCheckBoxElement
        // A null privacyCheckBoxElementChecked starts the box unchecked.
        checkBox.setAttribute("checked", options.privacyCheckBoxElementChecked == true)
        checkBox.addEventListener("click") {
            // Toggles the box: a missing or false attribute becomes true, and true becomes false.
            checkBox.setAttribute("checked", checkBox.getAttribute("checked") != true)
        }
        options.loginButtonElement.addEventListener("click") {
            if (checkBox.getAttribute("checked") == true) {
                // The pre-login is checked again here through signIn, because the click can come
                // after it expired or after an earlier click used it up. In that case finish
                // reports 30002.
                finish(OneLoginService.signIn(), options.success, options.fail, options.complete)
            } else {
                failed(30003, options.fail, options.complete)
            }
        }
    }

    override fun close() {
        OneLoginService.closePage()
    }

    private fun finish(token: String?, success: ((res: UniVerifyManagerLoginSuccess) -> Unit)?, fail: ((res: UniVerifyManagerLoginFail) -> Unit)?, complete: ((res: Any) -> Unit)?) {
        if (token == null) {
            return failed(30002, fail, complete)
        }
        val res = UniVerifyManagerLoginSuccess(token)
        success?.invoke(res)
        complete?.invoke(res)
    }

    private fun failed(code: Number, fail: ((res: UniVerifyManagerLoginFail) -> Unit)?, complete: ((res: Any) -> Unit)?) {
        val res = UniVerifyManagerLoginFail(code)
        fail?.invoke(res)
        complete?.invoke(res)
    }
}

val getUniVerifyManager = fun(): UniVerifyManager {
    return UniVerifyManagerImpl
}

/**
 * The same function value under the lower-case spelling; both names return the single
 * UniVerifyManagerImpl.
 */
val getUniverifyManager = getUniVerifyManager
