/*
 * Shared string key names. SplashScreen stores the three booking numbers and the marquee text
 * under KEY_MOB1, KEY_MOB2, KEY_MOB3 and KEY_MARQUEE.
 */
package com.example.liverates;

public class constants {
	
	

	public static String KEY_ISDISPLAY_GEN = "isdisp",KEY_ISDISPLAY_COMEX = "isdspcomex",KEY_DISPLAY_MSG = "displaymsg";
	public static String USER_ISOTP = "isotp", USER_CLIANTID = "cliantid",USER_OTP = "otp", USER_MAC = "mac";
	
	public static String KEY_MOB1="mob1",KEY_MOB2="mob2",KEY_MOB3="mob3",KEY_MARQUEE="marque";
	 
	public static String CN_OFFADD="offadd",CN_CONPER="contactperson",CN_EMAILID="email",CN_CONTACT="contact";

}
