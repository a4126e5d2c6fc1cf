/*
 * Character-sequence helpers for index bounds, trimming by a per-character test, region comparison
 * and substring search; the search functions build on the region comparison.
 */
package a.f

/**
 * Mengembalikan indeks karakter terakhir dalam urutan karakter.
 * 返回字符序列中最后一个字符的索引
 */
fun CharSequence.d(): Int = length - 1

/**
 * Empty input gives 0..-1, which is an empty range.
 */
fun CharSequence.c(): IntRange = 0..length - 1

/**
 * 移除 字符序列, 头尾的空白字符，从而获得 subSequence
 */
public fun CharSequence.b(): CharSequence {
    var startIndex = 0
    var endIndex = length - 1
    var startFound = false

    // Trims from the front until a char fails a_2.a, then from the back; if every char passes,
    // startIndex moves past endIndex and an empty subSequence is returned.
    while (startIndex <= endIndex) {
        val index = if (!startFound) startIndex else endIndex
        val match = a_2.a(this[index])

        if (!startFound) {
            if (!match) startFound = true else startIndex += 1
        } else {
            if (!match) break else endIndex -= 1
        }
    }

    return subSequence(startIndex, endIndex + 1)
}

fun CharSequence.a(thisOffset: Int, other: CharSequence, otherOffset: Int, length: Int, ignoreCase: Boolean): Boolean {
    // Negative offsets, or a region that runs past either end, return false instead of throwing.
    if ((otherOffset < 0) || (thisOffset < 0) || (thisOffset > this.length - length) || (otherOffset > other.length - length))
        return false

    for (index in 0 until length) {
        if (!a_2.a(this[thisOffset + index], other[otherOffset + index], ignoreCase))
            return false
    }

    return true
}

private fun CharSequence.a(other: CharSequence, startIndex: Int, endIndex: Int, ignoreCase: Boolean, last: Boolean = false): Int {
    // A forward search may try index == length, where only an empty other matches.
    val indices = if (!last) startIndex.coerceAtLeast(0)..endIndex.coerceAtMost(length) else startIndex.coerceAtMost(d()).downTo(endIndex.coerceAtLeast(0))

    // 两者都是 String 时使用 String 版本的区域比较
    if (this is String && other is String) {
        // Both operands are String here, so the call resolves to the regionMatches-based overload
        // in i.kt.
        for (index in indices) {
            if (other.a(0, this, index, other.length, ignoreCase))
                return index
        }
    } else {
        for (index in indices) {
            if (other.a(0, this, index, other.length, ignoreCase))
                return index
        }
    }

    return -1
}

public fun CharSequence.a(string: String, startIndex: Int = 0, ignoreCase: Boolean = false): Int {
    // Example: "abcab".a("ab", 1) returns 3, and -1 means not found.
    return if(!ignoreCase && this is String){
        (this as java.lang.String).indexOf(string, startIndex)
    } else {
        a(string, startIndex, length, ignoreCase)
    }
}

public fun CharSequence.a(other: CharSequence, ignoreCase: Boolean = false): Boolean = if(other is String)
    a(other, ignoreCase = ignoreCase) >= 0
else
    a(other, 0, length, ignoreCase) >= 0
