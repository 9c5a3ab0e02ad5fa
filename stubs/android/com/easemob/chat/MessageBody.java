/*
 * Stand-in for the Easemob chat SDK (not served by any registry): the base type of a message's
 * body, as returned by EMMessage.getBody(); TextMessageBody is the only kind the app sends.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
