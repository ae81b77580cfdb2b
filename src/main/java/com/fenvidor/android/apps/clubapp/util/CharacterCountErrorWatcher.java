/*
 * TextWatcher that checks the text length after each edit and sets or clears the error on the
 * given TextInputLayout. The two callbacks before and during the change do nothing, so only the
 * final text is checked.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Shows an error on the TextInputLayout while the text length is outside [min, max].
 */
public class CharacterCountErrorWatcher implements TextWatcher {

    private final TextInputLayout layout;
    private final int min;
    private final int max;

    public CharacterCountErrorWatcher(TextInputLayout layout, int min, int max) {
        this.layout = layout;
        this.min = min;
        this.max = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // Both bounds are inclusive. With min 3 and max 10, a length of 12 shows "Length must be
        // between 3 and 10 (now 12)" and a length of 5 clears the error with null. Empty text
        // counts as length 0, so it shows the error whenever min is above 0.
        layout.setError(length < min || length > max
                ? "Length must be between " + min + " and " + max + " (now " + length + ")" : null);
    }
}
