/*
 * Produces a DataMigration over DataContent through ServiceProvider, giving it the
 * GetOpenGLRendererInfo use case resolved from the registry on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import u.DataMigration
import unnamed.DataContent

internal class FetchGLInfoDataMigrationProvider(private val registry: ServicesRegistry) : () -> DataMigration<DataContent> {
    override fun invoke(): DataMigration<DataContent> {
        return ServiceProvider.provideFetchGLInfoDataMigration(registry.resolveService(ServiceKey("", GetOpenGLRendererInfo::class)))
    }
}
