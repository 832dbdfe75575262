/*
 * Supplies a GetRequestPolicy from ServiceProvider.provideOtherRequestPolicy. It passes the
 * SessionRepository that the registry resolves under an untagged key each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class OtherRequestPolicyProvider(
    val registry: ServicesRegistry
) : () -> GetRequestPolicy {

    override fun invoke(): GetRequestPolicy {
        // Only the factory method separates this provider from the other request-policy providers.
        return ServiceProvider.provideOtherRequestPolicy(
            sessionRepository = registry.resolveService(
                ServiceKey(
                    klass = SessionRepository::class
                )
            ) as SessionRepository
        )
    }
}
