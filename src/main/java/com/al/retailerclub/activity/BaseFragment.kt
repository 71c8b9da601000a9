package com.al.retailerclub.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import butterknife.ButterKnife

import com.al.retailerclub.application.ALRCapp
import com.al.retailerclub.application.ApplicationComponent

/**
 * The fragment twin of BaseActivity: the layout is inflated, ButterKnife binds the view, then the
 * component is assigned before initDagger and initPresenter run.
 */
abstract class BaseFragment : Fragment() {

    protected lateinit var mApplicationComponent: ApplicationComponent

    abstract fun getLayoutId(): Int

    abstract fun initDagger()

    abstract fun initPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        this.mApplicationComponent = (requireActivity().application as ALRCapp).getApplicationComponent()
        initDagger()
        initPresenter()
    }
}
