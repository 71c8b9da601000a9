/*
 * Lifecycle calls that a presenter receives from its typed view.
 */
package com.al.retailerclub.base

interface Presenter<T : Presenter.View> {
      interface View
      fun onCreate()
      fun onStart()
      fun onResume()
      fun onPause()
      fun onStop()
}
