/*
 * Adapter list with headData placed before datas; index 0 gets HEADER_TYPE and every other index
 * gets HEADER_TYPE + 1, and only HEADER_TYPE builds the header holder.
 */
package com.torravel.foreign.adapter

class HeaderSectionAdapter<H: Any, T: Any>(
        headData: H,
        datas: List<T>,
        headerHolderConverterFactory: () -> ViewHolder<H>,
        holderConverterFactory: () -> ViewHolder<T>
): BaseListAdapter<Any, Any>(
        datas = mutableListOf<Any>(headData).apply { addAll(datas) },
        holderConverterFactory = {
            if (it == BaseListAdapter.HEADER_TYPE) headerHolderConverterFactory()
            else holderConverterFactory()
        },
        itemType = {data, index ->
            if(index == 0) BaseListAdapter.HEADER_TYPE else BaseListAdapter.HEADER_TYPE + 1
        }
)
