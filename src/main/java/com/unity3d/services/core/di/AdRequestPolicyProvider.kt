/*
 * Supplies a GetRequestPolicy from ServiceProvider.provideAdRequestPolicy. It passes the
 * SessionRepository that the registry resolves under an untagged key, and it does this lookup on
 * every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class AdRequestPolicyProvider(
    val registry: ServicesRegistry
) : () -> GetRequestPolicy {

    override fun invoke(): GetRequestPolicy {
        return ServiceProvider.provideAdRequestPolicy(
            sessionRepository = registry.resolveService(
                ServiceKey(
                    klass = SessionRepository::class
                )
            ) as SessionRepository
        )
    }
}
