/*
 * Creates a PreferenceProvider from the Context bound in the Kodein container.
 */
package com.example.onesis

import android.content.Context
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance
import unnamed.PreferenceProvider

object PreferenceProviderProvider : (NoArgSimpleBindingKodein<Any?>) -> PreferenceProvider {
    override fun invoke(receiver: NoArgSimpleBindingKodein<Any?>): PreferenceProvider {
        // Several of the view model factory providers here resolve their PreferenceProvider, so
        // they depend on this Context lookup.
        val context = receiver.instance<Context>()
        return PreferenceProvider(context)
    }
}
