/*
 * Regroups the text of an edit field after every change by a pattern of group sizes. The watcher
 * strips every separator, splits the plain characters into the pattern's groups, and writes the
 * result back only when it differs from what is shown. The formatting flag blocks the nested
 * afterTextChanged call that its own replace causes. setPattern also caps the length at the
 * groups' total plus one separator between each pair; until a pattern is set, text stays as typed.
 */
package com.obvanex.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText that groups what is typed by a pattern, such as 4-4-4-4 joined by "-". */
public class XEditText extends EditText {
    private String separator = " ";
    private int[] pattern = new int[0];
    /**
     * True only while the watcher rewrites the text, so its own edit returns early instead of
     * being regrouped again.
     */
    private boolean formatting;

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (formatting || pattern.length == 0) {
                    return;
                }
                // With pattern {4,4} and separator "-", typing "12345" gives plain "12345",
                // grouped "1234-5"; that differs, so the text is replaced.
                String grouped = group(text.toString().replace(separator, ""));
                if (!grouped.equals(text.toString())) {
                    formatting = true;
                    text.replace(0, text.length(), grouped);
                    formatting = false;
                }
            }
        });
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    /** Group sizes; the text is limited to their sum plus the separators. */
    public void setPattern(int[] pattern) {
        this.pattern = pattern;
        // Counts one separator between each pair of groups, each taken as one character: {4,4,4,4}
        // gives 3 + 16 = 19.
        int max = pattern.length - 1;
        for (int size : pattern) {
            max += size;
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    private String group(String plain) {
        StringBuilder out = new StringBuilder();
        int index = 0;
        // Stops at whichever runs out first, so characters beyond the pattern's total are dropped
        // and no separator trails the text: "123" with {2,2} and a space gives "12 3".
        for (int group = 0; group < pattern.length && index < plain.length(); group++) {
            if (group > 0) {
                out.append(separator);
            }
            int end = Math.min(plain.length(), index + pattern[group]);
            out.append(plain, index, end);
            index = end;
        }
        return out.toString();
    }
}
