/*
 * Builds CompanyManagerViewModel instances for a ViewModelProvider, handing each one the
 * repository, context and preferences given to the factory.
 */
package com.example.onesis.manager.companyManagerActivity

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.onesis.data.repositries.ManagerDashboardRepository

import unnamed.PreferenceProvider

class CompanyManagerViewModelFactory(private val repository: ManagerDashboardRepository, private val context: Context,private val preferences: PreferenceProvider) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is never consulted: every request yields a CompanyManagerViewModel, cast
     * unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CompanyManagerViewModel(
            context,
            repository,
            preferences
        ) as T
    }
}
