/*
 * Static text helpers: regex checks for email and password, blank tests used by the API classes,
 * and a span builder that enlarges and colours a leading number.
 */
package com.torravel.foreign.domain.util.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static boolean isValidEmail(String text){

        String pattern = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        boolean matchFlag = false;
        try {
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(text);
            matchFlag = m.matches();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchFlag;

    }

    public static boolean isBlank(String text) {
        // Text of only whitespace counts as blank through trim().
        return text == null || text.trim().equals("") || text.isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean isValidPassword(String password) {
        boolean matchFlag = false;
        boolean nullFlag = false;
        // Accepts 6 to 16 ASCII letters or digits, and the empty string is also accepted; a null
        // password throws.
        Pattern patterns = Pattern.compile("^[0-9a-zA-Z]{6,16}$");
        Matcher matcher = patterns.matcher(password);
        if (matcher.find()) {
            matchFlag = true;
        }
        if (password.equals("")) {
            nullFlag = true;
        }
        return matchFlag || nullFlag;
    }

    public static SpannableStringBuilder colorizeNumber(String altText, int color) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(altText);
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);

        int numIndex = 0;
        // Scans the leading run of digits and dots, so "12.5kg" stops at index 4, and both spans
        // then cover "12.5" at 1.3 times size in the given colour.
        while (numIndex < altText.length()) {
            if (Character.isDigit(altText.charAt(numIndex))
                    || String.valueOf(altText.charAt(numIndex)).equals(".")) {
                numIndex++;
            } else {
                break;
            }
        }
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);

        ssb.setSpan(sizeSpan,0,numIndex,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(fcs, 0, numIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }
}
