package com.example.onesis

import android.content.Context
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import unnamed.OtpRepository
import unnamed.OtpViewModelFactory
import unnamed.PreferenceProvider

/**
 * Arguments follow the OtpViewModelFactory constructor order: repository, context, then
 * preference provider.
 */
internal object OtpViewModelFactoryBinding : (NoArgBindingKodein<out Any?>) -> OtpViewModelFactory {
    override operator fun invoke(it: NoArgBindingKodein<out Any?>): OtpViewModelFactory {
        val dkodein = (it as DKodeinAware).dkodein
        val instance0: OtpRepository = dkodein.Instance(TT(OtpRepositoryTypeRef()), null)
        val instance1: Context = dkodein.Instance(TT(ContextTypeRef()), null)
        val instance2: PreferenceProvider = dkodein.Instance(TT(PreferenceProviderTypeRef()), null)
        return OtpViewModelFactory(instance0, instance1, instance2)
    }
}
