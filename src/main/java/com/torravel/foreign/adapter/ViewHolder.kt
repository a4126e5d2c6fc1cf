/*
 * Holder lifecycle: attach builds and keeps the view, bindData fills it for each item, and
 * optional hooks report listener, enabled, show and hide events.
 */
package com.torravel.foreign.adapter

import android.content.Context
import android.view.View

/**
 * 列表项视图的持有者: 创建视图并绑定数据
 */
abstract class ViewHolder<T>: ViewFactory {
    lateinit var view: View
    private var listener: ((T, Int)-> Unit)? = null

    // enabled 属性
    private var enabled = false
    // 判断是否生效
    open fun isEnabled(): Boolean = enabled

    /**
     * The flag is stored before onEnabledChanged runs, so an override that reads isEnabled() there
     * sees the new value.
     */
    open fun setEnabled(value: Boolean) {
        enabled = value
        onEnabledChanged(value)
    }

    open fun onEnabledChanged(value: Boolean) {}

    // 视图的 context, 首次访问时从 view 获取
    val context: Context by lazy { view.context }

    /**
     * 进行内部组件数据连接
     */
    abstract fun bindData(data: T, index: Int)

    /**
     * 监听逻辑触发
     */
    open fun notifyListener(data: T, index: Int) {
        if(listener != null) {
            listener?.invoke(data, index)
        }
    }

    // 创建并保存视图
    fun attach(context: Context):View  {
        // Call this before reading view or context: view is lateinit, and context caches the first
        // view's context.
        view = createView(context)
        return view
    }

    /**
     * view holder 视图展示时回调
     */
    open fun onShow() {}

    /**
     * view holder 视图隐藏时回调
     */
    open fun onHide() {}

}
