/*
 * Creates a new BackgroundWorker on each invoke and gives it the Context that the registry
 * resolves under an untagged key.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.domain.work.BackgroundWorker

internal class BackgroundWorkerProvider(
    val registry: ServicesRegistry
) : () -> BackgroundWorker {

    override fun invoke(): BackgroundWorker {
        return BackgroundWorker(
            context = registry.resolveService(
                ServiceKey(
                    klass = Context::class
                )
            ) as Context
        )
    }
}
