/*
 * Builds the SDK coroutine scope through ServiceProvider.provideSDKScope from two registry
 * entries: the ISDKDispatchers and the CoroutineExceptionHandler stored under the sdk tag.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

internal class SDKScopeProvider(
    val registry: ServicesRegistry
) : () -> CoroutineScope {

    override fun invoke(): CoroutineScope {
        // The handler key carries a tag but the dispatchers key does not. The handler must
        // therefore be registered with that exact tag string for this lookup to match.
        return ServiceProvider.provideSDKScope(
            dispatchers = registry.resolveService(
                ServiceKey(
                    klass = ISDKDispatchers::class
                )
            ) as ISDKDispatchers,
            errorHandler = registry.resolveService(
                ServiceKey(
                    tag = "sdk",
                    klass = CoroutineExceptionHandler::class
                )
            ) as CoroutineExceptionHandler
        )
    }
}
