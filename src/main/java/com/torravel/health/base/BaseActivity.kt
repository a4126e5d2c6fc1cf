package com.torravel.health.base

import com.torravel.foreign.base.BasePresenter

/**
 * Base of the screens built in code (Anko) that have one presenter: the presenter follows the
 * screen's resume, pause and destroy. Views are built in initView and filled in initData.
 */
abstract class BaseActivity : com.torravel.foreign.base.activity.BaseActivity() {

    abstract val presenter: BasePresenter<*>

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
