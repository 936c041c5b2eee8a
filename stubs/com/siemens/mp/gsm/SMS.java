package com.siemens.mp.gsm;

import com.siemens.mp.NotAllowedException;

import java.io.IOException;

/**
 * Stand-in for the Siemens phone's SMS sender: prints the message instead of sending it.
 */
public class SMS {
	public SMS() {
	}

	public static void send(String number, String text) throws IOException, NotAllowedException {
		if (number == null || number.length() == 0) {
			throw new IOException("no phone number");
		}
		System.out.println("SMS to " + number + ":\n" + text);
	}
}
