/*
 * Generic interface over T and R, with the nested a_2 type returned by g.
 */
package a.e

interface f<T, R> : a.c.a.b_2<T, R>, e<R> {
    fun b(value: T): R

    fun g(): f.a_2<T, R>

    interface a_2<T, R> : a.c.a.b_2<T, R>, e.a_2<R>
}
