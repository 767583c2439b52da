/*
 * Chainable append helpers for SpannableStringBuilder that return the builder, optionally styling
 * only the text just appended with one or more spans.
 */
package com.quabera.bayes.extensions

import android.text.Spannable
import android.text.SpannableStringBuilder

/**
 * SpannableStringBuilder extensions
 */
inline fun SpannableStringBuilder.zAppend(text: CharSequence): SpannableStringBuilder {
    this.append(text)
    return this
}

inline fun SpannableStringBuilder.zAppend(text: CharSequence, what: Any, flags: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        : SpannableStringBuilder {
    // Start is captured before appending, so a builder of length 5 given "abc" gets spans over 5
    // to 8, leaving earlier text unstyled.
    val start = this.length
    this.append(text)
    this.setSpan(what, start, this.length, flags)
    return this
}

inline fun SpannableStringBuilder.zAppend(text: CharSequence, vararg what: Any, flags: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        : SpannableStringBuilder {
    val start = this.length
    this.append(text)
    for (span in what) {
        this.setSpan(span, start, this.length, flags)
    }
    return this
}
