package com.moloco.sdk.internal.services.config.handlers

/** A handler of remote config updates; the config service keeps its handlers but calls none yet. */
class RemoteConfigHandler
