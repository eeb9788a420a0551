package fileBIN;

import ralretec.UP;

/**
 * Handles zone data inside raw bytes.
 */
public class Raw {
	
	/**
	 * Get information on what zone owns this object. 
	 *
	 * @param hackedRaw - Array of bytes with the raw data.
	 * @return Byte - Byte value of zone number (id).
	 */
	public static byte getZoneOwner(byte [] hackedRaw){
		// Reads the owner byte at offset 12, so the array must hold at least 13 bytes.
		return hackedRaw [12];
	}

	/**
	 * Set information on what zone owns this object for a given object.
	 *
	 * @param hackedRaw - Array of bytes with original raw data.
	 * @param zoneNumber - New byte value to be set as zone owner number (id). 
	 */
	public static void setZoneOwner(byte [] hackedRaw, byte zoneNumber){
		hackedRaw [12] = zoneNumber;
	}
	
	/**
	 * Change zone of a raw bytes array.
	 *
	 * @param buffer - Array of bytes with original raw data.
	 * @param newNumber - Byte value to change with.
	 */
	public static void setZoneNumber(byte [] buffer, byte newNumber){
		// raw must be from a zone
		buffer[4]= newNumber;
		// transform to text view for easier handling
		String stringNumber= (newNumber + 1) +"";
		// The text form is newNumber + 1 written as two zero-padded digits: 2 gives "03" and 11
		// gives "12". A result of three or more characters only raises a prompt, and both digits
		// then stay '0'. Offset 4 is already written by then.
		char lowDigit='0';
		char highDigit='0';	
		if (stringNumber.length()==1)  /* number is less than 10, one digit to be written */ 
					lowDigit=stringNumber.charAt(0);
		else if (stringNumber.length()==2){ /* number is between 10 and 99, two digits to be written */
					lowDigit=stringNumber.charAt(1);
					highDigit=stringNumber.charAt(0);
		} else UP.promptErr ("Raw.setZoneNumber(): newNumber is "+newNumber);
		
		
		//write it to the 3 different places
			buffer[30]=(byte) highDigit;
			// The same two digits go to three fixed positions, so the buffer must hold at least 67
			// bytes.
			buffer[31]=(byte) lowDigit;
			buffer[45]=(byte) highDigit;
			buffer[46]=(byte) lowDigit;
			buffer[65]=(byte) highDigit;
			buffer[66]=(byte) lowDigit;
	}
	
	/**
	 * Get the zone number (id).
	 *
	 * @param buffer - Array of bytes with zone data.
	 * @return Byte - Byte value of zone number (id).
	 */
	public static byte getZoneNumber(byte [] buffer){
		// Returns the 0-based byte at offset 4. The text copies written by setZoneNumber show this
		// value plus one.
		return buffer[4];
	}
}
