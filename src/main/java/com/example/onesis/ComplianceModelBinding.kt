/*
 * Supplies Kodein with a ComplianceModelFactory built from the container's CompliancesRepository,
 * Context and PreferenceProvider, resolved one after another with no tag.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.customer.compliances.ComplianceModelFactory
import com.example.onesis.data.repositries.CompliancesRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import unnamed.PreferenceProvider

internal object ComplianceModelBinding : (NoArgBindingKodein<out Any?>) -> ComplianceModelFactory {
    override operator fun invoke(receiver: NoArgBindingKodein<out Any?>): ComplianceModelFactory {
        // Going through dkodein gives direct lookups, so a missing binding for any of the three
        // types makes the matching Instance call fail right here.
        val dkodein = (receiver as DKodeinAware).dkodein
        val repository: CompliancesRepository = dkodein.Instance(TT(ComplianceModelRepositoryRef()), null)
        val context: Context = dkodein.Instance(TT(ComplianceModelContextRef()), null)
        val provider: PreferenceProvider = dkodein.Instance(TT(ComplianceModelProviderRef()), null)
        return ComplianceModelFactory(repository, context, provider)
    }

}
