/*
 * Builds a ManpowerModelFactory from the Kodein container. It resolves a Manpowerrepository, a
 * Context and a PreferenceProvider by type and passes them to the factory's constructor.
 */
package com.example.onesis

import com.example.onesis.customer.compliances.manpowerCompliance.ManpowerModelFactory
import com.example.onesis.data.repositries.Manpowerrepository
import android.content.Context
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance
import unnamed.PreferenceProvider

object ManpowerModelFactoryProvider : (NoArgBindingKodein<Any?>) -> ManpowerModelFactory {
    override fun invoke(receiver: NoArgBindingKodein<Any?>): ManpowerModelFactory {
        // The Manpowerrepository binding is resolved like any other here, so the container must
        // already bind that type before this lookup can succeed.
        val manpowerrepository = receiver.instance<Manpowerrepository>()
        val context = receiver.instance<Context>()
        val provider = receiver.instance<PreferenceProvider>()
        return ManpowerModelFactory(manpowerrepository, context, provider)
    }
}
