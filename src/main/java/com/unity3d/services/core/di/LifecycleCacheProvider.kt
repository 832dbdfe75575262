/*
 * Singleton factory that returns ServiceProvider.provideLifeCycleCache and makes no registry
 * lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.lifecycle.LifecycleCache

internal object LifecycleCacheProvider : () -> LifecycleCache {

    override fun invoke(): LifecycleCache {
        return ServiceProvider.provideLifeCycleCache()
    }
}
