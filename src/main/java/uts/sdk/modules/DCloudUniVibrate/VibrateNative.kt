/*
 * Starts one-shot vibrations on the app context's Vibrator service. Each outcome becomes an
 * integer code, which the caller maps to a result.
 */
package uts.sdk.modules.DCloudUniVibrate

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import io.dcloud.uts.UTSAndroid

/**
 * Returns 0 when the vibrator was started, otherwise a code of VibrateUniErrors.
 */
object VibrateNative {
    fun vibrateShort(type: String?): Int {
        // Amplitude runs from 1 to 255; a null or unknown type falls back to the device's default
        // amplitude.
        val amplitude = when (type) {
            "heavy" -> 255
            "medium" -> 150
            "light" -> 50
            else -> VibrationEffect.DEFAULT_AMPLITUDE
        }
        return vibrate(15, amplitude)
    }

    fun vibrateLong(): Int {
        return vibrate(400, VibrationEffect.DEFAULT_AMPLITUDE)
    }

    private fun vibrate(milliseconds: Long, amplitude: Int): Int {
        val context = UTSAndroid.getAppContext() ?: return 9001001
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (vibrator == null || !vibrator.hasVibrator()) {
            return 9001002
        }
        return try {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude))
            0
        } catch (e: Exception) {
            // Any exception from building the effect or from vibrate becomes 9001003, such as a
            // SecurityException when the app lacks the VIBRATE permission.
            9001003
        }
    }
}
