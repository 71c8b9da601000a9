package com.al.retailerclub.ui.passbook

import com.al.retailerclub.base.Presenter

import javax.inject.Inject

/**
 * The screen loads nothing itself: the lifecycle hooks do nothing and attachView keeps the view.
 */
class PassbookPresenter @Inject constructor() : Presenter<PassbookView> {

    private lateinit var view: PassbookView

    fun attachView(view: PassbookView) {
        this.view = view
    }

    override fun onCreate() {
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }
}
