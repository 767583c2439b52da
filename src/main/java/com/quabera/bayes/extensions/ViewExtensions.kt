/*
 * Inline helpers for Views, TextViews and EditTexts: each padding setter replaces one or more
 * sides and rereads the rest from the view, text helpers work on the EditText contents as a
 * String, and layout and lookup helpers wrap LayoutInflater and findViewById.
 */
package com.quabera.bayes.extensions

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

/**
 * View helper
 */
inline fun View.setPaddingAll(padding: Int) {
    this.setPadding(padding, padding, padding, padding)
}

inline fun View.setPaddingLeft(paddingLeft: Int) {
    // The parameter shadows the View property of the same name, so only the left side takes the
    // new value; top, right and bottom are reread from the view.
    this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
}

inline fun View.setPaddingTop(paddingTop: Int) {
    this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
}

inline fun View.setPaddingRight(paddingRight: Int) {
    this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
}

inline fun View.setPaddingBottom(paddingBottom: Int) {
    this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
}

inline fun View.setHorizontalPadding(paddingHorizontal: Int) {
    this.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
}

inline fun View.setVerticalPadding(paddingVertical: Int) {
    this.setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical)
}

/**
 * Defaults read the current compound drawables in left, top, right, bottom order, so passing just
 * right = icon swaps that side and keeps the others.
 */
inline fun TextView.setDrawables(
        left: Drawable? = compoundDrawables[0],
        top: Drawable? = compoundDrawables[1],
        right: Drawable? = compoundDrawables[2],
        bottom: Drawable? = compoundDrawables[3]) {
    this.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}

/**
 * EditText extensions
 */
inline fun EditText.getString(): String {
    return this.text.toString()
}

inline fun EditText.isEmpty(): Boolean {
    return this.getString().isEmpty()
}

inline fun EditText.isNotEmpty(): Boolean {
    return this.getString().isNotEmpty()
}

inline fun EditText.isBlank(): Boolean {
    return this.getString().isBlank()
}

inline fun EditText.trim() {
    val trimmedString = this.getString().trim()
    this.setText(trimmedString)
}

private fun inflateView(context: Context, layoutResId: Int, parent: ViewGroup?, attachToRoot: Boolean): View {
    return LayoutInflater.from(context).inflate(layoutResId, parent, attachToRoot)
}

/**
 * With the default null parent nothing is attached and the inflated view is returned; given a
 * parent with attachToRoot true, LayoutInflater adds the view and returns the parent instead.
 */
fun Context.inflateLayout(layoutResId: Int, parent: ViewGroup? = null, attachToRoot: Boolean = true): View {
    return inflateView(this, layoutResId, parent, attachToRoot)
}

fun View.inflateLayout(layoutResId: Int, parent: ViewGroup? = null, attachToRoot: Boolean = true): View {
    return inflateView(context, layoutResId, parent, attachToRoot)
}

/**
 * The !! throws when no view has this id; use optFind for a nullable result.
 */
inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id)!!

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<T>(id)!!

inline fun <reified T : View> View.optFind(id: Int): T? = findViewById(id) as T?

inline fun <reified T : View> Activity.optFind(id: Int): T? = findViewById(id) as T?
