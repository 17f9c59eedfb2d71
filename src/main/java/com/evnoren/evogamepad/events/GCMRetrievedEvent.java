/*
 * Carries one registration id string, set once by the constructor.
 */
package com.evnoren.evogamepad.events;

public class GCMRetrievedEvent {
	private String registrationId;

	public GCMRetrievedEvent(String registrationId) {
		this.registrationId = registrationId;
	}
}
