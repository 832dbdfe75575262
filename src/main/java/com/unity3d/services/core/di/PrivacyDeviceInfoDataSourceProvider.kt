/*
 * Builds a PrivacyDeviceInfoDataSource through ServiceProvider.providePrivacyDeviceInfoDataSource.
 * It passes the Context that the registry resolves under an untagged key on each invoke.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource

internal class PrivacyDeviceInfoDataSourceProvider(
    val registry: ServicesRegistry
) : () -> PrivacyDeviceInfoDataSource {

    override fun invoke(): PrivacyDeviceInfoDataSource {
        // The cast throws ClassCastException if the untagged Context entry holds another type.
        return ServiceProvider.providePrivacyDeviceInfoDataSource(
            context = registry.resolveService(
                ServiceKey(
                    klass = Context::class
                )
            ) as Context
        )
    }
}
