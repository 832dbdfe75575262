/*
 * Builds a DynamicDeviceInfoDataSource through ServiceProvider from the registry's Context and
 * LifecycleCache. Both are looked up again on each invoke, so they must be registered before the
 * first call, and a missing or wrongly typed entry makes that call fail.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.services.core.lifecycle.LifecycleCache

internal class DynamicDeviceInfoDataSourceProvider(
    val registry: ServicesRegistry
) : () -> DynamicDeviceInfoDataSource {

    override fun invoke(): DynamicDeviceInfoDataSource {
        // Context and LifecycleCache are looked up at call time, both under keys that give no tag.
        return ServiceProvider.provideDynamicDeviceInfoDataSource(
            context = registry.resolveService(
                ServiceKey(
                    klass = Context::class
                )
            ) as Context,
            lifecycleCache = registry.resolveService(
                ServiceKey(
                    klass = LifecycleCache::class
                )
            ) as LifecycleCache
        )
    }
}
