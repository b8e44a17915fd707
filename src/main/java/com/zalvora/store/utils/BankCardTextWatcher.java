/*
 * TextWatcher that rewrites an EditText into space-separated groups of four characters after each
 * edit. The constructor is private, so bind is the only way to attach it.
 */
package com.zalvora.store.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a bank card number in groups of four digits ("6222 0212 ...") while it is typed.
 */
public class BankCardTextWatcher implements TextWatcher {
    private final EditText editText;
    /**
     * Set while this watcher's own setText runs, so the re-entrant afterTextChanged call returns
     * at once.
     */
    private boolean formatting;

    private BankCardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public static void bind(EditText editText) {
        editText.addTextChangedListener(new BankCardTextWatcher(editText));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        // All spaces are stripped first, so typing, deleting and pasting regroup the same way; for
        // example, "622202121" becomes "6222 0212 1".
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        // Text is rewritten only when grouping changes it, which also ends the cycle once the text
        // is already in groups.
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            editText.setText(grouped);
            // The cursor moves to the end after a rewrite, even if the edit was made in the
            // middle.
            editText.setSelection(grouped.length());
            formatting = false;
        }
    }
}
