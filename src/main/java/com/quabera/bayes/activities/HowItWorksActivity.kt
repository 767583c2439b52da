/*
 * Shows a styled help text on Bayes' rule in one TextView, with a picture of the formula scaled to
 * the view's width and a tappable link. The view's width is known only after layout, so the
 * drawable's bounds and the whole spannable text are built inside a block posted to the view
 * rather than directly in onCreate. The bold, italic and size spans come from getters that create
 * a new object on each read, so no two zAppend calls share a span instance.
 */
package com.quabera.bayes.activities

import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.MenuItem
import android.widget.TextView
import com.quabera.bayes.R
import com.quabera.bayes.extensions.getCompatDrawableNoTheme
import com.quabera.bayes.extensions.zAppend

class HowItWorksActivity : AppCompatActivity() {

    /**
     * Bold is used for the headings of the three variable sections.
     */
    private val boldSpan: StyleSpan
        get() = StyleSpan(Typeface.BOLD)

    private val italicSpan: StyleSpan
        get() = StyleSpan(Typeface.ITALIC)

    /**
     * Shrinks text to 60% of its size for the "true" and "false" subscripts; in headings it is
     * paired with boldSpan.
     */
    private val subscriptSpan: RelativeSizeSpan
        get() = RelativeSizeSpan(.6f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_it_works)
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.title_how_it_works)

        val textView = findViewById(R.id.txt) as TextView
        // Without this movement method the URLSpan at the end of the text would look like a link
        // but would not open on tap.
        textView.movementMethod = LinkMovementMethod.getInstance()

        // A so called hack to be able to resize image to fit screen
        // This might be dependent on a specific screen size, so be careful
        val drawable = getCompatDrawableNoTheme(R.drawable.help_formula)
        // post runs the block later on the UI thread, after the view has been laid out, so the
        // width read below is the measured one rather than 0.
        textView.post {
            // The height is scaled from the width to keep the image's proportions. For example, a
            // 400×200 image in a 1000 px view with 20 px padding on each side gets bounds 960 wide
            // and 480 high.
            val ratio = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
            // Padding is subtracted so that the image fits inside the text area rather than the
            // full view.
            val width = textView.width - textView.paddingLeft - textView.paddingRight
            // Bounds must be set before the ImageSpan is created below, since ImageSpan draws the
            // drawable at the size of its bounds.
            drawable.setBounds(0, 0, width, (width * ratio).toInt())

            // The text is built in reading order as one spannable. The placeholder word "image" is
            // covered by the ImageSpan, which draws the formula in place of those characters.
            val stringBuilder = SpannableStringBuilder()
                    .zAppend("The Bayes Manager app helps managers, leaders, and policymakers to estimate the probability of a claim, assumption, or hypothesis being true by applying Bayes\u2019 Rule to the available evidence. On the face of it, Bayes\u2019 Rule is a simple, one-line theorem:\n\n")
                    .zAppend("The probability of a hypothesis being true given the evidence depends on both prior knowledge and the likelihood of the evidence.\n\n", italicSpan)
                    .zAppend("Mathematically the rule can be written as follows:\n\n")
                    .zAppend("image", ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM))
                    .zAppend("\n\nThis version is known as the \u2018extended\u2019 form of Bayes\u2019 Rule. Bayes\u2019 Rule, however, can mathematically be written in many different forms, such as the odds form, the relative odds form, the general form, the simple form, and the sigma form. Although all forms are somewhat different, they all contain the same three variables: the prior probability, the likelihood of the evidence, and the posterior probability.\n\n")
                    .zAppend("P(H", boldSpan)
                    .zAppend("true", boldSpan, subscriptSpan)
                    .zAppend("): The prior probability\n", boldSpan)
                    .zAppend("The prior probability (or \u2018prior\u2019) is the initial estimate of how probable it is that the claim or hypothesis is true to start with, that is, without the benefit of the available evidence. Sometimes a prior probability can be very strong and have a large impact on the overall probability. In the realm of management, however, there is often no reliable prior available, other than your professional judgment. So, unless a reliable prior estimate is available \u2013 such as the average in the sector, incidence/prevalence numbers, general statistics, or census data \u2013 you should set the prior at p = .5 (meaning 50/50, like flipping a coin).\n\n")
                    .zAppend("P(E|H", boldSpan)
                    .zAppend("true", boldSpan, subscriptSpan)
                    .zAppend(") versus P(E|H", boldSpan)
                    .zAppend("false", boldSpan, subscriptSpan)
                    .zAppend("): The likelihood of the evidence\n", boldSpan)
                    .zAppend("The notion of likelihood takes into account two different aspects that can be considered to be two sides of the same coin. First it estimates the likelihood of the evidence appearing/being found if the hypothesis (claim, assumption) were true. Then it estimates the likelihood of the evidence appearing/being found if the hypothesis were false. The ratio between these two estimates is also known as the ")
                    .zAppend("Likelihood Ratio", italicSpan)
                    .zAppend(". Sometimes the difference between P(E|H")
                    .zAppend("true", subscriptSpan)
                    .zAppend(") and P(E|H")
                    .zAppend("false", subscriptSpan)
                    .zAppend(") is very small, indicating that the evidence is not very convincing. In those cases the likelihood of the evidence will be small and as a result will have a minimal impact on the initial probability (prior). In some cases, however, the difference between P(E|H")
                    .zAppend("true", subscriptSpan)
                    .zAppend(") and P(E|H")
                    .zAppend("false", subscriptSpan)
                    .zAppend(") is very large, and thus the evidence will have a correspondingly large effect on the prior.\n\n")
                    .zAppend("P(H", boldSpan)
                    .zAppend("true", boldSpan, subscriptSpan)
                    .zAppend("|E): The posterior probability\n", boldSpan)
                    .zAppend("The posterior probability is the outcome of Bayes\u2019 Rule. It provides the probability of a claim, assumption, or hypothesis being true given the prior probability and the likelihood of the evidence. The strength of Bayes\u2019 Rule, however, is that it allows you to update this probability when new evidence becomes available. You can do this by using the \u2018old\u2019 posterior probability as the new prior and then adding the likelihood of the new evidence into the calculation.\n\nFor a more comprehensive and detailed explanation on how to apply Bayes\u2019 Rule, ")
                    .zAppend("please download this pdf file.", URLSpan("https://www.site.example/wp-content/uploads/Bayes-app-help-text.pdf"))

            // The text is assigned only after the whole builder is complete, so the view stays
            // empty until the posted block has run.
            textView.text = stringBuilder
        }
    }

    /**
     * Up closes this screen, and super still runs for every item, home included.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
