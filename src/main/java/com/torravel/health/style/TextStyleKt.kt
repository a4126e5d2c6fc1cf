/*
 * Extension helpers style Android text views and buttons and build spannable strings where a
 * numeric value and its unit get different absolute font sizes. Each span helper first sets the
 * view's base text color, then concatenates its parts into one string, then attaches
 * AbsoluteSizeSpans whose offsets are computed from the lengths of those same parts. The offsets
 * therefore depend on the exact concatenation order, so any change to the separators or unit
 * literals must be matched in the span ranges. The color getters and title/caption presets hold no
 * state and can be called in any order.
 */
package com.torravel.health.style

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import com.torravel.foreign.other.image.BitmapUtils
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

fun Context.loadBitmap(defaultId: Int, magicId: Int): Bitmap {
    // The resource ids are passed to BitmapUtils.getBitmap in the order magicId then defaultId,
    // and the non-null assertion throws a NullPointerException if that call returns null.
    return BitmapUtils.getBitmap(this, magicId, defaultId)!!
}

/**
 * Each getter ignores its Context and returns a fixed opaque ARGB value; toInt is needed because a
 * 0xFF... literal is a Long above Int range, and toInt keeps its low 32 bits as a negative Int.
 */
val Context.darkGrayColor: Int get() = 0xFF4D4D4D.toInt()

val Context.lightGrayColor: Int get() = 0xFFDCDCDC.toInt()

val Context.midGrayColor: Int get() = 0xFF808080.toInt()

val Context.paleGrayColor: Int get() = 0xFFF2F2F2.toInt()

val Context.softGrayColor: Int get() = 0xFFE3E3E3.toInt()

val Context.offWhiteColor: Int get() = 0xFFF4F4F4.toInt()

val Context.nearBlackColor: Int get() = 0xFF333333.toInt()

fun TextView.setTextSizeAndColor(textSize: Float, color: Int) {
    // The Float overload of setTextSize interprets the size in scaled sp units.
    this.setTextSize(textSize)
    // Forcing the alpha byte to FF lets callers pass plain 0xRRGGBB values, for example 0x333333
    // becomes 0xFF333333; a color that already has an alpha byte keeps only the bits that the OR
    // does not set.
    this.textColor = 0xFF000000.toInt() or color
}

fun TextView.setTitleStyle() {
    this.setTextSizeAndColor(16f, 0x333333)
}

fun TextView.setSubtitleStyle() {
    this.setTextSizeAndColor(15f, 0x333333)
}

fun TextView.setBodyStyle() {
    this.setTextSizeAndColor(15f, 0x999999)
}

fun TextView.setCaptionStyle() {
    this.setTextSizeAndColor(13f, 0x999999)
}

fun TextView.setSmallCaptionStyle() {
    this.setTextSizeAndColor(12f, 0x999999)
}

fun TextView.setHintStyle() {
    this.setTextSizeAndColor(13f, 0x808080)
}

fun Button.setButtonStyle(
    backgroundColor: Int = Color.WHITE,
    textColor: Int = 0xFF0FBFEF.toInt(),
    testSize: Float = 16f,
    strokeColor: Int = Color.TRANSPARENT,
    cornerRadius: Int = context.dip(20f)) {
    // The textColor parameter shadows the view property, so the property must be written as
    // this.textColor; the 1dp stroke is invisible with the default transparent strokeColor.
    gravity = Gravity.CENTER
    this.textColor = textColor
    setTextSize(testSize)
    background = GradientDrawable().apply {
        setStroke(context.dip(1), strokeColor)
        setCornerRadius(cornerRadius.toFloat())
        setColor(backgroundColor)
    }
}

fun TextView.setTextWithColoredSpan(allString: String, color: Int, otherColor: Int, spanString: String) {
    this.textColor = color
    // Only the first occurrence of spanString is recolored; if it is absent, start is -1 and
    // setSpan rejects the range with an exception.
    val start = allString.indexOf(spanString)
    val spanBuilder = SpannableStringBuilder(allString)
    spanBuilder.setSpan(ForegroundColorSpan(otherColor), start, start + spanString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    text = spanBuilder
}

fun TextView.setValueWithUnit(value: String, valueFontSize: Int, color: Int, unit: String, unitFontSize: Int) {
    this.textColor = color
    var allString = value + " " + unit

    val spanBuilder = SpannableStringBuilder(allString)

    // The true flag makes each size a dip value; the unit span starts right after the value, so
    // the separating space takes the unit size, for example "72 kg" gives 0-2 and 2-5.
    spanBuilder.setSpan(AbsoluteSizeSpan(valueFontSize, true), 0, value.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    // With an empty unit the text still ends in a space, which keeps the view's default size.
    if (unit.length > 0)
        spanBuilder.setSpan(AbsoluteSizeSpan(unitFontSize, true), value.length, allString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

    this.text = spanBuilder
}

fun TextView.setTwoPartValueWithUnit(valueRound: String, valueFontSize: Int, valuePort: String, otherValueFontSize: Int, bodyTextColor: Int, unit: String, unitValueFontSize: Int) {
    this.textColor = bodyTextColor
    var allString = valueRound + valuePort + " " + unit

    val spanBuilder = SpannableStringBuilder(allString)

    // For "12", ".5" and "kg" the text "12.5 kg" gets spans 0-2, 2-4 and 4-7.
    spanBuilder.setSpan(AbsoluteSizeSpan(valueFontSize, true), 0, valueRound.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    spanBuilder.setSpan(AbsoluteSizeSpan(otherValueFontSize, true), valueRound.length, valueRound.length + valuePort.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    if (unit.length > 0)
        spanBuilder.setSpan(AbsoluteSizeSpan(unitValueFontSize, true), valueRound.length + valuePort.length, allString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

    this.text = spanBuilder
}

fun TextView.setStonePoundTextWithUnit(valueRound: String, valueFontSize: Int, valuePort: String, otherValueFontSize: Int, otherString: String, bodyTextColor: Int, unitValueFontSize: Int) {
    this.textColor = bodyTextColor
    // otherString separates each number from its unit; with "10", " " and "3" the text "10 st3 lb"
    // gets spans 0-2, 2-5, 5-6 and 6-9, and the +2 is the length of "st".
    var allString = valueRound + otherString + "st" + valuePort + otherString + "lb"

    val spanBuilder = SpannableStringBuilder(allString)

    spanBuilder.setSpan(AbsoluteSizeSpan(valueFontSize, true), 0, valueRound.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    spanBuilder.setSpan(AbsoluteSizeSpan(unitValueFontSize, true), valueRound.length, valueRound.length + otherString.length + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    spanBuilder.setSpan(AbsoluteSizeSpan(otherValueFontSize, true), valueRound.length + otherString.length + 2, valueRound.length + otherString.length + 2 + valuePort.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    spanBuilder.setSpan(AbsoluteSizeSpan(unitValueFontSize, true), valueRound.length + otherString.length + 2 + valuePort.length, allString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    this.text = spanBuilder
}

fun TextView.setStonePoundText(valueRound: String, valueFontSize: Int, valuePort: String, otherValueFontSize: Int, bodyTextColor: Int, unitValueFontSize: Int) {
    this.textColor = bodyTextColor
    var allString = valueRound + "st" + "\n" + valuePort + "lb"

    val spanBuilder = SpannableStringBuilder(allString)

    // The middle span runs from after "st" to before "lb", so the newline takes valuePort's size;
    // "10st\n3lb" gives 0-2, 2-4, 4-6 and 6-8.
    spanBuilder.setSpan(AbsoluteSizeSpan(valueFontSize, true), 0, valueRound.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    spanBuilder.setSpan(AbsoluteSizeSpan(unitValueFontSize, true), valueRound.length, valueRound.length + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    spanBuilder.setSpan(AbsoluteSizeSpan(otherValueFontSize, true), valueRound.length + 2, allString.length - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    spanBuilder.setSpan(AbsoluteSizeSpan(unitValueFontSize, true), allString.length - 2, allString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    this.text = spanBuilder
}

fun TextView.setValueWithShortUnit(valueString: String, valueFontSize: Int, color: Int, unitFontSize: Int) {
    this.textColor = color
    // The last two characters are treated as the unit, so "65kg" becomes "65 kg"; input shorter
    // than two characters makes substring throw.
    var string = valueString.substring(0, valueString.length - 2)
    var unit = valueString.substring(valueString.length - 2)

    var allString = string + " " + unit

    val spanBuilder = SpannableStringBuilder(allString)

    spanBuilder.setSpan(AbsoluteSizeSpan(valueFontSize, true), 0, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    spanBuilder.setSpan(AbsoluteSizeSpan(unitFontSize, true), string.length, allString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    this.text = spanBuilder
}

fun TextView.setValueWithNewlineUnit(valueString: String, valueFontSize: Int, color: Int, unitFontSize: Int) {
    this.textColor = color
    // Same split as setValueWithShortUnit, but the unit is moved to a second line and the newline
    // takes the unit size.
    var string = valueString.substring(0, valueString.length - 2)
    var unit = valueString.substring(valueString.length - 2)

    var allString = string + "\n" + unit

    val spanBuilder = SpannableStringBuilder(allString)

    spanBuilder.setSpan(AbsoluteSizeSpan(valueFontSize, true), 0, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    spanBuilder.setSpan(AbsoluteSizeSpan(unitFontSize, true), string.length, allString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    this.text = spanBuilder
}

fun TextView.setValueWithLongUnit(valueString: String, valueFontSize: Int, color: Int, unitFontSize: Int) {
    this.textColor = color
    // Here the last five characters form the unit, so "300units" becomes "300\nunits"; input
    // shorter than five characters makes substring throw.
    var string = valueString.substring(0, valueString.length-5)
    var unit = valueString.substring(valueString.length - 5)

    var allString = string + "\n" + unit

    val spanBuilder = SpannableStringBuilder(allString)

    spanBuilder.setSpan(AbsoluteSizeSpan(valueFontSize, true), 0, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    spanBuilder.setSpan(AbsoluteSizeSpan(unitFontSize, true), string.length, allString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    this.text = spanBuilder
}

fun TextView.setNumbersHighlighted(valueWithUnit: String, valueFontSize: Int, bodyTextColor: Int, unitValueFontSize: Int) {
    this.textColor = bodyTextColor

    val spanBuilder = SpannableStringBuilder(valueWithUnit)

    // Digits and the decimal point get one size, every other character the other
    var index = 0
    valueWithUnit.toCharArray().forEach {
        // Each character gets its own one-character span; a minus sign or comma is not in the set
        // and so takes the unit size, for example "7.5kg" sizes 7, . and 5 as values and k and g
        // as unit.
        if ("0123456789.".indexOf("" + it) != -1) {
            spanBuilder.setSpan(AbsoluteSizeSpan(valueFontSize, true), index, index + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            spanBuilder.setSpan(AbsoluteSizeSpan(unitValueFontSize, true), index, index + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        index++
    }
    this.text = spanBuilder
}
