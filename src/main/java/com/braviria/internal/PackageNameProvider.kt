/*
 * Returns the application package name from the SDK components' context on every call.
 */
package com.braviria.internal

internal class PackageNameProvider(
    private val sdkComponents: SdkComponents,
) : () -> String {
    override operator fun invoke() = sdkComponents.context.packageName
}
