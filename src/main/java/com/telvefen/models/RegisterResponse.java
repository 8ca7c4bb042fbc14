package com.telvefen.models;

/**
 * The same {success, message} answer as ApiResponse.
 */
public class RegisterResponse extends ApiResponse {
}
