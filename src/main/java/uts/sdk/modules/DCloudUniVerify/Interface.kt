/*
 * Declares the contract between the script side and the sign-in manager. This covers the options
 * objects that carry style, elements and callbacks, the success and fail results, and the table
 * that turns failure codes into messages. Fail results fill errMsg from that table when they are
 * constructed.
 */
package uts.sdk.modules.DCloudUniVerify

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.Map
import io.dcloud.uts.UTSObject
import io.dcloud.uts._uA

/**
 * Failure codes of the manager and of the sign-in service, mapped to their error messages.
 */
val UniVerifyErrors = Map<Number, String>(
    _uA(
        _uA(30001, "preLogin:fail no SIM card or mobile data"),
        _uA(30002, "login:fail preLogin is invalid or expired"),
        _uA(30003, "login:fail privacy not agreed")
    )
)

/**
 * Results arrive through the callbacks in each options object; only isPreLoginValid answers
 * directly.
 */
interface UniVerifyManager {
    fun preLogin(options: UniVerifyManagerPreLoginOptions)
    fun login(options: UniVerifyManagerLoginOptions)
    fun customLogin(options: UniVerifyManagerCustomLoginOptions)
    fun close()
    fun isPreLoginValid(): Boolean
}

open class UniVerifyManagerPreLoginOptions (
    open var success: ((res: UniVerifyManagerPreLoginSuccess) -> Unit)?,
    open var fail: ((res: UniVerifyManagerPreLoginFail) -> Unit)?,
    open var complete: ((res: Any) -> Unit)?
): UTSObject()

/**
 * Both style fields exist so that either spelling from the script is accepted;
 * UniVerifyManagerImpl reads uniVerifyStyle first.
 */
open class UniVerifyManagerLoginOptions (
    open var uniVerifyStyle: UniVerifyManagerLoginStyle?,
    open var univerifyStyle: UniVerifyManagerLoginStyle?,
    open var success: ((res: UniVerifyManagerLoginSuccess) -> Unit)?,
    open var fail: ((res: UniVerifyManagerLoginFail) -> Unit)?,
    open var complete: ((res: Any) -> Unit)?
): UTSObject()

/**
 * The five elements are required. The manager writes their value and checked attributes and
 * listens for clicks on the button and the checkbox.
 */
open class UniVerifyManagerCustomLoginOptions (
    @JsonNotNull
    open var numberTextElement: UniElement,
    @JsonNotNull
    open var sloganTextElement: UniElement,
    @JsonNotNull
    open var loginButtonElement: UniElement,
    @JsonNotNull
    open var privacyCheckBoxElement: UniElement,
    @JsonNotNull
    open var privacyTextElement: UniElement,
    open var privacyCheckBoxElementChecked: Boolean?,
    open var success: ((res: UniVerifyManagerLoginSuccess) -> Unit)?,
    open var fail: ((res: UniVerifyManagerLoginFail) -> Unit)?,
    open var complete: ((res: Any) -> Unit)?
): UTSObject()

/**
 * Every field may be null and is handed as is to the service's sign-in page.
 */
open class UniVerifyManagerLoginStyle (
    open var fullScreen: Boolean?,
    open var logoPath: String?,
    open var backgroundColor: String?,
    open var loginBtnText: String?
): UTSObject()

open class UniVerifyManagerPreLoginSuccess (
    @JsonNotNull
    open var errMsg: String
): UTSObject()

/**
 * errMsg defaults to the table entry for errCode, looked up once here. A code missing from the
 * table gives null, and a later change to errCode leaves errMsg as it was.
 */
open class UniVerifyManagerPreLoginFail (
    @JsonNotNull
    open var errCode: Number,
    open var errMsg: String? = UniVerifyErrors.get(errCode)
): UTSObject()

open class UniVerifyManagerLoginSuccess (
    @JsonNotNull
    open var token: String,
    @JsonNotNull
    open var errMsg: String = "login:ok"
): UTSObject()

open class UniVerifyManagerLoginFail (
    @JsonNotNull
    open var errCode: Number,
    open var errMsg: String? = UniVerifyErrors.get(errCode)
): UTSObject()
