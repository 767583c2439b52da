/*
 * A vertical row that inflates its item layout into itself and keeps the inflated description
 * label and number field, so callers use them directly instead of looking them up.
 */
package com.quabera.bayes.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quabera.bayes.R
import com.quabera.bayes.extensions.find
import com.quabera.bayes.extensions.inflateLayout

/**
 * One row of the calculation form: a description above a decimal number input.
 */
class CalculationListItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val description: TextView
    val input: EditText

    init {
        orientation = VERTICAL
        // Inflation has to come before the lookups below, since both views exist only once the
        // layout is attached to this row.
        inflateLayout(R.layout.view_calculation_list_item, this)
        description = find(R.id.txt_description)
        input = find(R.id.input)
    }
}
