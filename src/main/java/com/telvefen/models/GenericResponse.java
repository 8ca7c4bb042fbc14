/*
 * Response body with a success flag and a message, exposed only through getters.
 */
package com.telvefen.models;

public class GenericResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
}
