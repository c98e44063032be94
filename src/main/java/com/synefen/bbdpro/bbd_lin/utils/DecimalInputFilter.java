/*
 * Rejects text-field edits unless the resulting text is a decimal with bounded integer and
 * fraction digit counts, tested against a pattern built once per instance.
 */
package com.synefen.bbdpro.bbd_lin.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.Locale;

public class DecimalInputFilter implements InputFilter {
    //正则--给edittext做了位数限制
    private String mRegularExpression;

    public DecimalInputFilter()
    {
        this(5);
    }

    public DecimalInputFilter(int integerdigits)
    {
        this(integerdigits, 2);
    }

    public DecimalInputFilter(int integerDigits, int decimalDigits)
    {
        // With the defaults of 5 and 2, the pattern fully matches "12345.67", "12." and the empty
        // string, but not "123456" or "1.234".
        mRegularExpression = String.format(Locale.US, "(\\d{0,%d}(\\.\\d{0,%d})?)", integerDigits, decimalDigits);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder inputBuffer = new StringBuilder(dest);
        boolean deletedAll = false;
        if (TextUtils.isEmpty(source))
        {
            deletedAll = true;
            inputBuffer.delete(dstart, dend);
        }
        else
        {
            inputBuffer.replace(dstart, dend, source.subSequence(start, end).toString());
        }
        // Returning null accepts the edit unchanged, and "" drops the inserted text; a rejected
        // deletion puts "." in place of the deleted range.
        return inputBuffer.toString().matches(mRegularExpression) ? null : (deletedAll ? "." : "");
    }
}
