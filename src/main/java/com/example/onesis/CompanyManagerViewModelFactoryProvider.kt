/*
 * Builds a CompanyManagerViewModelFactory from the Kodein container passed in as the receiver. It
 * resolves the ManagerDashboardRepository, the Context and the PreferenceProvider by type, then
 * hands all three to the factory's constructor.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.data.repositries.ManagerDashboardRepository
import com.example.onesis.manager.companyManagerActivity.CompanyManagerViewModelFactory
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance
import unnamed.PreferenceProvider

object CompanyManagerViewModelFactoryProvider : (NoArgBindingKodein<Any?>) -> CompanyManagerViewModelFactory {
    override fun invoke(receiver: NoArgBindingKodein<Any?>): CompanyManagerViewModelFactory {
        // Each instance<T>() lookup matches on the type argument, so any lookup without a matching
        // binding fails when invoke runs.
        val repository = receiver.instance<ManagerDashboardRepository>()
        val context = receiver.instance<Context>()
        val provider = receiver.instance<PreferenceProvider>()
        return CompanyManagerViewModelFactory(repository, context, provider)
    }
}
