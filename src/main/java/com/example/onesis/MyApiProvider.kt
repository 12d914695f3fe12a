/*
 * Supplies MyApi by calling MyApi.invoke(), without using the container.
 */
package com.example.onesis

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import unnamed.MyApi

object MyApiProvider : (NoArgSimpleBindingKodein<Any?>) -> MyApi {
    override fun invoke(receiver: NoArgSimpleBindingKodein<Any?>): MyApi = MyApi.invoke()
}
