package util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Shows fullText in textView with part as a link in the given colour; a tap on it calls onClick.
 */
fun setClickablePart(textView: TextView, part: String, fullText: String, color: Int, onClick: () -> Unit) {
    val text = SpannableString(fullText)
    val start = fullText.indexOf(part)
    if (start >= 0) {
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = color
            }
        }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    textView.text = text
    textView.movementMethod = LinkMovementMethod.getInstance()
}
