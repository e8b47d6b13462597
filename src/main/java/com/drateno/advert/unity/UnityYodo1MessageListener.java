package com.drateno.advert.unity;

/**
 * Receives the messages that UnityYodo1SDK.unitySendMessage passes on to the Unity side.
 */
public interface UnityYodo1MessageListener {
    void unitySendMessage(String methodName, String callName, String param);
}
