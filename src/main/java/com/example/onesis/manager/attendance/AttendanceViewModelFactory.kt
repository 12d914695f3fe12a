/*
 * Builds AttendanceViewModelClass for ViewModelProvider from the repository, context and
 * preferences that the factory holds.
 */
package com.example.onesis.manager.attendance

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.example.onesis.data.repositries.AttendanceRepository

import unnamed.PreferenceProvider

class AttendanceViewModelFactory(
    private val repository: AttendanceRepository,
    private val context: Context,
    private val preferences: PreferenceProvider
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so every requested class yields an AttendanceViewModelClass, and
        // the constructor takes context before repository, unlike this factory.
        return AttendanceViewModelClass(context, repository, preferences) as T
    }
}
