package com.example.onesis

import android.content.Context
import com.example.onesis.data.network.MyNewApi
import com.example.onesis.data.repositries.FinancialReportRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import unnamed.MyApi

/**
 * Needs both a MyApi and a MyNewApi binding, plus a Context. A new FinancialReportRepository is
 * built on each call, with arguments in constructor order.
 */
internal object FinancialReportRepositoryBinding : (NoArgSimpleBindingKodein<out Any?>) -> FinancialReportRepository {
    override operator fun invoke(it: NoArgSimpleBindingKodein<out Any?>): FinancialReportRepository {
        val dkodein = (it as DKodeinAware).dkodein
        val instance0: MyApi = dkodein.Instance(TT(FinancialReportRepositoryApiRef()), null)
        val instance1: MyNewApi = dkodein.Instance(TT(FinancialReportRepositoryNewApiRef()), null)
        val instance2: Context = dkodein.Instance(TT(FinancialReportRepositoryContextRef()), null)
        val transientRepository: FinancialReportRepository = FinancialReportRepository(instance0, instance1, instance2)
        return transientRepository
    }

}
