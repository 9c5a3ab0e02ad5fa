/*
 * Stand-in for the Easemob chat demo module (not served by any registry): the new-message
 * notifier that every screen resets in onResume. The stand-in never posts a notification, so
 * reset() has nothing to clear.
 */
package com.easemob.applib.controller;

public class HXNotifier {

    public void reset() {
        // 没有发出过通知，无需清除
    }
}
