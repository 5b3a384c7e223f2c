// Stand-in for the Facebook Audience Network ad error (obfuscated name c): an error with a message.
package com.facebook.ads;

public class c {

    private final String message;

    public c(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
