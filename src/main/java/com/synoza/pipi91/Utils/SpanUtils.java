package com.synoza.pipi91.Utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds styled text piece by piece: each append starts a piece, and the setters that follow style
 * that piece. With a TextView given, create() also puts the text into it.
 */
public class SpanUtils {

    private static class Piece {
        CharSequence text;
        Integer foregroundColor;
        ClickableSpan clickSpan;
    }

    private final TextView textView;
    private final List<Piece> pieces = new ArrayList<>();

    public SpanUtils() {
        this(null);
    }

    public SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public SpanUtils append(CharSequence text) {
        Piece piece = new Piece();
        piece.text = text == null ? "" : text;
        pieces.add(piece);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        if (!pieces.isEmpty()) {
            pieces.get(pieces.size() - 1).foregroundColor = color;
        }
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        if (!pieces.isEmpty()) {
            pieces.get(pieces.size() - 1).clickSpan = clickSpan;
        }
        return this;
    }

    public SpannableStringBuilder create() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean clickable = false;
        for (Piece piece : pieces) {
            int start = builder.length();
            builder.append(piece.text);
            int end = builder.length();
            // The click span goes first, so a colour set on the same piece draws over the link
            // colour.
            if (piece.clickSpan != null) {
                builder.setSpan(piece.clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                clickable = true;
            }
            if (piece.foregroundColor != null) {
                builder.setSpan(new ForegroundColorSpan(piece.foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (textView != null) {
            if (clickable) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(builder);
        }
        return builder;
    }
}
