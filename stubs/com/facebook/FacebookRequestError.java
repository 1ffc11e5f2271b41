/*
 * Stand-in for the Facebook SDK's error of a Graph API request.
 */
package com.facebook;

public class FacebookRequestError
{
    private final String errorMessage;

    public FacebookRequestError(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }
}
