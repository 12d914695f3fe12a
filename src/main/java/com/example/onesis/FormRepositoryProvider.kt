/*
 * Creates a FormRepository for the Kodein container. It resolves the MyApi binding and the Context
 * binding from the receiver, then passes both to the repository's constructor in that order.
 */
package com.example.onesis

import android.content.Context
import com.example.onesis.data.repositries.FormRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance
import unnamed.MyApi

object FormRepositoryProvider : (NoArgSimpleBindingKodein<Any?>) -> FormRepository {
    override fun invoke(receiver: NoArgSimpleBindingKodein<Any?>): FormRepository {
        val api = receiver.instance<MyApi>()
        val context = receiver.instance<Context>()
        return FormRepository(api, context)
    }
}
