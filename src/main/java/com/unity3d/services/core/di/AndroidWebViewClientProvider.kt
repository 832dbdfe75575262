/*
 * Singleton factory that delegates to ServiceProvider.provideAndroidWebViewClient and makes no
 * registry lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AndroidWebViewClient

internal object AndroidWebViewClientProvider : () -> AndroidWebViewClient {

    override fun invoke(): AndroidWebViewClient = ServiceProvider.provideAndroidWebViewClient()

}
