/*
 * Hands creation of ExecuteAdViewerRequest to ServiceProvider, passing the dispatchers and HTTP
 * client resolved from the registry, so the request uses whichever HttpClient the registry
 * supplies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.network.core.HttpClient

internal class ExecuteAdViewerRequestProvider(private val registry: ServicesRegistry) : () -> ExecuteAdViewerRequest {
    override fun invoke(): ExecuteAdViewerRequest {
        return ServiceProvider.provideExecuteAdViewerRequest(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("", HttpClient::class))
        )
    }
}
