/* Stand-in for DT Exchange's video content controller (an ad service's SDK, not served). */
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController
{
}
