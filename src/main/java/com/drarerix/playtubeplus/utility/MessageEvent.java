/*
 * Pairs an action string with any payload object, both public and mutable.
 */
package com.drarerix.playtubeplus.utility;

public class MessageEvent {
    public String action;
    public Object object;

    public MessageEvent(String action, Object object) {
        this.action = action;
        this.object = object;
    }
}
