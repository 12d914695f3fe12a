/*
 * Builds a LoginViewModelFactory from the Kodein container. The LoginRepository is resolved
 * through its own binding, which LoginRepositoryProvider can serve, and the Context and
 * PreferenceProvider are resolved alongside it.
 */
package com.example.onesis

import android.content.Context
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance
import unnamed.LoginRepository
import unnamed.LoginViewModelFactory
import unnamed.PreferenceProvider

object LoginViewModelFactoryProvider : (NoArgBindingKodein<Any?>) -> LoginViewModelFactory {
    override fun invoke(receiver: NoArgBindingKodein<Any?>): LoginViewModelFactory {
        val repository = receiver.instance<LoginRepository>()
        val context = receiver.instance<Context>()
        val provider = receiver.instance<PreferenceProvider>()
        return LoginViewModelFactory(repository, context, provider)
    }
}
