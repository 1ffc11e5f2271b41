/*
 * Builds an error message naming the placement whose ad start signal failed.
 */
package com.braviria.internal

class AdStartSignalErrorMessage(
  val placement: String,
) :() ->String {

  override fun invoke(): String {
    return "Couldn't create ad start signal for $placement"
  }
}
