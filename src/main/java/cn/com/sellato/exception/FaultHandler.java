/*
 * Turns a two-character fault kind into a four-digit event code and raises it through
 * EventsHandler. Two lookup tables exist: doFaultEvent gives 3xxx, 4xxx, 5xxx and 8xxx codes, and
 * doFaultEventP31 gives 9xxx codes. Both pass through recordEvent, which keeps the code in one
 * static slot that the whole class shares, across every port and caller. removeFaultEvent later
 * withdraws that one remembered code and empties the slot, so a code can only be removed after a
 * record call has stored it.
 */
package cn.com.sellato.exception;

public class FaultHandler {
    /**
     * Holds the code from the latest recordEvent call, or null before any call and after
     * removeFaultEvent. There is one slot for all ports, so each new record overwrites the
     * previous code.
     */
    private static String faultEvent;

    /**
     * Matching is exact and case-sensitive, so "1a" finds nothing while "1B" gives "3037". A kind
     * outside the table records nothing and leaves faultEvent unchanged. A null kind throws
     * NullPointerException, because equals is called on it.
     */
    public static void doFaultEvent(String faultKind, String portName, String ptid) {
      // Kinds do not map in sequence. "01" to "25" run 3021 to 3043 with no codes for "07" to "10"
      // or "1D" to "20"; later kinds jump to 4xxx, 5xxx and 8xxx codes, except "41" to "47" (but
      // "43"), which give 3044 to 3047, 3068 and 3069.
      if (faultKind.equals("01"))
        recordEvent(portName, ptid, "3021");
      else if (faultKind.equals("02"))
        recordEvent(portName, ptid, "3022"); 
      else if (faultKind.equals("03"))
        recordEvent(portName, ptid, "3023"); 
      else if (faultKind.equals("04"))
        recordEvent(portName, ptid, "3024"); 
      else if (faultKind.equals("05"))
        recordEvent(portName, ptid, "3025"); 
      else if (faultKind.equals("06"))
        recordEvent(portName, ptid, "3026"); 
      else if (faultKind.equals("11"))
        recordEvent(portName, ptid, "3027"); 
      else if (faultKind.equals("12"))
        recordEvent(portName, ptid, "3028"); 
      else if (faultKind.equals("13"))
        recordEvent(portName, ptid, "3029"); 
      else if (faultKind.equals("14"))
        recordEvent(portName, ptid, "3030"); 
      else if (faultKind.equals("15"))
        recordEvent(portName, ptid, "3031"); 
      else if (faultKind.equals("16"))
        recordEvent(portName, ptid, "3032"); 
      else if (faultKind.equals("17"))
        recordEvent(portName, ptid, "3033"); 
      else if (faultKind.equals("18"))
        recordEvent(portName, ptid, "3034"); 
      else if (faultKind.equals("19"))
        recordEvent(portName, ptid, "3035"); 
      else if (faultKind.equals("1A"))
        recordEvent(portName, ptid, "3036"); 
      else if (faultKind.equals("1B"))
        recordEvent(portName, ptid, "3037"); 
      else if (faultKind.equals("1C"))
        recordEvent(portName, ptid, "3038"); 
      else if (faultKind.equals("21"))
        recordEvent(portName, ptid, "3039"); 
      else if (faultKind.equals("22"))
        recordEvent(portName, ptid, "3040"); 
      else if (faultKind.equals("23"))
        recordEvent(portName, ptid, "3041"); 
      else if (faultKind.equals("24"))
        recordEvent(portName, ptid, "3042"); 
      else if (faultKind.equals("25"))
        recordEvent(portName, ptid, "3043"); 
      else if (faultKind.equals("26"))
        recordEvent(portName, ptid, "4005"); 
      else if (faultKind.equals("27"))
        recordEvent(portName, ptid, "4007"); 
      else if (faultKind.equals("28"))
        recordEvent(portName, ptid, "4008"); 
      else if (faultKind.equals("29"))
        recordEvent(portName, ptid, "4018"); 
      else if (faultKind.equals("31"))
        recordEvent(portName, ptid, "8027"); 
      else if (faultKind.equals("32"))
        recordEvent(portName, ptid, "8028"); 
      else if (faultKind.equals("33"))
        recordEvent(portName, ptid, "8029"); 
      else if (faultKind.equals("34"))
        recordEvent(portName, ptid, "8030"); 
      else if (faultKind.equals("35"))
        recordEvent(portName, ptid, "8031"); 
      else if (faultKind.equals("36"))
        recordEvent(portName, ptid, "5001"); 
      else if (faultKind.equals("41"))
        recordEvent(portName, ptid, "3044"); 
      else if (faultKind.equals("42"))
        recordEvent(portName, ptid, "3045"); 
      else if (faultKind.equals("43"))
        recordEvent(portName, ptid, "5003"); 
      else if (faultKind.equals("44"))
        recordEvent(portName, ptid, "3046"); 
      else if (faultKind.equals("45"))
        recordEvent(portName, ptid, "3047"); 
      else if (faultKind.equals("46"))
        recordEvent(portName, ptid, "3068"); 
      else if (faultKind.equals("47")) {
        recordEvent(portName, ptid, "3069");
      }
    }

    /**
     * Each code is 9000 plus the kind read as a decimal number, so "07" gives 9007 and "55" gives
     * 9055. Kinds "11" to "50", and anything else, record nothing and leave faultEvent unchanged.
     */
    public static void doFaultEventP31(String faultKind, String portName, String ptid) {
      if (faultKind.equals("01"))
        recordEvent(portName, ptid, "9001"); 
      else if (faultKind.equals("02"))
        recordEvent(portName, ptid, "9002"); 
      else if (faultKind.equals("03"))
        recordEvent(portName, ptid, "9003"); 
      else if (faultKind.equals("04"))
        recordEvent(portName, ptid, "9004"); 
      else if (faultKind.equals("05"))
        recordEvent(portName, ptid, "9005"); 
      else if (faultKind.equals("06"))
        recordEvent(portName, ptid, "9006"); 
      else if (faultKind.equals("07"))
        recordEvent(portName, ptid, "9007"); 
      else if (faultKind.equals("08"))
        recordEvent(portName, ptid, "9008"); 
      else if (faultKind.equals("09"))
        recordEvent(portName, ptid, "9009"); 
      else if (faultKind.equals("10"))
        recordEvent(portName, ptid, "9010"); 
      else if (faultKind.equals("51"))
        recordEvent(portName, ptid, "9051"); 
      else if (faultKind.equals("52"))
        recordEvent(portName, ptid, "9052"); 
      else if (faultKind.equals("53"))
        recordEvent(portName, ptid, "9053"); 
      else if (faultKind.equals("54"))
        recordEvent(portName, ptid, "9054"); 
      else if (faultKind.equals("55"))
        recordEvent(portName, ptid, "9055"); 
      else if (faultKind.equals("56"))
        recordEvent(portName, ptid, "9056"); 
      else if (faultKind.equals("57"))
        recordEvent(portName, ptid, "9057"); 
      else if (faultKind.equals("58"))
        recordEvent(portName, ptid, "9058"); 
      else if (faultKind.equals("59"))
        recordEvent(portName, ptid, "9059"); 
    }

    /**
     * The code is stored before handleEvent runs, so removeFaultEvent can find it afterwards; if
     * handleEvent throws, the field already holds the new code.
     */
    private static final void recordEvent(String portName, String ptid, String eventCode) {
      faultEvent = eventCode;
      EventsHandler.handleEvent(portName, eventCode, ptid, true);
    }

    /**
     * Removes the one code held in faultEvent under the given portName, whichever port that code
     * was recorded for.
     */
    public static final void removeFaultEvent(String portName) {
      // Skips the call to removeEvent when nothing has been recorded, so it never receives a null
      // code.
      if (faultEvent != null) {
        EventsHandler.removeEvent(portName, faultEvent);
      }
      // Cleared in every case, so a second call in a row does nothing.
      faultEvent = null;
    }
}
