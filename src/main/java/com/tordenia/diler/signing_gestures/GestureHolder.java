/*
 * Pairs a gesture with its stored command name and derives a shorter display name, while getNaam1
 * keeps the raw name for matching.
 */
package com.tordenia.diler.signing_gestures;

import android.gesture.Gesture;

public class GestureHolder {

	private Gesture gesture;
	private String gestureNaam;
	private String gestureNaam1;
	
	public GestureHolder (Gesture gesture, String naam){
		
		this.gesture = gesture;
		// By default the display name is the text before the first "@@@@", e.g.
		// "Maps@@@@com.example" shows "Maps".
		String[] p = naam.split("@@@@");
		gestureNaam = p[0];
		gestureNaam1 = naam;

		String s = naam;

		if (s.startsWith("open_contacts")){
			String[] x = s.split("open_contacts");

			String[] x1 = x[1].split("####");
			// The contact label after "####" is shown, e.g. "open_contacts5551234####Ann" becomes
			// "Call Ann".
			s = "Call " + x1[1];

			gestureNaam = s;
		}
		if (s.startsWith("open_message_for_contacts")){
			String[] x = s.split("open_message_for_contacts");

			String[] x1 = x[1].split("####");
			s = "Message " + x1[1];

			gestureNaam = s;
		}
		// The test runs on s, which earlier branches may already have rewritten.
		if (s.endsWith("whatsapp.net")){
			String[] p1 = s.split("!@#");
			s = "WhatsApp " + p1[0];
			gestureNaam = s;
		}
	}
	
	public Gesture getGesture() {
		return gesture;
	}
	
	public void setGesture(Gesture gesture) {
		this.gesture = gesture;
	}
	
	public String getNaam() {
		return gestureNaam;
	}
	public String getNaam1(){
		return gestureNaam1;
	}
	
	public void setNaam(String s) {
		this.gestureNaam = s;
	}
	
}
