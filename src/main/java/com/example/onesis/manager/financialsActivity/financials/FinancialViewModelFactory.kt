/*
 * Builds the financial screen's view model from the context, repository and preference provider
 * that the factory was given when it was made.
 */
package com.example.onesis.manager.financialsActivity.financials

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.onesis.data.repositries.FinancialReportRepository

import unnamed.PreferenceProvider

class FinancialViewModelFactory(
    private val repository: FinancialReportRepository,
    private val context: Context,
    private val preferences: PreferenceProvider
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is not checked, so every call builds a FinancialViewModel.
        return FinancialViewModel(context, repository, preferences) as T
    }
}
