package html;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

/**
 * Builds a small HTML snippet for Html.fromHtml: text in coloured fonts, optionally underlined.
 * Tags still open when the snippet is read (toString) are closed then.
 * <pre>
 * b.font().color(Color.WHITE).text("Tap").close().append(" ");
 * b.underline().font().color(0xFF42A8D0).text("settings").close();
 * </pre>
 */
public class HtmlBuilder {
    private final StringBuilder html = new StringBuilder();
    private final Deque<String> openTags = new ArrayDeque<>();

    /** Plain text, escaped. */
    public HtmlBuilder append(String text) {
        html.append(TextUtils.htmlEncode(text));
        return this;
    }

    /** Underlines what follows, up to the end of the snippet. */
    public HtmlBuilder underline() {
        html.append("<u>");
        openTags.push("u");
        return this;
    }

    public Font font() {
        return new Font();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(html);
        for (String tag : openTags) {
            out.append("</").append(tag).append('>');
        }
        return out.toString();
    }

    /** A font element: its attributes first, then its text; close() ends it. */
    public class Font {
        private String color;
        private boolean started;

        public Font color(int color) {
            this.color = String.format(Locale.US, "#%06X", color & 0xFFFFFF);
            return this;
        }

        public Font text(String text) {
            start();
            html.append(TextUtils.htmlEncode(text));
            return this;
        }

        public HtmlBuilder close() {
            start();
            html.append("</font>");
            return HtmlBuilder.this;
        }

        private void start() {
            if (started) return;
            started = true;
            html.append("<font");
            if (color != null) html.append(" color=\"").append(color).append('"');
            html.append('>');
        }
    }
}
