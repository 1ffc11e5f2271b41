/*
 * Stand-in for the Helpshift SDK's error of a failed install.
 */
package com.helpshift.exceptions;

public class InstallException extends Exception
{
    public InstallException(String message)
    {
        super(message);
    }
}
