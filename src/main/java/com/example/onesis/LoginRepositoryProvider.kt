/*
 * Creates a LoginRepository for the Kodein container. It resolves MyApi and Context from the
 * receiver by type and passes both to the repository's constructor.
 */
package com.example.onesis

import android.content.Context
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance
import unnamed.LoginRepository
import unnamed.MyApi

object LoginRepositoryProvider : (NoArgSimpleBindingKodein<Any?>) -> LoginRepository {
    override fun invoke(receiver: NoArgSimpleBindingKodein<Any?>): LoginRepository {
        val api = receiver.instance<MyApi>()
        val context = receiver.instance<Context>()
        return LoginRepository(api, context)
    }
}
