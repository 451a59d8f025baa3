package utils

import androidx.core.text.HtmlCompat

/** Renders a text that may carry simple HTML markup (bold, colour, line breaks) as styled text. */
fun String.toStyledText(): CharSequence =
    HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
