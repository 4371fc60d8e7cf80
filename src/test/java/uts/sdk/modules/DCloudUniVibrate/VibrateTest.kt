/*
 * Runs vibrateShort and vibrateLong under Robolectric and checks the shadow vibrator's recorded
 * duration together with what each callback received. UTSAndroid.activity is shared, so each test
 * sets it before calling.
 */
package uts.sdk.modules.DCloudUniVibrate

import android.app.Activity
import android.content.Context
import android.os.Vibrator
import io.dcloud.uts.UTSAndroid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VibrateTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * This is the same application-context service that VibrateNative looks up, so its shadow
     * records the durations: 15 ms for short and 400 ms for long.
     */
    private val vibrator = activity.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    private val results = ArrayList<Any>()

    @Test
    fun vibratesShortThenLong() {
        UTSAndroid.activity = activity
        vibrateShort(VibrateShortOptions("heavy", success = { results.add(it.errMsg) }, complete = { results.add(it) }))
        assertEquals(15L, shadowOf(vibrator).milliseconds)
        assertEquals("vibrateShort:ok", results[0])
        // complete got the success object itself, after success got its errMsg.
        assertEquals("vibrateShort:ok", (results[1] as VibrateShortSuccess).errMsg)

        vibrateLong(VibrateLongOptions(success = { results.add(it.errMsg) }))
        assertEquals(400L, shadowOf(vibrator).milliseconds)
        assertEquals("vibrateLong:ok", results[2])
    }

    @Test
    fun failsWithoutAppContextOrVibrator() {
        // Without an activity, getAppContext yields null, so the call fails with 9001001 before
        // any vibrator lookup.
        UTSAndroid.activity = null
        vibrateShort(VibrateShortOptions(fail = { results.add(it) }, complete = { results.add(it) }))
        val fail = results[0] as IVibrateShortFail
        assertEquals(9001001, fail.errCode)
        assertEquals("vibrate:fail app context is null", fail.errMsg)
        assertEquals("uni-vibrate", fail.errSubject)
        assertSame(fail, results[1])

        UTSAndroid.activity = activity
        // With no vibrator reported, the long call fails with 9001002. Its result lands at index
        // 2, after the short call's fail and complete.
        shadowOf(vibrator).setHasVibrator(false)
        vibrateLong(VibrateLongOptions(fail = { results.add(it) }))
        assertEquals(9001002, (results[2] as IVibrateLongFail).errCode)
    }
}
