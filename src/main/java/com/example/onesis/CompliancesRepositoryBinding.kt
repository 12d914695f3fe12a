/*
 * Produces a CompliancesRepository for Kodein. It reads the direct container off the receiver and
 * resolves MyApi and Context, untagged, as the two constructor arguments.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.data.repositries.CompliancesRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import unnamed.MyApi

internal object CompliancesRepositoryBinding : (NoArgSimpleBindingKodein<out Any?>) -> CompliancesRepository {
    override operator fun invoke(receiver: NoArgSimpleBindingKodein<out Any?>): CompliancesRepository {
        // This cast throws if the receiver is not DKodeinAware.
        val dkodein = (receiver as DKodeinAware).dkodein
        val api: MyApi = dkodein.Instance(TT(CompliancesRepositoryApiRef()), null)
        val context: Context = dkodein.Instance(TT(CompliancesRepositoryContextRef()), null)
        return CompliancesRepository(api, context)
    }

}
