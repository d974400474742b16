/*
 * IOException subclass for lost connectivity, carrying either a default user-facing message or a
 * caller-supplied one.
 */
package com.dalveno.generic.exception;

import java.io.IOException;

public class NoInternetException extends IOException {
  public NoInternetException() {
    this("No Internet Connectivity. Please check your Wifi or Data connection.");
  }

  public NoInternetException(String msg) {
    super(msg);
  }
}
