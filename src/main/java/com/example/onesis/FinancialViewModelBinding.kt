/*
 * Turns a Kodein binding request into a FinancialViewModelFactory. The direct container supplies a
 * FinancialReportRepository, a Context and a PreferenceProvider, each resolved without a tag by
 * its own type token.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.data.repositries.FinancialReportRepository
import com.example.onesis.manager.financialsActivity.financials.FinancialViewModelFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import unnamed.PreferenceProvider

internal object FinancialViewModelBinding : (NoArgBindingKodein<out Any?>) -> FinancialViewModelFactory {
    override operator fun invoke(receiver: NoArgBindingKodein<out Any?>): FinancialViewModelFactory {
        // If the receiver does not implement DKodeinAware, this cast throws and no dependency is
        // fetched.
        val dkodein = (receiver as DKodeinAware).dkodein
        val repository: FinancialReportRepository = dkodein.Instance(TT(FinancialViewModelRepositoryRef()), null)
        val context: Context = dkodein.Instance(TT(FinancialViewModelContextRef()), null)
        val provider: PreferenceProvider = dkodein.Instance(TT(FinancialViewModelProviderRef()), null)
        return FinancialViewModelFactory(repository, context, provider)
    }

}
