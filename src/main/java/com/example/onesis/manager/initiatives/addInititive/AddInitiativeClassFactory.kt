/*
 * Builds the add-initiative view model for a ViewModelProvider, passing on the context, repository
 * and preferences this factory was created with.
 */
package com.example.onesis.manager.initiatives.addInititive

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.onesis.data.repositries.Addinitiativerepository

import unnamed.PreferenceProvider

@Suppress("UNCHECKED_CAST")
class AddInitiativeClassFactory(private val repository:Addinitiativerepository,private val context: Context, private val preferences: PreferenceProvider) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is never read, so callers must ask for AddInitiativeModelClass for the cast
        // to T to fit.
        return AddInitiativeModelClass(context,repository,preferences) as T
    }

}
