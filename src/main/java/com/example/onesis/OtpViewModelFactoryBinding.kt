/*
 * Builds an OtpViewModelFactory inside a Kodein no-argument binding: it reaches the direct
 * container through the receiver, fetches three dependencies by type reference, and passes them to
 * the factory constructor in its parameter order.
 */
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
    override operator fun invoke(receiver: NoArgBindingKodein<out Any?>): OtpViewModelFactory {
        // The cast throws ClassCastException if the binding receiver does not also implement
        // DKodeinAware.
        val dkodein = (receiver as DKodeinAware).dkodein
        val repository: OtpRepository = dkodein.Instance(TT(OtpRepositoryTypeRef()), null)
        val context: Context = dkodein.Instance(TT(ContextTypeRef()), null)
        val provider: PreferenceProvider = dkodein.Instance(TT(PreferenceProviderTypeRef()), null)
        return OtpViewModelFactory(repository, context, provider)
    }
}
