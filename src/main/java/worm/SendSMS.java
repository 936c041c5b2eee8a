package worm;

import com.siemens.mp.gsm.SMS;

/**
 * Adds no behaviour; it is only instantiated before each SMS is sent.
 */
class SendSMS extends SMS {
	public SendSMS() {
	}
}
