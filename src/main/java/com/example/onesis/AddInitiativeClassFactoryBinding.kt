/*
 * Builds an AddInitiativeClassFactory for a Kodein binding. invoke takes the direct container from
 * the receiver, resolves an Addinitiativerepository, a Context and a PreferenceProvider by
 * untagged lookups (the null tag), and passes them to the constructor in that order.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.data.repositries.Addinitiativerepository
import com.example.onesis.manager.initiatives.addInititive.AddInitiativeClassFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import unnamed.PreferenceProvider

internal object AddInitiativeClassFactoryBinding : (NoArgBindingKodein<out Any?>) -> AddInitiativeClassFactory {
    override operator fun invoke(receiver: NoArgBindingKodein<out Any?>): AddInitiativeClassFactory {
        // The cast throws ClassCastException if the receiver does not implement DKodeinAware, and
        // then no lookup runs.
        val dkodein = (receiver as DKodeinAware).dkodein
        val repository: Addinitiativerepository = dkodein.Instance(TT(AddInitiativeClassFactoryRepositoryRef()), null)
        val context: Context = dkodein.Instance(TT(AddInitiativeClassFactoryContextRef()), null)
        val provider: PreferenceProvider = dkodein.Instance(TT(AddInitiativeClassFactoryProviderRef()), null)
        return AddInitiativeClassFactory(repository, context, provider)
    }

}
