package com.dalveno.generic.exception;

public class ResponseException extends ApiException2 {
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
