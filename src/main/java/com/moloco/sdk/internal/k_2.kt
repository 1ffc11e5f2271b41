package com.moloco.sdk.internal

import com.moloco.sdk.publisher.MolocoAdError

/** An error inside the SDK, with the error the publisher is told. */
class k_2(val molocoAdError: MolocoAdError)
