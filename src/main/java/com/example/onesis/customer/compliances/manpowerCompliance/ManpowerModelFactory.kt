/*
 * Builds a ManpowerViewModel from the injected repository, context and preferences whenever a
 * ViewModelProvider asks for one.
 */
package com.example.onesis.customer.compliances.manpowerCompliance

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.onesis.data.repositries.Manpowerrepository

import unnamed.PreferenceProvider

class ManpowerModelFactory(private val repository: Manpowerrepository,
                           private val context: Context,
                           private val preferences: PreferenceProvider):
    ViewModelProvider.NewInstanceFactory(){
    /**
     * Ignores modelClass and always returns a ManpowerViewModel, cast to whatever type was
     * requested.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return ManpowerViewModel(context, repository,preferences) as T
    }
}
