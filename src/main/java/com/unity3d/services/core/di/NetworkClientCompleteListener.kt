/*
 * Resumes a coroutine that is waiting for an HttpClient once a Google Play services Task finishes;
 * the task's result value is never read, only whether it succeeded, and both clients receive the
 * same dispatchers.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.network.core.CronetClient
import com.unity3d.services.core.network.core.HttpClient
import com.unity3d.services.core.network.core.OkHttp3Client
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import okhttp3.OkHttpClient
import org.chromium.net.CronetEngine

internal class NetworkClientCompleteListener<TResult>(
    private val context: Context,
    private val continuation: CancellableContinuation<HttpClient>,
    private val dispatchers: ISDKDispatchers
) : OnCompleteListener<TResult> {
    // Uses Cronet when the task succeeded, otherwise falls back to OkHttp
    override fun onComplete(task: Task<TResult>) {
        if (task.isSuccessful) {
            // The disk HTTP cache is capped at 5242880 bytes (5 MiB) under the app's files
            // directory, which Cronet needs as storage path for a disk cache; QUIC is enabled with
            // a port 443 hint for the gateway host.
            val cronetEngine = CronetEngine.Builder(context)
                .setStoragePath(context.filesDir.absolutePath)
                .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISK, 5242880L)
                .enableQuic(true)
                .addQuicHint("gateway.unityads.unity3d.com", 443, 443)
                .build()

            // The continuation is resumed once per completion, handing the waiting caller the
            // built client.
            continuation.resume(CronetClient(cronetEngine, dispatchers))
        } else {
            // The fallback uses a default OkHttpClient with no custom timeouts, cache or
            // interceptors.
            val okHttpClient = OkHttpClient()

            continuation.resume(OkHttp3Client(dispatchers, okHttpClient))
        }
    }
}
