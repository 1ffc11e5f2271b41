package v4;

/**
 * A value made on first use and kept: the lazy holder the SDKs' static fields and components share.
 */
public interface ServiceHolder extends kotlin.Lazy<Object> {
}
