/*
 * Stand-in for the Easemob chat SDK (not served by any registry): a chat message, kept in memory.
 * createSendMessage stamps the creation time and the sender (the account logged in at that
 * moment, null when none); setReceipt names the receiver; EMChatManager.sendMessage marks it sent.
 * Attributes are the boolean flags the app sets ("is_notification", "is_gift").
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT
    }

    private final Type type;
    private final long msgTime;
    private final String from;
    private String to;
    private MessageBody body;
    private final Map<String, Boolean> attributes = new HashMap<String, Boolean>();
    /** Set by EMChatManager.sendMessage. */
    volatile boolean sent;

    private EMMessage(Type type, String from) {
        this.type = type;
        this.from = from;
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, EMChatManager.getInstance().getCurrentUser());
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public synchronized void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public synchronized boolean getBooleanAttribute(String key, boolean defaultValue) {
        Boolean value = attributes.get(key);
        return value != null ? value : defaultValue;
    }
}
