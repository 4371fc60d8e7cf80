/*
 * Runs short and long vibrations through VibrateNative and reports the outcome to the caller's
 * optional callbacks. A zero code builds a success object, and any other code is wrapped by a fail
 * factory. In both branches complete runs after success or fail.
 */
package uts.sdk.modules.DCloudUniVibrate

import io.dcloud.uts.Map
import io.dcloud.uts._uA

val VibrateUniErrorSubject: String = "uni-vibrate"
/**
 * Maps each of three numeric error codes to its message text.
 */
val VibrateUniErrors = Map<Number, String>(
    _uA(
        _uA(9001001, "vibrate:fail app context is null"),
        _uA(9001002, "vibrate:fail system not support"),
        _uA(9001003, "vibrate:fail trigger vibrator failed")
    )
)

fun createVibrateShortFail(code: Number): IVibrateShortFail {
    return VibrateShortFailImpl(code)
}

fun createVibrateLongFail(code: Number): IVibrateLongFail {
    return VibrateLongFailImpl(code)
}

/**
 * options.type is passed through unchanged, and every callback is null-checked, so any the caller
 * omits are skipped.
 */
val vibrateShort = fun(options: VibrateShortOptions) {
    val code = VibrateNative.vibrateShort(options.type)
    if (code == 0) {
        val success = VibrateShortSuccess("vibrateShort:ok");
        options.success?.invoke(success)
        options.complete?.invoke(success)
    } else {
        val fail =
            createVibrateShortFail(code)
        options.fail?.invoke(fail)
        options.complete?.invoke(fail)
    }
}

val vibrateLong = fun(options: VibrateLongOptions) {
    val code = VibrateNative.vibrateLong()
    if (code == 0) {
        val success = VibrateLongSuccess("vibrateLong:ok");
        options.success?.invoke(success)
        options.complete?.invoke(success)
    } else {
        val fail =
            createVibrateLongFail(code)
        options.fail?.invoke(fail)
        options.complete?.invoke(fail)
    }
}
