/*
 * Stand-in for the Fyber SDK, which can't be had here and is not rebuilt: a failed ad request.
 */
package com.fyber.requesters;

public class RequestError {
    private final String description;

    public RequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
