/*
 * Supplies a FromViewModel built from the repository, context and preferences given to this
 * factory.
 */
package com.example.onesis.manager.castForm

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.onesis.data.repositries.FormRepository

import unnamed.PreferenceProvider

class FormViewModelFactory(
    private val repository: FormRepository,
    private val context: Context,
    private val preferences: PreferenceProvider
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is not checked, so every call returns a new FromViewModel cast to T.
        return FromViewModel(context,repository,preferences) as T
    }
}
