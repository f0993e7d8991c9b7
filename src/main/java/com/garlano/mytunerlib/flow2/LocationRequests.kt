package com.garlano.mytunerlib.flow2

import com.garlano.mytunerlib.location.provider.request.LocationRequestParams

/** The request [LocationRepositoryImpl] starts with when it has the location provider: balanced power. */
internal val LocationRequestNetworkNormal = LocationRequestParams(291383L, 0f, 102, 291383L, 0L, null, null)

/** The request it starts with otherwise: passive, fixes other apps asked for. */
internal val LocationRequestPassivePowerSave = LocationRequestParams(291383L, 0f, 105, 291383L, 0L, null, null)
