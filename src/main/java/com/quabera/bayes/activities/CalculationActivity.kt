/*
 * Computes a posterior probability by Bayes' theorem in extended form from three typed-in values
 * and shows it live in a read-only field. One shared TextWatcher is attached to the prior and both
 * likelihood inputs, so every edit runs calculate(), which parses all three fields and writes
 * either the formatted result or a blank. The clear button empties every field. The outcome button
 * first copies the shown posterior, then clears, then puts the copy into the prior input; that
 * write fires the watcher again, and the result stays blank until both likelihoods are entered
 * anew.
 */
package com.quabera.bayes.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.view.MenuItem
import android.widget.TextView
import com.quabera.bayes.R
import com.quabera.bayes.customviews.CalculationListItem
import com.quabera.bayes.extensions.bindView
import com.quabera.bayes.extensions.getCompatColor
import com.quabera.bayes.extensions.getString
import com.quabera.bayes.extensions.zAppend
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException

class CalculationActivity : AppCompatActivity() {

    private val sectionPriorProbability: TextView by bindView(R.id.txt_prior_probability)
    private val sectionLikelihoodOfEvidence: TextView by bindView(R.id.txt_likelihood_of_evidence)
    private val sectionPosteriorProbability: TextView by bindView(R.id.txt_posterior_probability)
    private val itemPriorProbability: CalculationListItem by bindView(R.id.list_item_prior_probability)
    private val itemLikelihoodOfEvidence1: CalculationListItem by bindView(R.id.list_item_likelihood_of_evidence_1)
    private val itemLikelihoodOfEvidence2: CalculationListItem by bindView(R.id.list_item_likelihood_of_evidence_2)
    private val itemPosteriorProbability: CalculationListItem by bindView(R.id.list_item_posterior_probability)
    private val clearFormButton: TextView by bindView(R.id.btn_clear_form)
    private val outcomeAsPriorButton: TextView by bindView(R.id.btn_use_outcome)

    /**
     * Shared by both formats so that a dot is the decimal separator whatever the device locale,
     * which matches calculate() turning commas into dots before parsing.
     */
    private val decimalFormatSymbols = DecimalFormatSymbols().apply {
        decimalSeparator = '.'
    }
    /**
     * Parser with the default pattern and the dot separator, used only to read the three inputs.
     */
    private val decimalParseFormat = DecimalFormat().apply {
        decimalFormatSymbols = this@CalculationActivity.decimalFormatSymbols
    }
    /**
     * Output needs at least one integer digit and at most two decimals, and truncates instead of
     * rounding: 0.6666 shows as 0.66, 0.999 as 0.99 rather than 1, and 0.5 as 0.5.
     */
    private val decimalFormat = DecimalFormat().apply {
        decimalFormatSymbols = this@CalculationActivity.decimalFormatSymbols
        minimumIntegerDigits = 1
        maximumFractionDigits = 2
        roundingMode = RoundingMode.DOWN
    }

    /**
     * The getter returns a new span on each read, so every zAppend call below gets its own
     * instance.
     */
    private val subscriptSpan: RelativeSizeSpan
        get() = RelativeSizeSpan(.6f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculation)

        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // Shows the Up arrow, which onOptionsItemSelected turns into finish().
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.title_calculation)

        // Initialize the general sections
        sectionPriorProbability.text = "PRIOR PROBABILITY"
        sectionLikelihoodOfEvidence.text = "LIKELIHOOD OF THE EVIDENCE"
        sectionPosteriorProbability.text = "POSTERIOR PROBABILITY"

        itemPriorProbability.description.setText(SpannableStringBuilder().zAppend("P(H").zAppend("true", subscriptSpan).zAppend("); The initial probability of the hypothesis being true\n(if unkown use .5)"))
        itemLikelihoodOfEvidence1.description.setText(SpannableStringBuilder().zAppend("P(E|H").zAppend("true", subscriptSpan).zAppend("); The likelihood of the evidence when the hypothesis would be true"))
        itemLikelihoodOfEvidence2.description.setText(SpannableStringBuilder().zAppend("P(E|H").zAppend("false", subscriptSpan).zAppend("); The likelihood of the evidence when the hypothesis would NOT be true"))
        itemPosteriorProbability.description.setText(SpannableStringBuilder().zAppend("P(H").zAppend("true", subscriptSpan).zAppend("|E); The revised probability of the hypothesis being true given the available evidence"))

        // Disable the posterior probability input
        itemPosteriorProbability.input.apply {
            // The disabled field keeps the normal text color and loses the input background, so
            // the result is not shown greyed out.
            setTextColor(getCompatColor(R.color.text))
            setBackground(null)
            this.isEnabled = false
        }

        // Calculate automatically when one of the inputs changes
        itemPriorProbability.input.addTextChangedListener(calculateTextWatcher)
        // The same watcher instance serves all three fields; it ignores which one changed and
        // always recomputes from all of them.
        itemLikelihoodOfEvidence1.input.addTextChangedListener(calculateTextWatcher)
        // The posterior field gets no watcher, so calculate() writing to it does not start another
        // calculation.
        itemLikelihoodOfEvidence2.input.addTextChangedListener(calculateTextWatcher)

        // Clear all fields
        clearFormButton.setOnClickListener { clear() }

        // Use the outcome as a new prior probability and clear all other fields
        outcomeAsPriorButton.setOnClickListener { useOutcomeAsPrior() }
    }

    /**
     * Called after every change to any input field. If any field is empty or does not start with a
     * number, parse throws ParseException and the result field is blanked instead of showing a
     * stale value. parse reads only the leading number, so "0.5x" is taken as 0.5. A result of 0/0
     * (not a number) blanks the field too.
     */
    private fun calculate() {
        // Example: prior 0.5, P(E|Htrue) 0.8 and P(E|Hfalse) 0.2 give 0.4 / (0.4 + 0.5 × 0.2) =
        // 0.4 / 0.5 = 0.8, shown as 0.8. With prior 0 and P(E|Hfalse) 0 the quotient is 0/0 and
        // the field is blanked.
        try {
            // Get the input
            val priorProbability = decimalParseFormat.parse(itemPriorProbability.input.getString().replace(',', '.', false)).toDouble()
            // As with the prior above, a comma typed as the decimal mark is swapped for a dot
            // first, so "0,3" parses as 0.3.
            val likelihoodOfEvidence1 = decimalParseFormat.parse(itemLikelihoodOfEvidence1.input.getString().replace(',', '.', false)).toDouble()
            val likelihoodOfEvidence2 = decimalParseFormat.parse(itemLikelihoodOfEvidence2.input.getString().replace(',', '.', false)).toDouble()

            // Perform calculation defined by Bayes' theorem in extended form
            val posteriorProbability = priorProbability * likelihoodOfEvidence1 / (priorProbability * likelihoodOfEvidence1 + (1.0 - priorProbability) * likelihoodOfEvidence2)

            // Update UI
            itemPosteriorProbability.input.setText(if (posteriorProbability.isNaN()) "" else decimalFormat.format(posteriorProbability))

        } catch (exception: ParseException) {
            // Some input is not valid or is not filled in correctly
            itemPosteriorProbability.input.setText("")
        }
    }

    /**
     * The posterior must be read before clear() runs, because clear() also empties that field. The
     * copied value is the truncated two-decimal text, not the full-precision result.
     */
    private fun useOutcomeAsPrior() {
        val currentPosteriorProbability = itemPosteriorProbability.input.getString()
        clear()
        itemPriorProbability.input.setText(currentPosteriorProbability)
    }

    /**
     * Each of the first three setText calls fires the shared watcher, and each resulting
     * calculate() blanks the posterior because a field is now empty; the last line clears it
     * directly.
     */
    private fun clear() {
        itemPriorProbability.input.setText("")
        itemLikelihoodOfEvidence1.input.setText("")
        itemLikelihoodOfEvidence2.input.setText("")
        itemPosteriorProbability.input.setText("")
    }

    /**
     * Up finishes this activity, and super still runs for every item, home included.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The watcher is created when the activity object is built, so it exists before onCreate
     * attaches it. Only afterTextChanged does work, so calculate() sees each field's final text
     * after an edit.
     */
    private val calculateTextWatcher = object: TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            calculate()
        }

    }

}
