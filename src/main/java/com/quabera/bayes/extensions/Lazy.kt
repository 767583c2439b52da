package com.quabera.bayes.extensions

import android.app.Activity
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class Lazy<in T, out V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    /**
     * A private sentinel instead of null, so an initializer that returns null is cached and not
     * rerun.
     */
    private var value: Any? = EMPTY

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }

    private object EMPTY
}

/**
 * Looks the view up once, on first read, so it must be read after setContentView.
 */
fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> =
        Lazy { activity: Activity, _ -> activity.findViewById<V>(id)!! }
