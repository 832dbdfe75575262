/*
 * Builds a GameServerIdReader over the JsonStorage registered under the PUBLIC storage tag. It is
 * looked up again on each invoke, and a missing or wrongly typed entry fails the call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.services.core.device.StorageManager
import com.unity3d.services.core.misc.JsonStorage

internal class GameServerIdReaderProvider(
    val registry: ServicesRegistry
) : () -> GameServerIdReader {

    override fun invoke(): GameServerIdReader {
        return GameServerIdReader(
            storage = registry.resolveService(
                ServiceKey(
                    tag = StorageManager.StorageType.PUBLIC.name,
                    klass = JsonStorage::class
                )
            ) as JsonStorage
        )
    }
}
