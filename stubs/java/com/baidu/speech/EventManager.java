// Stand-in for the speech SDK's EventManager (com.baidu.speech): takes commands, reports events.
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
