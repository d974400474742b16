package com.dalveno.generic.exception;

public class ApiException2 extends GenericException {
  public ApiException2(String error) {
    super(error);
  }
}
