/*
 * Builds a FinancialReportRepository from three untagged Kodein lookups: MyApi, MyNewApi and
 * Context. They are fetched in that order and passed to the constructor in the same order.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.data.network.MyNewApi
import com.example.onesis.data.repositries.FinancialReportRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import unnamed.MyApi

internal object FinancialReportRepositoryBinding : (NoArgSimpleBindingKodein<out Any?>) -> FinancialReportRepository {
    override operator fun invoke(receiver: NoArgSimpleBindingKodein<out Any?>): FinancialReportRepository {
        // All three lookups share this direct container, and the cast throws if the receiver is
        // not DKodeinAware.
        val dkodein = (receiver as DKodeinAware).dkodein
        val api: MyApi = dkodein.Instance(TT(FinancialReportRepositoryApiRef()), null)
        val myNewApi: MyNewApi = dkodein.Instance(TT(FinancialReportRepositoryNewApiRef()), null)
        val context: Context = dkodein.Instance(TT(FinancialReportRepositoryContextRef()), null)
        return FinancialReportRepository(api, myNewApi, context)
    }

}
