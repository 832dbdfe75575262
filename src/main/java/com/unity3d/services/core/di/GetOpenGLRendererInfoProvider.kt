/*
 * Creates GetOpenGLRendererInfo through ServiceProvider, with the SessionRepository resolved from
 * the registry as its only input, looked up on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo

internal class GetOpenGLRendererInfoProvider(private val registry: ServicesRegistry) : () -> GetOpenGLRendererInfo {
    override fun invoke(): GetOpenGLRendererInfo {
        return ServiceProvider.provideGetOpenGLRendererInfo(registry.resolveService(ServiceKey("", SessionRepository::class)))
    }
}
