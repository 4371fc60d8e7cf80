// Plain stand-in for the carrier one-click sign-in service (its SDK and gateway): it knows the
// number of the device's SIM as the gateway sees it, masks it, shows a sign-in page and hands
// out tokens.
package com.carrier.onelogin

import java.util.UUID

object OneLoginService {
    const val NO_MOBILE_NETWORK = 30001
    const val slogan = "Number verified by your carrier"
    const val termsTitle = "Carrier Number Authentication Terms"
    const val PRE_LOGIN_VALID_MILLIS = 10 * 60 * 1000L

    /** The SIM's number as the gateway sees it; null when there is no SIM or no mobile data. */
    var simNumber: String? = null
    var maskedNumber: String? = null
        private set
    var page: LoginPage? = null
        private set
    private var validUntil = 0L

    /** Returns 0 and keeps the masked number, or the failure code. */
    fun preLogin(): Int {
        val number = simNumber ?: return NO_MOBILE_NETWORK
        maskedNumber = number.take(3) + "*".repeat(number.length - 7) + number.takeLast(4)
        validUntil = System.currentTimeMillis() + PRE_LOGIN_VALID_MILLIS
        return 0
    }

    fun isPreLoginValid(): Boolean = maskedNumber != null && System.currentTimeMillis() < validUntil

    /** Uses up a valid pre-login and gives a fresh token, or null without one. */
    fun signIn(): String? {
        if (!isPreLoginValid()) {
            return null
        }
        maskedNumber = null
        return UUID.randomUUID().toString()
    }

    fun openPage(fullScreen: Boolean?, logoPath: String?, backgroundColor: String?, loginBtnText: String?, onLoginTap: () -> Unit) {
        page = LoginPage(fullScreen, logoPath, backgroundColor, loginBtnText, maskedNumber, onLoginTap)
    }

    fun closePage() {
        page = null
    }
}

class LoginPage(
    val fullScreen: Boolean?,
    val logoPath: String?,
    val backgroundColor: String?,
    val loginBtnText: String?,
    val maskedNumber: String?,
    private val onLoginTap: () -> Unit
) {
    /** The user's tap on the login button; a closed page does nothing. */
    fun tapLogin() {
        if (OneLoginService.page === this) {
            onLoginTap()
        }
    }
}
