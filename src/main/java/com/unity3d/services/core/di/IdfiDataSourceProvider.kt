/*
 * Wraps the DataStore registered under the idfi.pb tag in a ByteStringDataSource through
 * ServiceProvider.provideByteStringDataSource, and resolves it on every invoke.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore
import com.google.protobuf.ByteString
import com.unity3d.ads.core.data.datasource.ByteStringDataSource

internal class IdfiDataSourceProvider(
    val registry: ServicesRegistry
) : () -> ByteStringDataSource {

    override fun invoke(): ByteStringDataSource {
        // Erasure means the cast verifies only DataStore, not its ByteString element type.
        return ServiceProvider.provideByteStringDataSource(
            dataStore = registry.resolveService(
                ServiceKey(
                    tag = "idfi.pb",
                    klass = DataStore::class
            )
            ) as DataStore<ByteString>
        )
    }
}
