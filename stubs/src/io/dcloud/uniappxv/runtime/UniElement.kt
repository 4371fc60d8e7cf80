// Plain stand-in for an element of the host's renderer: attributes, and listeners that the host
// fires when the user taps the element.
package io.dcloud.uniappxv.runtime

open class UniElement {
    private val attributes = HashMap<String, Any?>()
    private val listeners = ArrayList<Pair<String, () -> Unit>>()

    fun setAttribute(key: String, value: Any?) {
        attributes[key] = value
    }

    fun getAttribute(key: String): Any? = attributes[key]

    fun addEventListener(type: String, callback: () -> Unit) {
        listeners.add(type to callback)
    }

    fun dispatchEvent(type: String) {
        listeners.filter { it.first == type }.forEach { it.second() }
    }
}
