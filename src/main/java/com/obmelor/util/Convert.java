/*
 * Holds unit-conversion constants and static helpers for angles, distances, speeds and time spans.
 * Each helper multiplies or divides by the constants declared above it. The angle helpers fold
 * values into fixed ranges by adding or subtracting whole turns, and the compass and Cartesian
 * helpers are built on them. Two text helpers parse and format durations made of day, hour, minute
 * and second tokens, and main runs sample strings through both.
 */
package com.obmelor.util;

import java.util.StringTokenizer;

public final class Convert
{
    /**
     * The private constructor keeps the class from being instantiated; every other member is
     * static.
     */
    private Convert() {}

    // self-explanatory constants

    public static final double NM_PER_DEGREE     = 60.0;
    /**
     * Derived by division from NM_PER_DEGREE, so one nautical mile is one minute of arc and
     * nmToDegrees(60) returns 1.
     */
    public static final double DEGREES_PER_NM    = 1.0/NM_PER_DEGREE;
    public static final double NM_PER_KM         = 0.53989;
    public static final double KM_PER_NM         = 1.852229157791402;
    public static final double MILES_PER_KM      = 0.62137;
    public static final double KM_PER_MILE       = 1.6093470878864444;

    public static final double INCHES_PER_METER  = 39.370079;
    public static final double METERS_PER_INCH = 0.025399999832360003;

    public static final double FEET_PER_METER    = 3.2808;
    public static final double METER_PER_FOOT  = 0.30480370641307;

    public static final double YARD_PER_METER    = 1.0936;
    public static final double METER_PER_YARD  = 0.91441111923921;

    public static final double METER_PER_KM = 1000.0;
    public static final double KM_PER_METER = 1.0/METER_PER_KM;

    /**
     * Used by degreesToRadians and the radian-based distance helpers; 180 degrees times this gives
     * Math.PI.
     */
    public static final double RADIANS_PER_DEGREE = Math.PI/180.0;
    public static final double DEGREES_PER_RADIAN = 180.0/Math.PI;

    public static final double SECONDS_PER_DEGREE = 3600.0;
    public static final double DEGREES_PER_SECOND = 1 / SECONDS_PER_DEGREE;

    public static final double MINUTES_PER_DEGREE = 60.0;
    public static final double DEGREES_PER_MINUTE = 1 / MINUTES_PER_DEGREE;

    public static final double SECONDS_PER_RADIAN = 206264.80624709636;
    public static final double RADIANS_PER_SECOND  = 4.84813681109536e-06;

    /**
     * Equals 86400. DAYS_PER_SECOND below is derived from it and is used by the duration text
     * helpers.
     */
    public static final double SECONDS_PER_DAY = 24.0 * 60.0 * 60.0;

    public static final double SECONDS_PER_HOUR = 3600.0;
    public static final double SECONDS_PER_MINUTE = 60.0;

    public static final double MILLISECONDS_PER_SECOND = 1000.0;
    public static final double SECONDS_PER_MILLISECOND = 1.0 / MILLISECONDS_PER_SECOND;

    public static final double DAYS_PER_SECOND = 1 / SECONDS_PER_DAY;
    public static final double HOURS_PER_DAY = 24.0;
    public static final double MINUTES_PER_HOUR = 60.0;

    public static final double HOURS_PER_MINUTE = 1 / MINUTES_PER_HOUR;

    /**
     * Built from the hour constants (1440), so toMinutes and daysToMinutes stay consistent with
     * them.
     */
    public static final double MINUTES_PER_DAY = MINUTES_PER_HOUR * HOURS_PER_DAY;
    public static final double DAYS_PER_HOUR = 1/HOURS_PER_DAY;
    public static final double DAYS_PER_MINUTE = 1/MINUTES_PER_DAY;

    public static final double HOURS_PER_SECOND = 1 / SECONDS_PER_HOUR;
    public static final double MINUTES_PER_SECOND = 1 / SECONDS_PER_MINUTE;

    public static final double HALF_PI = Math.PI / 2.0;

    public static final double TWO_PI = Math.PI * 2;

    public static final double PI = Math.PI;

    /**
     * Converts degrees to radians.
     * @param deg
     * @return
     */
    public static double degreesToRadians(double deg)
    {
        return deg * Convert.RADIANS_PER_DEGREE;
    }
    /**
     * Converts radians to degrees.
     * @param radian
     * @return
     */
    public static double radiansToDegrees(double radian)
    {
        return radian * Convert.DEGREES_PER_RADIAN;
    }

    public static double degreesToSeconds(double deg)
    {
        return deg * Convert.SECONDS_PER_DEGREE;
    }

    public static double secondsToDegrees(double seconds)
    {
        return seconds * Convert.DEGREES_PER_SECOND;
    }

    /**
     * Converts degrees and decimal degrees to minutes (ala GPS).
     * @param dec
     * @return
     */
    public static double degreesToMinutes(double dec)
    {
        // Dividing by DEGREES_PER_MINUTE multiplies by 60, so 1.5 degrees gives 90 minutes.
        return dec / Convert.DEGREES_PER_MINUTE;
    }
    /**
     * Converts minutes (ala GPS) to degrees and decimal degrees.
     * @param min
     * @return
     */
    public static double minutesToDegrees(double min)
    {
        return min * Convert.DEGREES_PER_MINUTE;
    }

    /**
     * Converts a degree, minute, and second value to degrees.
     * @param degree
     * @param min
     * @param sec
     * @return
     */
    public static double dmsToDegrees(double degree, double min, double sec)
    {
        // The parts are summed as given, so (10, 30, 36) gives 10 + 0.5 + 0.01 = 10.51. A negative
        // degree value does not negate the minutes and seconds: (-10, 30, 0) gives -9.5.
        return degree + minutesToDegrees(min) + secondsToDegrees(sec);
    }

    /**
     * <pre>
     * Converts from geometric reference to compass reference.
     *
     *   Assumes 0 =  East; +90 = North; -90 = South; 180/-180 = West
     *        90          45        0       -45      -90
     *         |         /          |         \        |
     * 180 ----+--- 135 -+--- 90 ---+--- 45 ---+-- 0  --+---- -90
     *         |         \          |         /        |
     *       -180        -135      -90      -45       0
     *
     */
    static public double cartesianDegreesToPolarDegrees(double cartesianDEG)
    {
        // The mapping is 90 minus the angle, taken modulo 360, and it is its own inverse modulo
        // 360, so the same computation serves both directions.
        return polarDegreesToCartesianDegrees(cartesianDEG);
    }
    /**
     * <pre>
     * Converts from Polar Degrees no wrapping of degrees (e.g., 0 to 360) to Cartesian Degrees no wrapping (e.g., 90 to -270)
     *   Assumes 0 =  East; +90 = North; -90 = South; 180/-180 = West
     *        90          45        0       -45      -90
     *         |         /          |         \        |
     * 180 ----+--- 135 -+--- 90 ---+--- 45 ---+-- 0  --+---- -90
     *         |         \          |         /        |
     *       -180        -135      -90      -45       0
     *
     */
    static public double polarDegreesToCartesianDegrees(double polarDEG)
    {
        // The +90 is added after wrapping, so results lie in [90, 450). For example, 45 becomes
        // -45, then 315, then 405, and 90 gives 360.
        return normalizeAngle360(normalizeAngle180(polarDEG) * -1) + 90;
    }

    public static double polarDegreesToCartesianRadians(double polarDEG)
    {
        // Here the +90 is inside the wrap, so the result stays in [0, 2π). For example, 180 folds
        // to -180, flips to 180, becomes 270 and returns 3π/2.
        return degreesToRadians(normalizeAngle360(normalizeAngle180(polarDEG) * -1 + 90));
    }

   public static double cartesianRadiansToPolarDegrees(double polarRAD)
    {
        // Undoes the 90-minus mapping: 0 rad (east) gives -90, which flips to 90.
        double deg = normalizeAngle180(radiansToDegrees(polarRAD) - 90);
        deg = deg * -1;
        deg = normalizeAngle360(deg);
        return deg;
    }


    /** Normalizes an angle to the range 0..360 */
    public static double normalizeAngle360(double input)
    {
        while (input < 0.0)   input += 360.0;
        while (input >= 360.0)  input -= 360.0;
        // When execution gets here, the loops have left input in [0, 360): -30 becomes 330 and 720
        // becomes 0. Each pass moves one full turn, so large inputs take many passes. The input
        // must be finite, because an infinite value never leaves the loops. NaN passes through
        // unchanged.
        return input;
    }

    /** Normalizes an angle to the range -180..180 */
    public static double normalizeAngle180(double input)
    {
        while (input < -180.0) input += 360.0;
        while (input >= 180.0) input -= 360.0;
       // The upper bound is excluded, so 180 comes back as -180 and 190 as -170.
       return input;
    }

    /** Normalizes an angle to the range -180..180, then limits it to -90..90 */
    public static double normalizeAngle90(double input)
    {
        input = normalizeAngle180(input);
        // Clamps rather than folds: 120 is cut to 90 instead of becoming 60, and 200 first
        // normalizes to -160 and is then raised to -90.
        if (input > 90.0) input = 90.0;
        if (input < -90.0) input = -90.0;
        return input;
    }

    /** Normalizes an angle to the range 0..2PI */
    public static double normalizeAngle2Pi(double input)
    {
        while (input < 0.0)   input += TWO_PI;
        while (input >= TWO_PI)  input -= TWO_PI;
        // Same folding as normalizeAngle360 with TWO_PI as the full turn, so -HALF_PI becomes
        // 3π/2.
        return input;
    }

    /** Normalizes an angle to the range -PI..PI */
    public static double normalizeAnglePi(double input)
    {
        while (input < -PI) input += TWO_PI;
        while (input >= PI) input -= TWO_PI;
       // The result lies in [-PI, PI), so PI itself becomes -PI.
       return input;
    }

    /** Normalizes an angle to the range -PI..PI, then limits it to -PI/2..PI/2 */
    public static double normalizeAngleHalfPi(double input)
    {
        double rval = normalizeAnglePi(input);
        // Clamps the normalized value, the same way normalizeAngle90 does in degrees.
        if (rval > HALF_PI) rval = HALF_PI;
        if (rval < -HALF_PI) rval = -HALF_PI;
        return rval;
    }


    public static double nmToDegrees(double nm)
    {
        return nm * Convert.DEGREES_PER_NM;
    }

    public static double degreesToNm(double d)
    {
        return d * Convert.NM_PER_DEGREE;
    }

    public static double kmToRadians(double km)
    {
        // Goes from km to nautical miles, then to degrees of arc at 60 nm per degree, then to
        // radians.
        return km * NM_PER_KM * DEGREES_PER_NM * RADIANS_PER_DEGREE;
    }

    public static double radiansToKm(double radians)
    {
        // Walks the kmToRadians chain backwards, using KM_PER_NM for the last step.
        return radians * DEGREES_PER_RADIAN * NM_PER_DEGREE * KM_PER_NM;
    }

    public static double nmToKm(double nm)
    {
        return nm * Convert.KM_PER_NM;
    }

    public static double kmToNm(double km)
    {
        return km * Convert.NM_PER_KM;
    }

    public static double mileToKm(double miles)
    {
        return miles * Convert.KM_PER_MILE;
    }

    public static double kmToMile(double km)
    {
        return km * Convert.MILES_PER_KM;
    }

    public static double metersToInches(double meters)
    {
        return meters * Convert.INCHES_PER_METER;
    }

    public static double inchesToMeters(double inches)
    {
        return inches * Convert.METERS_PER_INCH;
    }

    public static double metersToFeet(double meters)
    {
        return meters * Convert.FEET_PER_METER;
    }

    public static double feetToMeters(double feet)
    {
        return feet * Convert.METER_PER_FOOT;
    }

    public static double metersToYards(double meters)
    {
        return meters * Convert.YARD_PER_METER;
    }

    public static double yardsToMeters(double yards)
    {
        return yards * Convert.METER_PER_YARD;
    }

    public static double metersToKm(double meters)
    {
        return meters * KM_PER_METER;
    }

    public static double kmToMeters(double km)
    {
        return km * METER_PER_KM;
    }

    public static double metersToNm(double meters)
    {
        // Goes through km, so 1000 m becomes 1 km and then NM_PER_KM nautical miles.
        return kmToNm(metersToKm(meters));
    }

    public static double nmToMeters(double nm)
    {
        return kmToMeters(nmToKm(nm));
    }

    public static double kphToMps(double kph)
    {
        // For example, 36 kph times 1/3600 is 0.01 km per second, and times 1000 that is 10 m/s.
        return kph * HOURS_PER_SECOND * METER_PER_KM;
    }

    public static double mpsToKph(double mps)
    {
        // Reverses kphToMps: 10 m/s becomes 0.01 km/s, then 36 kph.
        return mps * KM_PER_METER * SECONDS_PER_HOUR;
    }

    public static double kpdToKts(double kmPerDay)
    {
        // Divides by 24 to get km per hour, then converts to nautical miles: 240 km per day is 10
        // km/h, about 5.4 kts.
        return kmPerDay / HOURS_PER_DAY * NM_PER_KM;
    }

    public static double ktsTokpd(double kts)
    {
        // Dividing by DAYS_PER_HOUR multiplies by 24, so knots become nautical miles per day
        // before KM_PER_NM turns them into km.
        return kts / DAYS_PER_HOUR * KM_PER_NM;
    }

    public static double kpdToKph(double kmPerDay)
    {
        return kmPerDay / HOURS_PER_DAY;
    }

    public static double kphTokpd(double kmPerHour)
    {
        // Dividing by DAYS_PER_HOUR multiplies by 24, so 2 km/h gives 48 km per day.
        return kmPerHour / DAYS_PER_HOUR;
    }


    public static double hoursToDays(double hours)
    {
        return hours * DAYS_PER_HOUR;
    }

    public static double daysToHours(double days)
    {
        return days * HOURS_PER_DAY;
    }

    public static double hoursToMinutes(double hours)
    {
        return hours * MINUTES_PER_HOUR;
    }

    public static double minutesToHours(double minutes)
    {
        return minutes * HOURS_PER_MINUTE;
    }

    public static double toDays(double days, double hours, double minutes, double seconds)
    {
        // Fields may exceed their usual ranges: toDays(1, 12, 0, 0) and toDays(0, 36, 0, 0) both
        // give 1.5.
        return days + hours * DAYS_PER_HOUR + minutes * DAYS_PER_MINUTE + seconds * DAYS_PER_SECOND;
    }

    public static double toHours(double days, double hours, double minutes, double seconds)
    {
        return days * HOURS_PER_DAY + hours + minutes * HOURS_PER_MINUTE + seconds * HOURS_PER_SECOND;
    }

    public static double toMinutes(double days, double hours, double minutes, double seconds)
    {
        return days * MINUTES_PER_DAY + hours * MINUTES_PER_HOUR + minutes + seconds * MINUTES_PER_SECOND;
    }

    public static double toSeconds(double days, double hours, double minutes, double seconds)
    {
        return days * SECONDS_PER_DAY + hours * SECONDS_PER_HOUR + minutes * SECONDS_PER_MINUTE + seconds;
    }

    public static double minutesToDays(double minutes)
    {
        return minutes * DAYS_PER_MINUTE;
    }

    public static double daysToMinutes(double days)
    {
        return days * MINUTES_PER_DAY;
    }

    public static double secondsToDays(double seconds)
    {
        return seconds * DAYS_PER_SECOND;
    }

    public static double daysToSeconds(double days)
    {
        return days * SECONDS_PER_DAY;
    }

    public static long daysToMilliseconds(double days)
    {
        // The cast truncates toward zero, and values beyond the long range saturate at
        // Long.MAX_VALUE or Long.MIN_VALUE. For example, 0.5 days gives 43,200,000.
        return (long)(daysToSeconds(days) * MILLISECONDS_PER_SECOND);
    }

    public static double secondsToMinutes(double seconds)
    {
        return seconds * MINUTES_PER_SECOND;
    }

    public static double minutesToSeconds(double minutes)
    {
        return minutes * SECONDS_PER_MINUTE;
    }

    public static long secondsToMilliseconds(double seconds)
    {
        // The cast truncates, so 1.9999 seconds gives 1999 ms.
        return  (long)(seconds * MILLISECONDS_PER_SECOND);
    }

    public static long minutesToMilliseconds(double minutes)
    {
        return (long)(minutes * SECONDS_PER_MINUTE * MILLISECONDS_PER_SECOND);
    }


    public static long secondsToMilliseconds(int seconds)
    {
        // The int is widened to double before multiplying, so large counts do not overflow int
        // arithmetic.
        return  (long)(seconds * MILLISECONDS_PER_SECOND);
    }

    public static long minutesToMilliseconds(int minutes)
    {
        return (long)(minutes * SECONDS_PER_MINUTE * MILLISECONDS_PER_SECOND);
    }

    public static double millisecondsToSeconds(double milliseconds)
    {
        return milliseconds * SECONDS_PER_MILLISECOND;
    }

    public static double millisecondsToDays(double milliseconds)
    {
        // Converts milliseconds to seconds, then to days: 86,400,000 ms gives 1.0.
        return milliseconds * SECONDS_PER_MILLISECOND * DAYS_PER_SECOND;
    }





    /**
     * Converts a string representation of time duration to a decimal
     * fraction of days. Each token is a number followed by its unit; tokens
     * may be separated by spaces or written one after another
     * <ul>
     * <li>XS = number of seconds (where X is a number)</li>
     * <li>XM = number of minutes (where X is a number)</li>
     * <li>XH = number of hours (where X is a number) </li>
     * <li>XD = number of days (where X is a number)</li>
     * </ul>
     *
     * <code>durationTextToDays("1D 12H");</code> would return 1.5.
     * @param text
     * @return
     */
    public static double durationTextToDays(String text)
    {
        // A null text throws NullPointerException here; empty or blank text yields 0.0.
        text = text.trim();
        String splitvalue = "";
        String toks = "DMHS";
        // Appends a space after every uppercase unit letter, so "1D1S" becomes "1D 1S " and tokens
        // written together split apart. Lowercase letters are not matched here.
        for (int i = 0; i < text.length(); i++)
        {
            String thechar = "" + text.charAt(i);
            splitvalue += thechar;
            if (toks.indexOf(thechar) >= 0) splitvalue += " ";
        }
        text = splitvalue.trim();
        StringTokenizer st = new StringTokenizer(text);
        double val = 0.0f;
        while (st.hasMoreTokens())
        {
            String tok = st.nextToken();
            // The last character of each token is taken as its unit and uppercased, so lowercase
            // units still work when tokens are separated by whitespace.
            String uom = tok.substring(tok.length() - 1, tok.length()).toUpperCase();
            String num = tok.substring(0,tok.length() - 1);
            // Parsing as float limits precision. A token with no number before its unit, such as
            // "H", or a bare number such as "5", leaves an empty string here, and Float.parseFloat
            // throws NumberFormatException.
            float tval = Float.parseFloat(num);
            // A parsed token whose unit is not S, M, H or D adds nothing to the total.
            if (uom.equals("S"))
            {
                val += secondsToDays(tval);
            }
            else if (uom.equals("M"))
            {
                val += minutesToDays(tval);
            }
            else if (uom.equals("H"))
            {
                val += hoursToDays(tval);
            }
            else if (uom.equals("D"))
            {
                // Days need no conversion, so "1D 12H" totals 1 + 0.5 = 1.5.
                val += tval;
            }
        }
        return val;
    }

    /**
     * Converts "decimal fraction days" into a string representing days/hours/minutes/seconds.
     * For example: daysToDurationText(1.5) would return a string of "1D 12H 0M 0S".
     * @param value
     * @param compact
     * @return
     */
    public static String daysToDurationText(double value, boolean compact)
    {
        double f = value;
        // An exact zero returns "0M" early, even in compact form, where otherwise no part would
        // print.
        if (value == 0.0) return "0M";

        // (int) truncates toward zero, so the whole days come off first and f keeps the fraction.
        // Negative input yields parts that are zero or negative, and compact mode prints none of
        // them.
        int d = (int)f;
        f = f - d;

        int h = (int)daysToHours(f);
        if (h > 23) h = 23;
        f = f - hoursToDays(h);

        // For "90S", the fraction 90/86400 gives 0 hours, then 1 minute, leaving 30 seconds.
        int m = (int)daysToMinutes(f);
        if (m > 59) m = 59;
        f = f - minutesToDays(m);

        // Seconds are rounded rather than truncated, so floating residue such as 0.99999 s still
        // prints as 1. A rounded 60 carries into the minutes, and the next two checks pass any
        // carry on to hours and days.
        int s = (int)Math.round(daysToSeconds(f));
        if (s > 59 ) { s = 0; m++;}
        if (m > 59 ) { m = 0; h++;}
        if (h > 23 ) { h = 0; d++;}

        String retval  = "";

        if (!compact)
        {
            // The full form always lists all four parts; 1.5 gives "1D 12H 0M 0S" once the
            // trailing space is trimmed.
            retval = "" + d + "D " + h + "H " + m + "M " + s + "S ";
        }
        else
        {
            // Compact form drops zero parts, so 1.5 gives "1D 12H". A value under half a second
            // rounds to nothing, and the result is empty.
            if (d > 0) retval += "" + d + "D ";
            if (h > 0) retval += "" + h + "H ";
            if (m > 0) retval += "" + m + "M ";
            if (s > 0) retval += "" + s + "S";
        }

        return retval.trim();
    }

    public static String daysToDurationText(double value)
    {
        // Defaults to the full four-part form.
        return daysToDurationText(value, false);
    }


    public static void main(String[] args)
    {
        // The samples include joined tokens such as "1D1S", and values like "36H" and "300S" that
        // come back expressed in larger units.
        String [] values = {"1D","1H","1M","1S", "1D1S", "1M1S", "35S","90S","300S","24H","36H","167H","1M","2M","3M","4M","5M","6M","7M","8M","9M", "10M","20M","30M","40M","50M"};

        for (int i = 0; i < values.length; i++)
        {
            String v = values[i];
            // Each sample goes from text to days and back to text in both forms, so the printout
            // shows whether formatting returns an equivalent string.
            double f = Convert.durationTextToDays(v);
            String rv = Convert.daysToDurationText(f);
            String rv2 = Convert.daysToDurationText(f, true);

            System.out.println("Processing: " + values[i]);
            System.out.println("   f  = " + f);
            System.out.println("   rv  = " + rv);
            System.out.println("   rv2 = " + rv2);

        }

    }

}
