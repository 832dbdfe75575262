/*
 * Constructs a TopicsService with the application Context from ClientProperties, dispatchers
 * resolved from the registry, and the shared webViewEventSender, mirroring how MeasurementsService
 * is built.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.topics.TopicsService
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.properties.ClientProperties
import com.unity3d.services.core.webview.bridge.SharedInstances

internal class TopicsServiceProvider(private val registry: ServicesRegistry) : () -> TopicsService {
    override fun invoke(): TopicsService {
        return TopicsService(
            ClientProperties.getApplicationContext(),
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            SharedInstances.webViewEventSender
        )
    }
}
