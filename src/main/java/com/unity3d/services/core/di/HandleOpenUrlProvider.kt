/*
 * Builds AndroidHandleOpenUrl around the Context resolved from the registry, so URL handling uses
 * whichever Context the registry holds rather than one fetched here.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.core.domain.AndroidHandleOpenUrl
import com.unity3d.ads.core.domain.HandleOpenUrl

internal class HandleOpenUrlProvider(private val registry: ServicesRegistry): () -> HandleOpenUrl {
    override fun invoke(): HandleOpenUrl {
        return AndroidHandleOpenUrl(
            registry.resolveService(ServiceKey("", Context::class))
        )
    }
}
