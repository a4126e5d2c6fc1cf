/*
 * Holds the view passed at construction and gives subclasses empty lifecycle hooks to override.
 * The view only has to supply a Context, which localBroadcastManager reads each time it is
 * accessed.
 */
package com.torravel.foreign.base

import android.content.Context
import android.support.v4.content.LocalBroadcastManager

/**
 * 基础Presenter类，保存View引用，提供生命周期方法
 */
open class BasePresenter<V : BasePresenter.ViewContextProvider>(val view: V) {
    //获取LocalBroadcastManager
    val localBroadcastManager: LocalBroadcastManager
        get() = LocalBroadcastManager.getInstance(view.ctx)

    open fun onCreate(){

    }

    open fun onResume() {

    }

    open fun onPause() {

    }

    open fun onDestroy(){

    }

    interface ViewContextProvider {
        val ctx: Context
    }

    interface BaseView : ViewContextProvider {
    }


}
