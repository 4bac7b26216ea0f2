/*
 * Empty public class with no fields, methods or behaviour.
 */
package com.tordenia.diler.signing_gestures;

public class statusBarClass {

}
