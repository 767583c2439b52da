/*
 * Drives the calculation screen under Robolectric by typing into the three input rows and reading
 * the disabled result row. Each assertion depends on the activity recalculating synchronously on
 * every edit. The tests also cover launcher entries, toolbar, subscripts, locale parsing, blanking
 * on bad input, the clear and use-outcome buttons, and the up arrow.
 */
package com.quabera.bayes.activities

import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import com.quabera.bayes.R
import com.quabera.bayes.extensions.find
import com.quabera.bayes.customviews.CalculationListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CalculationActivityTest {

    /**
     * setup() runs the activity through its whole start-up, and each test method gets a fresh
     * instance of this class and so a fresh activity.
     */
    private val activity = Robolectric.buildActivity(CalculationActivity::class.java).setup().get()

    private fun input(id: Int) = activity.find<CalculationListItem>(id).input

    /**
     * These are getters, so every access looks the row up again in the current activity rather
     * than caching a view.
     */
    private val prior get() = input(R.id.list_item_prior_probability)
    private val likelihood1 get() = input(R.id.list_item_likelihood_of_evidence_1)
    private val likelihood2 get() = input(R.id.list_item_likelihood_of_evidence_2)
    private val posterior get() = input(R.id.list_item_posterior_probability)

    private fun fields() = listOf(prior, likelihood1, likelihood2, posterior).map { it.text.toString() }

    /**
     * Fields are set in this fixed order, and the result is read only after the third edit, once
     * all three inputs are filled.
     */
    private fun type(prior: String, likelihood1: String, likelihood2: String): String {
        // The explicit this selects the property, since the parameter shadows its name.
        this.prior.setText(prior)
        this.likelihood1.setText(likelihood1)
        this.likelihood2.setText(likelihood2)
        return posterior.text.toString()
    }

    @Test
    fun startsFromTheLauncherWithTitleAndUpArrow() {
        // The launcher query must return exactly these two activities, so the app shows two
        // launcher entries.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.packageName)
        val launched = activity.packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo.name }
        assertEquals(setOf(CalculationActivity::class.java.name, HowItWorksActivity::class.java.name), launched.toSet())

        val toolbar = activity.find<Toolbar>(R.id.toolbar)
        assertEquals("Calculation", toolbar.title)
        assertNotNull(toolbar.navigationIcon)
    }

    @Test
    fun showsThePosteriorAfterEveryEdit() {
        // The expected values agree with p·l1 / (p·l1 + (1−p)·l2); here 0.4 / (0.4 + 0.1) = 0.8,
        // and the leading-dot ".5" parses as 0.5.
        assertEquals("0.8", type(".5", "0.8", "0.2"))
        assertFalse(posterior.isEnabled)
        assertEquals("PRIOR PROBABILITY", activity.find<TextView>(R.id.txt_prior_probability).text)
        assertEquals("LIKELIHOOD OF THE EVIDENCE", activity.find<TextView>(R.id.txt_likelihood_of_evidence).text)
        assertEquals("POSTERIOR PROBABILITY", activity.find<TextView>(R.id.txt_posterior_probability).text)
        val subscripts = listOf(R.id.list_item_prior_probability, R.id.list_item_likelihood_of_evidence_1,
                R.id.list_item_likelihood_of_evidence_2, R.id.list_item_posterior_probability).map { id ->
            val description = activity.find<CalculationListItem>(id).description.text as Spanned
            // single() fails unless the description carries exactly one RelativeSizeSpan, and the
            // text under that span is what gets compared.
            val span = description.getSpans(0, description.length, RelativeSizeSpan::class.java).single()
            description.subSequence(description.getSpanStart(span), description.getSpanEnd(span)).toString()
        }
        assertEquals(listOf("true", "true", "false", "true"), subscripts)
    }

    @Test
    fun formatsCutsReadsCommasAndBlanksInvalidInput() {
        val locale = Locale.getDefault()
        // The default locale is restored in finally, so a failure here cannot change the locale
        // seen by other tests.
        Locale.setDefault(Locale.GERMANY)
        try {
            // A new test instance builds a second activity while the German locale is active, so
            // that activity's parsing and formatting are set up under it.
            val test = CalculationActivityTest()
            // 0.27 / (0.27 + 0.14) ≈ 0.6585 is shown as 0.65, so the result is cut to two decimals
            // rather than rounded, and it keeps a dot even under the German locale.
            assertEquals("0.65", test.type("0.3", "0.9", "0.2"))
            // Under that locale, a comma decimal separator in the input is also accepted.
            assertEquals("0.8", test.type("0,5", "0.8", "0.2"))
        } finally {
            Locale.setDefault(locale)
        }
        // The activity created before the locale change must give the same result.
        assertEquals("0.65", type("0.3", "0.9", "0.2"))
        likelihood2.setText("abc")
        // An unparseable input blanks the result, and the next valid edit brings it back.
        assertEquals("", posterior.text.toString())
        likelihood2.setText("0.2")
        assertEquals("0.65", posterior.text.toString())
        prior.setText("")
        assertEquals("", posterior.text.toString())
        // Both products are zero here, so the denominator is 0 and the result stays blank.
        assertEquals("", type("0", "0.5", "0"))
    }

    @Test
    fun clearEmptiesAllFields() {
        type(".5", "0.8", "0.2")
        activity.find<TextView>(R.id.btn_clear_form).performClick()
        assertEquals(listOf("", "", "", ""), fields())
    }

    @Test
    fun usesTheOutcomeAsTheNewPrior() {
        type(".5", "0.8", "0.2")
        activity.find<TextView>(R.id.btn_use_outcome).performClick()
        // The result 0.8 moves into the prior, and the three other fields are emptied.
        assertEquals(listOf("0.8", "", "", ""), fields())
        likelihood1.setText("0.8")
        // With only one likelihood filled, no result is shown.
        assertEquals("", posterior.text.toString())
        likelihood2.setText("0.2")
        // 0.64 / (0.64 + 0.04) ≈ 0.941, cut to 0.94.
        assertEquals("0.94", posterior.text.toString())
    }

    @Test
    fun upFinishes() {
        // Clicking the toolbar's home item must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }
}
