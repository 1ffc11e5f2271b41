package com.braviria;

/**
 * Local settings of the SDK; each one left null gives way to the remote config and then to the
 * SDK's default (see ConfigResolver).
 */
public final class BraviriaConfig {
	/**
	 * Volatile, so a value set on one thread is seen by later reads on any other; null means
	 * unset.
	 */
	private volatile String apiHost;
	private volatile String apiUrlPrefix;
	/**
	 * Boolean and Long rather than primitives, so null can mean unset.
	 */
	private volatile Boolean debugEnabled;
	private volatile Long prefetchTimeout;
	private volatile Long sessionTimeout;

	public String getApiHost() { return apiHost; }

	public void setApiHost(String apiHost) { this.apiHost = apiHost; }

	public String getApiUrlPrefix() { return apiUrlPrefix; }

	public void setApiUrlPrefix(String apiUrlPrefix) { this.apiUrlPrefix = apiUrlPrefix; }

	public Boolean getDebugEnabled() { return debugEnabled; }

	public void setDebugEnabled(Boolean debugEnabled) { this.debugEnabled = debugEnabled; }

	public Long getPrefetchTimeout() { return prefetchTimeout; }

	public void setPrefetchTimeout(Long prefetchTimeout) { this.prefetchTimeout = prefetchTimeout; }

	public Long getSessionTimeout() { return sessionTimeout; }

	public void setSessionTimeout(Long sessionTimeout) { this.sessionTimeout = sessionTimeout; }
}
