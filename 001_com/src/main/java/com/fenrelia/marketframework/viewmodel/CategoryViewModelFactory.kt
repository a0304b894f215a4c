package com.fenrelia.marketframework.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds CategoryViewModel with the fragment it needs, which the default factory can't pass.
 */
class CategoryViewModelFactory(private val frag: Fragment) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CategoryViewModel(frag) as T
    }
}
