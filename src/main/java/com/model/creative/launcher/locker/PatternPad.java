package com.model.creative.launcher.locker;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The 3x3 pattern pad of the lock screens: the dots tapped in order make the pattern, kept as the
 * string of their numbers 1-9 (each dot once).
 */
class PatternPad extends LinearLayout {
    final TextView message;
    final Button cancel;
    final Button next;
    private final StringBuilder pattern = new StringBuilder();
    private final Button[] dots = new Button[9];

    PatternPad(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        for (int i = 0; i < 9; i++) {
            final Button dot = new Button(context);
            final String number = String.valueOf(i + 1);
            dot.setText(number);
            dot.setOnClickListener(v -> {
                if (pattern.indexOf(number) < 0) {
                    pattern.append(number);
                    dot.setEnabled(false);
                }
            });
            dots[i] = dot;
            grid.addView(dot);
        }
        addView(grid);
        LinearLayout buttons = new LinearLayout(context);
        cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        next = new Button(context);
        next.setText(android.R.string.ok);
        buttons.addView(cancel);
        buttons.addView(next);
        addView(buttons);
    }

    String getPattern() {
        return pattern.toString();
    }

    void clearPattern() {
        pattern.setLength(0);
        for (Button dot : dots) {
            dot.setEnabled(true);
        }
    }

    /** Taps the dots of the given pattern, as a finger drawing it would. */
    void draw(String numbers) {
        for (int i = 0; i < numbers.length(); i++) {
            dots[numbers.charAt(i) - '1'].performClick();
        }
    }
}
