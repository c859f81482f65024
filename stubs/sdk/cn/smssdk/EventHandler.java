/*
 * Stand-in for Mob's SMSSDK (not served by any registry reachable here): the callback that
 * SMSSDK answers on. Only the members the app calls.
 */
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
