/*
 * Request body that pairs a post title with its description; both are fixed at construction and
 * have no getters.
 */
package com.telvefen.models;

public class CreatePostBody {
    private final String title;
    private final String description;

    public CreatePostBody(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
