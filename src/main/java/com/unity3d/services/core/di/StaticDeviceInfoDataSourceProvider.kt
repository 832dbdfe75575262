/*
 * Builds the StaticDeviceInfoDataSource through ServiceProvider from the Context, three
 * ByteStringDataSource entries and the AnalyticsDataSource, all looked up in the registry on each
 * invoke. The entries are tagged idfi.pb, auid.pb and glinfo.pb. The idfi.pb and auid.pb tags are
 * the same strings IdfiDataSourceProvider and AuidDataSourceProvider use for the DataStores they
 * wrap, so renaming a tag means changing it in both places.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource

internal class StaticDeviceInfoDataSourceProvider(
    val registry: ServicesRegistry
) : () -> StaticDeviceInfoDataSource {

    /**
     * Context and AnalyticsDataSource are keyed by type alone, with no tag, so whichever one is
     * registered untagged is the one used here.
     */
    override fun invoke(): StaticDeviceInfoDataSource {
        // The three data stores share one type and differ only by tag, so swapping two tags still
        // compiles but wires in the wrong file's data.
        return ServiceProvider.provideStaticDeviceInfoDataSource(
            context = registry.resolveService(
                ServiceKey(
                    klass = Context::class
                )
            ) as Context,
            idfiDataStore = registry.resolveService(
                ServiceKey(
                    tag = "idfi.pb",
                    klass = ByteStringDataSource::class
                )
            ) as ByteStringDataSource,
            auidDataStore = registry.resolveService(
                ServiceKey(
                    tag = "auid.pb",
                    klass = ByteStringDataSource::class
                )
            ) as ByteStringDataSource,
            glInfoDataStore = registry.resolveService(
                ServiceKey(
                    tag = "glinfo.pb",
                    klass = ByteStringDataSource::class
                )
            ) as ByteStringDataSource,
            analyticsDataSource = registry.resolveService(
                ServiceKey(
                    klass = AnalyticsDataSource::class
                )
            ) as AnalyticsDataSource
        )
    }
}
