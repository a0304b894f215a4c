/*
 * Shows the about screen by inflating its data-bound layout, handing the layout a lazily built
 * MainViewModel, and making the activity the binding's lifecycle owner so LiveData bound in the
 * layout updates only while the screen is active.
 */
package com.fenrelia.marketframework.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.fenrelia.marketframework.R
import com.fenrelia.marketframework.databinding.ActivityAboutusBinding
import com.fenrelia.marketframework.ui.uibase.BaseActivity
import com.fenrelia.marketframework.viewmodel.MainViewModel
import com.fenrelia.marketframework.viewmodel.MainViewModelFactory

class AboutUsActivity : BaseActivity() {
    private lateinit var viewbinding: ActivityAboutusBinding
    /**
     * Built on first access in onCreate; ViewModelProvider hands back the same instance for this
     * activity's store across configuration changes.
     */
    private val viewModel: MainViewModel by lazy { ViewModelProvider(this, MainViewModelFactory(this)).get(MainViewModel::class.java) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewbinding = DataBindingUtil.setContentView(this, R.layout.activity_aboutus)
        viewbinding.model = viewModel
        onSubscribeUi(viewbinding, viewModel)

    }


    private fun onSubscribeUi(binding: ActivityAboutusBinding, model: MainViewModel) {
        binding.lifecycleOwner = this
    }





}
