package com.moloco.sdk.internal

import com.moloco.sdk.publisher.MolocoAdError

/** An error inside the SDK, with the error the publisher is told. */
class MolocoInternalAdError(val molocoAdError: MolocoAdError)
