/*
 * Lets a ViewModelProvider build an EnergyViewModel from the repository, context and preferences
 * it holds; create returns an EnergyViewModel whatever class is requested, cast unchecked to T.
 */
package com.example.onesis.manager.energyreading

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.onesis.data.repositries.EnergyRepository

import unnamed.PreferenceProvider

@Suppress("UNCHECKED_CAST")
class EnergyViewModelFactory (
    private val repository: EnergyRepository,
    private val context: Context,
    private val preferences: PreferenceProvider

) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>) : T {
        return EnergyViewModel( context,repository,preferences) as T
    }
}
