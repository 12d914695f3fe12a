/*
 * Supplies ComplianceViewModel with its repository, context and preferences, which a plain
 * no-argument factory could not pass. It builds that view model whatever class is requested.
 */
package com.example.onesis.customer.compliances

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.onesis.data.repositries.CompliancesRepository

import unnamed.PreferenceProvider

class ComplianceModelFactory (
    private val repository: CompliancesRepository,
    private val context: Context,
    private val preferences: PreferenceProvider
) : ViewModelProvider.NewInstanceFactory() {


    /**
     * The cast is unchecked because the return type is generic.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return ComplianceViewModel(context, repository,preferences) as T
    }
}
