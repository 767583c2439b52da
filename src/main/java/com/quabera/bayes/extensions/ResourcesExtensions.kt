/*
 * Inline Context helpers that fetch colors, drawables and decoded bitmaps by resource id through
 * the support-library compat classes.
 */
package com.quabera.bayes.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat

inline fun Context.getCompatColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

inline fun Context.getCompatDrawable(@DrawableRes drawableRes: Int): Drawable {
    return ContextCompat.getDrawable(this, drawableRes)
}

inline fun Context.getBitmapResource(@DrawableRes drawableRes: Int): Bitmap {
    return BitmapFactory.decodeResource(resources, drawableRes)
}

inline fun Context.getCompatDrawableNoTheme(@DrawableRes drawableRes: Int): Drawable {
    // Passing null as the theme means theme attributes in the drawable are not resolved; the !!
    // throws if the lookup yields null.
    return ResourcesCompat.getDrawable(resources, drawableRes, null)!!
}
