/*
 * Single-type adapter: every item uses a holder from holderConverterFactory.
 */
package com.torravel.foreign.adapter

class RowsAdapter<T: Any>(
        datas: List<T> = listOf(),
        holderConverterFactory: () -> ViewHolder<T>
): BaseListAdapter<Any, T>(datas, { holderConverterFactory() })
