// Stand-in for SK planet's IAP plugin (a billing service that can't be had here): the body of an answer.
package com.skplanet.dodo;

public class IapResponse {

    private final String content;

    public IapResponse(String content) {
        this.content = content;
    }

    public int getContentLength() {
        return content.length();
    }

    public String getContentToString() {
        return content;
    }
}
