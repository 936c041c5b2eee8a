package com.siemens.mp;

/**
 * Stand-in for the Siemens phone's API: thrown when the phone refuses an action.
 */
public class NotAllowedException extends Exception {
}
