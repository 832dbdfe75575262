/*
 * Constructs a MeasurementsService from three sources: the application Context read straight from
 * ClientProperties, the dispatchers resolved from the registry, and the shared webViewEventSender.
 * Only the dispatchers come through the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.measurements.MeasurementsService
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.properties.ClientProperties
import com.unity3d.services.core.webview.bridge.SharedInstances

internal class MeasurementsServiceProvider(private val registry: ServicesRegistry) : () -> MeasurementsService {
    override fun invoke(): MeasurementsService {
        return MeasurementsService(
            ClientProperties.getApplicationContext(),
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            SharedInstances.webViewEventSender
        )
    }
}
