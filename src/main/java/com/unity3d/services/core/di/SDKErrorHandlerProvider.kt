/*
 * Builds a coroutine exception handler through ServiceProvider.provideSDKErrorHandler from four
 * registry services: the ISDKDispatchers, the AlternativeFlowReader, the SendDiagnosticEvent
 * sender and the SDKMetricsSender. All four are resolved under untagged keys every time invoke
 * runs. The result is a plain CoroutineExceptionHandler, and SDKScopeProvider looks one up under
 * the sdk tag.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import kotlinx.coroutines.CoroutineExceptionHandler

internal class SDKErrorHandlerProvider(
    val registry: ServicesRegistry
) : () -> CoroutineExceptionHandler {

    override fun invoke(): CoroutineExceptionHandler {
        // Kotlin evaluates the arguments in order, so the dispatchers are resolved first. A lookup
        // or cast that throws stops the remaining lookups and the factory call.
        return ServiceProvider.provideSDKErrorHandler(
            dispatchers = registry.resolveService(
                ServiceKey(
                    klass = ISDKDispatchers::class
                )
            ) as ISDKDispatchers,
            alternativeFlowReader = registry.resolveService(
                ServiceKey(
                    klass = AlternativeFlowReader::class
                )
            ) as AlternativeFlowReader,
            sendDiagnostics = registry.resolveService(
                ServiceKey(
                    klass = SendDiagnosticEvent::class
                )
            ) as SendDiagnosticEvent,
            sdkMetricsSender = registry.resolveService(
                ServiceKey(
                    klass = SDKMetricsSender::class
                )
            ) as SDKMetricsSender
        )
    }
}
