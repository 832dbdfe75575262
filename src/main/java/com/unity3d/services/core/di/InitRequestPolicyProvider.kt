/*
 * Supplies a GetRequestPolicy from ServiceProvider.provideInitRequestPolicy. It passes the
 * SessionRepository that the registry resolves under an untagged key each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetRequestPolicy

internal class InitRequestPolicyProvider(
    val registry: ServicesRegistry
) : () -> GetRequestPolicy {

    /**
     * The key matches the one used by the other request-policy providers, and only the factory
     * method differs.
     */
    override fun invoke(): GetRequestPolicy {
        return ServiceProvider.provideInitRequestPolicy(
            sessionRepository = registry.resolveService(
                ServiceKey(
                    klass = SessionRepository::class
                )
            ) as SessionRepository
        )
    }
}
