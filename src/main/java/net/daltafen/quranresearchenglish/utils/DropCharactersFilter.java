package net.daltafen.quranresearchenglish.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops every inserted character found in the given set, so typed text, committed words and
 * pastes lose them alike and keep the rest. Returning null keeps an insertion with none of them,
 * or a deletion, as it was.
 */
public class DropCharactersFilter implements InputFilter {
    private final String characters;

    public DropCharactersFilter(String characters) {
        this.characters = characters;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source != null) {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (characters.indexOf(c) < 0) {
                    kept.append(c);
                }
            }
            if (kept.length() != end - start) {
                return kept.toString();
            }
        }
        return null;
    }
}
