/*
 * Creates an EnergyViewModelFactory whose EnergyRepository, Context and PreferenceProvider all
 * come from untagged direct Kodein lookups. The factory receives them in that positional order.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.data.repositries.EnergyRepository
import com.example.onesis.manager.energyreading.EnergyViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import unnamed.PreferenceProvider

internal object EnergyViewModelBinding : (NoArgBindingKodein<out Any?>) -> EnergyViewModelFactory {
    override operator fun invoke(receiver: NoArgBindingKodein<out Any?>): EnergyViewModelFactory {
        // This cast gives access to dkodein. It throws if the receiver lacks DKodeinAware, which
        // ends resolution before any dependency is fetched.
        val dkodein = (receiver as DKodeinAware).dkodein
        val repository: EnergyRepository = dkodein.Instance(TT(EnergyViewModelRepositoryRef()), null)
        val context: Context = dkodein.Instance(TT(EnergyViewModelContextRef()), null)
        val provider: PreferenceProvider = dkodein.Instance(TT(EnergyViewModelProviderRef()), null)
        return EnergyViewModelFactory(repository, context, provider)
    }

}
