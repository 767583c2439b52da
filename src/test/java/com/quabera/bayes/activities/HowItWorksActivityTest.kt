/*
 * Checks the help screen under Robolectric: toolbar title and up arrow, plus the spanned help
 * text. The test counts styles, checks that the inline image is scaled to the view, and taps the
 * single link to check that it starts a view intent. The tap reuses the laid-out text's geometry
 * to turn a character offset into touch coordinates.
 */
package com.quabera.bayes.activities

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.support.v7.widget.Toolbar
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.quabera.bayes.R
import com.quabera.bayes.extensions.find
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HowItWorksActivityTest {

    /**
     * setup() lays the activity out, so the text view's width and layout are ready for the
     * measurements below.
     */
    private val activity = Robolectric.buildActivity(HowItWorksActivity::class.java).setup().get()

    @Test
    fun startsWithTitleAndUpArrow() {
        val toolbar = activity.find<Toolbar>(R.id.toolbar)
        assertEquals("How it works", toolbar.title)
        assertNotNull(toolbar.navigationIcon)
    }

    @Test
    fun showsTheHelpTextWithSpansImageAndLink() {
        val textView = activity.find<TextView>(R.id.txt)
        val text = textView.text as Spanned
        assertTrue(text.endsWith("please download this pdf file."))
        // Spans are grouped by style constant and counted, so adding or dropping one bold or
        // italic span fails the test.
        val styles = text.getSpans(0, text.length, StyleSpan::class.java).groupBy { it.style }.mapValues { it.value.size }
        assertEquals(mapOf(android.graphics.Typeface.BOLD to 11, android.graphics.Typeface.ITALIC to 2), styles)
        assertEquals(8, text.getSpans(0, text.length, RelativeSizeSpan::class.java).size)
        val image = text.getSpans(0, text.length, ImageSpan::class.java).single()
        // The image fills the text view's inner width, which is its width minus left and right
        // padding.
        assertEquals(textView.width - textView.paddingLeft - textView.paddingRight, image.drawable.bounds.width())
        // The height keeps the intrinsic aspect ratio using integer division; for example, an
        // inner width of 480 with a 240×60 intrinsic size gives 480 × 60 / 240 = 120.
        assertEquals(image.drawable.bounds.width() * image.drawable.intrinsicHeight / image.drawable.intrinsicWidth, image.drawable.bounds.height())

        val link = text.getSpans(0, text.length, URLSpan::class.java).single()
        assertTrue(textView.movementMethod is LinkMovementMethod)
        // One character past the span start keeps the tap inside the link rather than on its edge.
        val offset = text.getSpanStart(link) + 1
        val layout = textView.layout
        val x = textView.totalPaddingLeft + layout.getPrimaryHorizontal(offset)
        // Total padding turns layout coordinates into view coordinates, and the extra pixel moves
        // the point below the line's top edge so it falls inside the line.
        val y = textView.totalPaddingTop + layout.getLineTop(layout.getLineForOffset(offset)) + 1f
        val time = SystemClock.uptimeMillis()
        // A down event followed by an up event at the same point is what LinkMovementMethod treats
        // as a click on the span.
        textView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        textView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
        // The click has to have started an ACTION_VIEW intent whose data is the span's URL.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse(link.url), started.data)
        assertTrue(link.url.endsWith("/Bayes-app-help-text.pdf"))
    }

    @Test
    fun upFinishes() {
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
