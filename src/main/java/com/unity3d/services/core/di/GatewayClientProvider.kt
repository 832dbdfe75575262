/*
 * Assembles a GatewayClient through ServiceProvider.provideGatewayClient from three registry
 * services: the HttpClient, the HandleGatewayUniversalResponse handler and the SendDiagnosticEvent
 * sender. Each one is resolved under an untagged key every time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.network.core.HttpClient

internal class GatewayClientProvider(
    val registry: ServicesRegistry
) : () -> GatewayClient {

    override fun invoke(): GatewayClient {
        // Kotlin evaluates the arguments in order, so all three lookups finish before the factory
        // runs. A lookup or cast that throws stops construction before provideGatewayClient is
        // called.
        return ServiceProvider.provideGatewayClient(
            httpClient = registry.resolveService(
                ServiceKey(
                    klass = HttpClient::class
                )
            ) as HttpClient,
            handleGatewayUniversalResponse = registry.resolveService(
                ServiceKey(
                    klass = HandleGatewayUniversalResponse::class
                )
            ) as HandleGatewayUniversalResponse,
            sendDiagnosticEvent = registry.resolveService(
                ServiceKey(
                    klass = SendDiagnosticEvent::class
                )
            ) as SendDiagnosticEvent
        )
    }
}
