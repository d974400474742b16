package com.dalveno.generic.exception;

public class ApiStatusException extends GenericException {
  public ApiStatusException(String error) {
    super(error);
  }
}
