package com.obmelor.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Class for using proper date attribute values in XML.
 */
public class XmlDate extends GregorianCalendar
{
	private static final long serialVersionUID = 4976489796404801263L;

	public XmlDate()
	{
		super();
	}

	public XmlDate(String date)
	{
		// The implicit super() first sets the current time; set then overwrites every field from
		// year to millisecond.
		this.set(date);
	}

	public XmlDate(int year, int month, int dayOfMonth)
	{
		super(year,month,dayOfMonth);
	}

	public XmlDate(int year, int month, int dayOfMonth,
		int hourOfDay, int minute)
	{
		super(year,month,dayOfMonth,hourOfDay,minute);
	}

	public XmlDate(int year, int month, int dayOfMonth,
		int hourOfDay, int minute, int second)
	{
		super(year,month,dayOfMonth,hourOfDay,minute,second);
	}

	/**
	 * Convert to xml date string.
	 */
	public String toString()
	{
		int year, month, day, hour, min, sec;
		year  = this.get(Calendar.YEAR);
		// Calendar months run 0 to 11, so add 1 for the 01 to 12 text form.
		month = this.get(Calendar.MONTH)+1;
		day   = this.get(Calendar.DATE);
		hour  = this.get(Calendar.HOUR_OF_DAY);
		min   = this.get(Calendar.MINUTE);
		sec   = this.get(Calendar.SECOND);

		// Example output: 2003-01-01T00:07:00. No zone or milliseconds are written.
		return String.format("%04d-%02d-%02dT%02d:%02d:%02d",
			year,month,day,hour,min,sec);
	}

	private static String[] months =
		{ "JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC" };
		
	/**
	 * Set date from xml date.
	 * @param date
	 */
	public void set(String date)
	{
		// Fallback values when the text matches neither form. If a number fails to parse or the text
		// ends early, fields read before that are kept and the rest stay at these defaults.
		int year=1900, month=0, day=1, hour=0, min=0, sec=0;

		try
		{
			// xml date string:
			int yearIdx=0, monthIdx=5, dayIdx=8, hourIdx=11, minuteIdx=14, secondIdx=17;

			// Form YYYY-MM-DDThh:mm:ss; characters after the seconds are ignored.
			if ((date.charAt(4)=='-') && (date.charAt(10)=='T'))
			{
				year  =Integer.parseInt(date.substring(yearIdx,yearIdx+4));
				// Convert the 1-based month of the text to Calendar's 0-based month.
				month =Integer.parseInt(date.substring(monthIdx,monthIdx+2))-1;
				day   =Integer.parseInt(date.substring(dayIdx,dayIdx+2));
				hour  =Integer.parseInt(date.substring(hourIdx,hourIdx+2));
				min   =Integer.parseInt(date.substring(minuteIdx,minuteIdx+2));
				sec   =Integer.parseInt(date.substring(secondIdx,secondIdx+2));
			}
			// date string: "DDhhmmZMMMYY"
			else if ((date.length()=="010000ZMAR05".length()) && (date.charAt(6)=='Z'))
			{
				// Form DDhhmmZMMMYY, e.g. 010004ZMAR05 gives 1 March 2005, 00:04; seconds stay 0.
				// The month index from the table is already 0-based.
				day  =Integer.parseInt(date.substring(0,2));
				hour =Integer.parseInt(date.substring(2,4));
				min  =Integer.parseInt(date.substring(4,6));
				String tmonth = date.substring(7,10);
				month=0;
				while ((month<months.length) && !tmonth.equals(months[month])) month++;
				year =Integer.parseInt(date.substring(10,12));
				// Two-digit year pivot: 00 to 69 map to 2000 to 2069, 70 to 99 to 1970 to 1999.
				if (year<70) year+=100;
				year +=1900;
			}
		}
		catch (NumberFormatException | IndexOutOfBoundsException e)
		{
			// The parse error is printed with the input text but not thrown; the date is still set
			// from the values gathered so far.
			String msg=e.getMessage()+"; time was '"+date+"'";
			NumberFormatException ne=new NumberFormatException(msg);
			ne.initCause(e);
			ne.printStackTrace();
		}

		set(year,month,day,hour,min,sec);
		set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Parse from xml date string.
	 * @param date
	 */
	public static XmlDate parseDate(String date)
	{
		return new XmlDate(date);
	}

	public static void main(String[] args)
	{
		String[] dates=new String[] { 
			"2003-01-01T00:07:00", "000004ZJAN05",
			"010004ZMAR05", "010004ZSEP05", "010004ZOCT05", "010004ZDEC05",
			"280000ZJUN11"
		};
		
		for (String d: dates)
		{
			System.err.println("Converting "+d);
			if (d.charAt(4)=='-')
			{
				System.err.println("  '"+d.substring(5,7)+"'");
				System.err.println("  '"+d.substring(8,10)+"'");
				System.err.println("  '"+d.substring(11,13)+"'");
				System.err.println("  '"+d.substring(14,16)+"'");
				System.err.println("  '"+d.substring(17,19)+"'");
			}
			else
			{
				System.err.println("  '"+d.substring(0,2)+"'");
				System.err.println("  '"+d.substring(2,4)+"'");
				System.err.println("  '"+d.substring(4,6)+"'");
				System.err.println("  '"+d.substring(7,10)+"'");
				System.err.println("  '"+d.substring(10,12)+"'");
			}
			System.err.println("--> "+new XmlDate(d));
		}
	}
}
