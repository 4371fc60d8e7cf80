// Plain stand-in for the app runtime (the host) that loads these modules: only the members that
// the modules call, plus what the host itself uses to set an activity and call a module.
package io.dcloud.uts

import android.app.Activity
import android.content.Context

object UTSBridge {
    private val modules = HashMap<String, (Number, Array<Any?>) -> Any?>()
    val instances = ArrayList<Any?>()

    fun registerUTSMethod(name: String, fn: (methodId: Number, args: Array<Any?>) -> Any?) {
        modules[name] = fn
    }

    fun registerJavaScriptClassInstance(obj: Any?): Any? {
        instances.add(obj)
        return obj
    }

    /** The host's call into a registered module: its result, or the UTSError it throws. */
    fun callMethod(name: String, methodId: Number, vararg args: Any?): Any? =
        modules.getValue(name)(methodId, arrayOf(*args))
}

object UTSAndroid {
    var activity: Activity? = null

    fun getUniActivity(): Activity? = activity

    fun getAppContext(): Context? = activity?.applicationContext
}

/** A function of the app's script; the modules cache their Kotlin wrapper of it in fnJS. */
open class UTSCallback(private val fn: (Array<out Any?>) -> Any?) {
    var fnJS: Any? = null

    fun invoke(vararg args: Any?): Any? = fn(args)
}

open class UTSError(message: String) : Exception(message)

open class UTSObject

open class UTSJSONObject(vararg pairs: Pair<String, Any?>) : LinkedHashMap<String, Any?>(mapOf(*pairs)) {
    fun hasOwnProperty(key: String): Boolean = containsKey(key)
}

@Suppress("UNCHECKED_CAST")
open class Map<K, V>(entries: List<List<Any?>>) : LinkedHashMap<K, V>() {
    init {
        entries.forEach { put(it[0] as K, it[1] as V) }
    }
}

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class JsonNotNull

fun <T> _uA(vararg elements: T): List<T> = elements.toList()

fun Number.numberEquals(other: Number): Boolean = toDouble() == other.toDouble()

fun Number.toString(radix: Int): String = java.lang.Long.toString(toLong(), radix)
