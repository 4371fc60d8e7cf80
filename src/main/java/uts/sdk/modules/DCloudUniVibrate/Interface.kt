/*
 * Declares the options and result types of vibrateShort and vibrateLong. Optional callbacks go in;
 * a success object with errMsg, or a fail object with errCode, errSubject and errMsg, comes out.
 */
package uts.sdk.modules.DCloudUniVibrate

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * type is "heavy", "medium" or "light"; it and each callback may be absent.
 */
open class VibrateShortOptions (
    open var type: String? = null,
    open var success: ((res: VibrateShortSuccess) -> Unit)? = null,
    open var fail: ((res: IVibrateShortFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
): UTSObject()

open class VibrateLongOptions (
    open var success: ((res: VibrateLongSuccess) -> Unit)? = null,
    open var fail: ((res: IVibrateLongFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
): UTSObject()

open class VibrateShortSuccess (
    @JsonNotNull
    open var errMsg: String
): UTSObject()

open class VibrateLongSuccess (
    @JsonNotNull
    open var errMsg: String
): UTSObject()

/**
 * Fail callbacks are typed by these interfaces, so the short and long calls keep separate fail
 * types with identical members.
 */
interface IVibrateShortFail {
    val errCode: Number
    val errSubject: String
    val errMsg: String?
}

interface IVibrateLongFail {
    val errCode: Number
    val errSubject: String
    val errMsg: String?
}

/**
 * The message is looked up in VibrateUniErrors by the code the native call returned.
 */
open class VibrateShortFailImpl (
    override val errCode: Number,
    override val errSubject: String = VibrateUniErrorSubject,
    override val errMsg: String? = VibrateUniErrors.get(errCode)
): UTSObject(), IVibrateShortFail

/**
 * As with the short fail, the subject and message come from defaults. For code 9001001 the tests
 * expect the subject uni-vibrate and the message vibrate:fail app context is null.
 */
open class VibrateLongFailImpl (
    override val errCode: Number,
    override val errSubject: String = VibrateUniErrorSubject,
    override val errMsg: String? = VibrateUniErrors.get(errCode)
): UTSObject(), IVibrateLongFail
