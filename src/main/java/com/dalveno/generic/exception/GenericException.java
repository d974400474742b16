package com.dalveno.generic.exception;

public class GenericException extends Exception {
    public GenericException(String message) {
        super(message);
    }
}
