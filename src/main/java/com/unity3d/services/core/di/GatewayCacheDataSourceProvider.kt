/*
 * Wraps the DataStore registered under the gateway_cache.pb tag in a ByteStringDataSource through
 * ServiceProvider.provideByteStringDataSource, and resolves the store on each invoke.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore
import com.google.protobuf.ByteString
import com.unity3d.ads.core.data.datasource.ByteStringDataSource

internal class GatewayCacheDataSourceProvider(
    val registry: ServicesRegistry
) : () -> ByteStringDataSource {

    override fun invoke(): ByteStringDataSource {
        // This uses the same factory as the other ByteString data sources, and only the DataStore
        // tag tells them apart.
        return ServiceProvider.provideByteStringDataSource(
            dataStore = registry.resolveService(
                ServiceKey(
                    tag = "gateway_cache.pb",
                    klass = DataStore::class
                )
            ) as DataStore<ByteString>
        )
    }
}
