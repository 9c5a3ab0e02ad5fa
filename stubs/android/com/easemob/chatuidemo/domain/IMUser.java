/*
 * Stand-in for the Easemob chat demo module (not served by any registry): a chat contact. The app
 * uses it only as the value type of the contact map, so it has no members.
 */
package com.easemob.chatuidemo.domain;

public class IMUser {
}
