/*
 * Supplies MyNewApi built around the NetworkConnectionInterceptor that is bound in the Kodein
 * container.
 */
package com.example.onesis

import com.example.onesis.data.network.MyNewApi
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance
import unnamed.NetworkConnectionInterceptor

object MyNewApiProvider : (NoArgSimpleBindingKodein<Any?>) -> MyNewApi {
    /**
     * The interceptor is resolved by type on every call to invoke.
     */
    override fun invoke(receiver: NoArgSimpleBindingKodein<Any?>): MyNewApi =
        MyNewApi.invoke(receiver.instance<NetworkConnectionInterceptor>())
}
