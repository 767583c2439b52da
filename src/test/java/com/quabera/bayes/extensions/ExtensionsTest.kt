/*
 * Exercises the project's view, text and resource extension helpers on a real CalculationActivity
 * created by Robolectric. The tests check that padding setters change only their own sides and
 * that named drawable arguments keep drawables already set. They also cover text checks on an
 * EditText, scoped lookups with and without null, layout inflation with and without a parent, and
 * span-attaching appends.
 */
package com.quabera.bayes.extensions

import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.LinearLayout
import android.widget.TextView
import com.quabera.bayes.R
import com.quabera.bayes.activities.CalculationActivity
import com.quabera.bayes.customviews.CalculationListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {

    private val activity = Robolectric.buildActivity(CalculationActivity::class.java).setup().get()

    @Test
    fun viewAndTextHelpers() {
        val button = activity.find<TextView>(R.id.btn_clear_form)
        // Each single-side setter after setPaddingAll overrides only its own side.
        button.setPaddingAll(4)
        button.setPaddingLeft(1)
        button.setPaddingTop(2)
        button.setPaddingRight(3)
        button.setPaddingBottom(5)
        assertEquals(listOf(1, 2, 3, 5), listOf(button.paddingLeft, button.paddingTop, button.paddingRight, button.paddingBottom))
        // The horizontal and vertical setters write both sides of their axis.
        button.setHorizontalPadding(6)
        button.setVerticalPadding(7)
        assertEquals(listOf(6, 7, 6, 7), listOf(button.paddingLeft, button.paddingTop, button.paddingRight, button.paddingBottom))

        val top = ColorDrawable()
        val left = ColorDrawable()
        button.setDrawables(top = top)
        // Setting only the left drawable keeps the top one from the previous call;
        // compoundDrawables is ordered left, top, right, bottom.
        button.setDrawables(left = left)
        assertEquals(listOf(left, top, null, null), button.compoundDrawables.toList())

        val item = activity.find<CalculationListItem>(R.id.list_item_prior_probability)
        val input = item.input
        // A blank check covers whitespace-only text, so "  " is non-empty but still blank.
        assertTrue(input.isEmpty() && input.isBlank())
        input.setText(" 0.5 ")
        assertTrue(input.isNotEmpty() && !input.isBlank())
        // trim() writes the trimmed text back into the field, which getString() then reads.
        input.trim()
        assertEquals("0.5", input.getString())
        input.setText("  ")
        assertTrue(input.isNotEmpty() && input.isBlank())

        assertSame(item.description, item.find<TextView>(R.id.txt_description))
        // optFind returns null when the id is not in this activity's layout.
        assertNull(activity.optFind<TextView>(R.id.txt))
        // A lookup through the row searches only the row's own subtree, so an id elsewhere on the
        // screen is not found.
        assertNull(item.optFind<TextView>(R.id.btn_clear_form))
        assertSame(button, activity.optFind<TextView>(R.id.btn_clear_form))

        // Without a parent, inflateLayout returns the inflated root view itself.
        assertTrue(activity.inflateLayout(R.layout.activity_how_it_works) is LinearLayout)
        // With a parent, it returns that parent and appends another copy of the row's views, which
        // the child count checks.
        assertSame(item, item.inflateLayout(R.layout.view_calculation_list_item, item))
        assertEquals(4, item.childCount)

        val bold = StyleSpan(0)
        val underline = UnderlineSpan()
        // zAppend attaches each given span only over the text it appends, and reusing the bold
        // span moves it from "cde" to "f", so both spans cover 5..6.
        val text = SpannableStringBuilder("ab").zAppend("cde", bold).zAppend("f", bold, underline)
        assertEquals("abcdef", text.toString())
        assertEquals(listOf(5, 6, 5, 6), listOf(text.getSpanStart(bold), text.getSpanEnd(bold), text.getSpanStart(underline), text.getSpanEnd(underline)))
    }

    @Test
    fun resourceHelpers() {
        // The literal is a Long, so toInt() gives the signed ARGB int that the color helper
        // returns.
        assertEquals(0xFF212121.toInt(), activity.getCompatColor(R.color.text))
        val bitmap = activity.getBitmapResource(R.drawable.help_formula)
        assertEquals(listOf(240, 60), listOf(bitmap.width, bitmap.height))
        // The themed and theme-less drawable lookups must report the same intrinsic size as the
        // decoded bitmap.
        for (drawable in listOf(activity.getCompatDrawable(R.drawable.help_formula), activity.getCompatDrawableNoTheme(R.drawable.help_formula))) {
            assertEquals(listOf(240, 60), listOf(drawable.intrinsicWidth, drawable.intrinsicHeight))
        }
    }
}
