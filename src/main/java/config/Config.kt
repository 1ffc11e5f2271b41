package config

/** A manager's mediation configuration as the registry holds it (ConfigHolder): the RemoteConfig. */
interface Config
