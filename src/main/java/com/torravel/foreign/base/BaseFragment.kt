package com.torravel.foreign.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 项目使用的基础Fragment
 */
abstract class BaseFragment<P : BasePresenter<V>, V : BasePresenter.ViewContextProvider> : Fragment() {
    private var viewCache: HashMap<Any, Any>? = null
    abstract fun getPresenter(): P


    /**
     * Resolved once on first use and then kept, even if activity later returns something else.
     */
    val ctx by lazy { activity!! }

    /**
     * Returns BaseApplication.themeColor and falls back to context.applicationContext when activity
     * is null. Either one must be a BaseApplication, or the cast fails.
     */
    val appComponent : Int
        get(){
            if(activity!=null){
                return (activity!!.application as BaseApplication).themeColor
            }
            return (context!!.applicationContext as BaseApplication).themeColor
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createView(ctx, inflater)
    }
    /**创建控件*/
    abstract fun createView(ctx: Context, inflater: LayoutInflater): View

    /**
     * Together with onPause() and onHiddenChanged(), this keeps resume and pause paired. Each runs
     * only while isHidden is false, so presenter hooks are not run twice.
     */
    override fun onResume() {
        super.onResume()
        //如果界面没有隐藏，每次显示该界面就执行onResume()
        if (!isHidden) {
            resumePresenter()
        }
    }

    override fun onPause() {
        super.onPause()
        //和resumePresenter()对应，界面没有隐藏时执行onPause()
        if (!isHidden) {
            pausePresenter()
        }
    }

    /** Fragment隐藏状态变化时的回调事件  */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        when (hidden) {
            //从隐藏状态转变为显示状态，执行onResume()
            false -> resumePresenter()
            //从显示状态转变为隐藏状态，执行onPause()
            true -> pausePresenter()
        }
    }

    /**
     * getPresenter() is called on every event, so it must keep returning the same presenter.
     */
    open fun pausePresenter() {
       getPresenter().onPause()
    }

    open fun resumePresenter() {
        getPresenter().onResume()
    }

    /** fragment销毁时的回调事件  */
    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told to destroy after super.onDestroy() has run.
        getPresenter().onDestroy()
    }

    open fun clearViewCache(){
        viewCache?.clear()
    }

    /**
     * Runs after super.onDestroyView(). Because clearViewCache is open, an override also runs here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }



}
