/*
 * String helpers for null-aware equality, prefix tests, region matching and a per-character test.
 */
package a.f

fun a(string: String?, other: String?, ignoreCase: Boolean = false): Boolean {
    // Two nulls are equal, and a null never equals a non-null.
    return if (string == null) (other == null) else if (!ignoreCase) string.equals(other) else (string as java.lang.String).equalsIgnoreCase(other)
}

fun String.b(prefix: String, ignoreCase: Boolean = false): Boolean {
    return if(ignoreCase) {
        // The case-insensitive prefix check compares prefix.length characters of this, starting at
        // index 0, against prefix.
        a(0, prefix, 0, prefix.length, ignoreCase)
    } else {
        (this as java.lang.String).startsWith(prefix)
    }
}

public fun CharSequence.a(): Boolean = length == 0 || c().all { a_2.a(this[it]) }

public fun String.a(thisOffset: Int, other: String, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean {
    return if (!ignoreCase) {
        (this as java.lang.String).regionMatches(thisOffset, other, otherOffset, length)
    } else {
        (this as java.lang.String).regionMatches(ignoreCase, thisOffset, other, otherOffset, length)
    }
}
