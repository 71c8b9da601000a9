package com.al.retailerclub.ui.downloads.downloadDetails

import com.al.retailerclub.base.Presenter

import javax.inject.Inject

/**
 * The screen loads nothing itself: the lifecycle hooks do nothing and attachView keeps the view.
 */
class DownloadDetailsPresenter @Inject constructor() : Presenter<DownloadDetailsView> {

    private lateinit var view: DownloadDetailsView

    fun attachView(view: DownloadDetailsView) {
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
