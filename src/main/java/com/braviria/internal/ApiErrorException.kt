/*
 * Signals an API error, passing its message and HTTP status code on to AdException.
 */
package com.braviria.internal

internal class ApiErrorException(message: String, httpCode: Int) : AdException(message, httpCode)
