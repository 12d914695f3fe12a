/*
 * Kodein calls invoke to make an EnergyRepository. It fetches MyApi and Context from the direct
 * container by their type tokens and passes them to the constructor.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.data.repositries.EnergyRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import unnamed.MyApi

internal object EnergyRepositoryBinding : (NoArgSimpleBindingKodein<out Any?>) -> EnergyRepository {
    override operator fun invoke(receiver: NoArgSimpleBindingKodein<out Any?>): EnergyRepository {
        // Both of the following lookups depend on this cast succeeding.
        val dkodein = (receiver as DKodeinAware).dkodein
        val api: MyApi = dkodein.Instance(TT(EnergyRepositoryApiRef()), null)
        val context: Context = dkodein.Instance(TT(EnergyRepositoryContextRef()), null)
        return EnergyRepository(api, context)
    }

}
