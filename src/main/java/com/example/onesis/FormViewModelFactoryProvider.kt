/*
 * Builds a FormViewModelFactory from the Kodein container. It pulls the FormRepository, which
 * FormRepositoryProvider can supply, plus the Context and the PreferenceProvider.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.data.repositries.FormRepository
import com.example.onesis.manager.castForm.FormViewModelFactory
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance
import unnamed.PreferenceProvider

object FormViewModelFactoryProvider : (NoArgBindingKodein<Any?>) -> FormViewModelFactory {
    override fun invoke(receiver: NoArgBindingKodein<Any?>): FormViewModelFactory {
        val repository = receiver.instance<FormRepository>()
        val context = receiver.instance<Context>()
        val provider = receiver.instance<PreferenceProvider>()
        // The arguments follow the order of the factory's constructor parameters: repository,
        // context, provider.
        return FormViewModelFactory(repository, context, provider)
    }
}
