/*
 * Builds an AlternativeFlowReader on the JsonStorage that the registry holds under the PUBLIC
 * storage-type tag, and repeats that lookup each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.services.core.device.StorageManager
import com.unity3d.services.core.misc.JsonStorage

internal class AlternativeFlowReaderProvider(
    val registry: ServicesRegistry
) : () -> AlternativeFlowReader {

    override fun invoke(): AlternativeFlowReader {
        // The tag is the enum constant's name string, so the lookup matches only an entry
        // registered with that same name.
        return AlternativeFlowReader(
            storage = registry.resolveService(
                ServiceKey(
                    tag = StorageManager.StorageType.PUBLIC.name,
                    klass = JsonStorage::class
                )
            ) as JsonStorage
        )
    }
}
