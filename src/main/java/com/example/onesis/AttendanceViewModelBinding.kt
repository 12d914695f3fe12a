/*
 * Assembles an AttendanceViewModelFactory from three untagged Kodein lookups:
 * AttendanceRepository, Context and PreferenceProvider. Each is keyed by a TypeReference subclass
 * so its full type survives erasure, and the new factory is returned.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.data.repositries.AttendanceRepository
import com.example.onesis.manager.attendance.AttendanceViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import unnamed.PreferenceProvider

internal object AttendanceViewModelBinding : (NoArgBindingKodein<out Any?>) -> AttendanceViewModelFactory {
    override operator fun invoke(receiver: NoArgBindingKodein<out Any?>): AttendanceViewModelFactory {
        // The receiver must also be DKodeinAware, or this cast throws and nothing is resolved.
        val dkodein = (receiver as DKodeinAware).dkodein
        val repository: AttendanceRepository = dkodein.Instance(TT(AttendanceViewModelRepositoryRef()), null)
        val context: Context = dkodein.Instance(TT(AttendanceViewModelContextRef()), null)
        val provider: PreferenceProvider = dkodein.Instance(TT(AttendanceViewModelProviderRef()), null)
        return AttendanceViewModelFactory(repository, context, provider)
    }

}
