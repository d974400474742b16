/*
 * ApiStatusException whose message always reads "Response [debugMsg]: null", optionally followed
 * by a user message; the no-argument form leaves the brackets empty.
 */
package com.dalveno.generic.exception;

public class ResponseException extends ApiStatusException {
  public ResponseException() {
    this("");
  }

  public ResponseException(String debugMsg) {
    super(String.format("Response [%s]: null", debugMsg));
  }

  public ResponseException(String debugMsg, String userMsg) {
    super(String.format("Response [%s]: null. %s", debugMsg, userMsg));
  }
}
