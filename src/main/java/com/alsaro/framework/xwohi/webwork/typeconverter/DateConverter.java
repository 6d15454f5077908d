/*
 * Converts between strings and java.sql Date, Time and Timestamp values for OGNL, using fixed
 * patterns for date, time and both together. convertValue picks a direction from toType: the three
 * sql types are parsed from a String, and String is formatted from one of them. The parse helpers
 * map blank input to null and wrap parse errors in RuntimeException. The static format methods
 * hand formatting to TimeUtil with the matching pattern.
 */
package com.alsaro.framework.xwohi.webwork.typeconverter;

import com.xwohi.framework.util.TimeUtil;

import java.lang.reflect.Member;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;

import ognl.DefaultTypeConverter;
import ognl.TypeConverter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DateConverter extends DefaultTypeConverter implements TypeConverter {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String TIME_PATTERN = "HH:mm:ss";
    private static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final Log log = LogFactory.getLog(DateConverter.class);

    /**
     * Formats a <code>java.sql.Date</code> to string representation using <code>yyyy-MM-dd</code>.
     *
     * @param date the <code>java.sql.Date</code> to format.
     * @return String representation of the date
     */

    public static String format(Date date) {
        return TimeUtil.formatTime(date, DATE_PATTERN);
    }
    
    /**
     * Formats a <code>java.sql.Time</code> to string representation using <code>HH:mm:ss</code>.
     *
     * @param time the <code>java.sql.Time</code> to format.
     * @return String representation of the time
     */
    public static String format(Time time) {
        return TimeUtil.formatTime(time, TIME_PATTERN);
    }
    
    /**
     * Formats a <code>java.sql.Timestamp</code> to string representation using <code>yyyy-MM-dd HH:mm:ss</code>.
     *
     * @param timestamp the <code>java.sql.Timestamp</code> to format.
     * @return String representation of the timestamp
     */

    public static String format(Timestamp timestamp) {
        return TimeUtil.formatTime(timestamp, TIMESTAMP_PATTERN);
    }
    
    /**
     * Null input gives null for any target type. Any other target than the four listed throws
     * ClassCastException.
     */
    public Object convertValue(Map context, Object target, Member member, String propertyName, Object value,
            Class toType) {

        // Read once so the entry and exit traces agree and no strings are built when tracing is
        // off.
        boolean traceEnabled = log.isTraceEnabled();
        if (traceEnabled) {
            log.trace("> convertValue[value=" + value + ", toType=" + toType + "]");
        }
               
        // Request parameters often arrive as arrays, so only the first element is converted; a
        // primitive array fails this cast with ClassCastException.
        if (value != null && value.getClass().isArray()) {
            value = ((Object[]) value)[0];
        }
        
        Object result;
        if ( value == null ) {
            result = null;
        } else if (Date.class.equals(toType)) {

            // Only String input is parsed, so a value that is already a Date is rejected here.
            if (!(value instanceof String)) {
                throw new ClassCastException(String.class + " " + value.getClass());
            }

            String sValue = (String) value;
            result = parseDate(sValue);

        } else if (Time.class.equals(toType)) {

            if (!(value instanceof String)) {
                throw new ClassCastException(String.class + " " + value.getClass());
            }

            String sValue = (String) value;
            result = parseTime(sValue);

        } else if (Timestamp.class.equals(toType)) {

            if (!(value instanceof String)) {
                throw new ClassCastException(String.class + " " + value.getClass());
            }

            String sValue = (String) value;
            result = parseTimestamp(sValue);

        } else if (String.class.equals(toType)) {

            // java.sql Date, Time and Timestamp each extend java.util.Date directly and not each
            // other, so the order of these checks does not change the result.
            if (value instanceof Date) {
                Date date = (Date) value;
                result = format(date);
            } else if (value instanceof Time) {
                Time time = (Time) value;
                result = format(time);
            } else if (value instanceof Timestamp) {
                Timestamp timestamp = (Timestamp) value;
                result = format(timestamp);
            } else {
                throw new ClassCastException("Unsupported value type '" + value.getClass()
                        + "'. Expected types java.sql.Time, java.sql.Date, java.sql.Timestamp");
            }

        } else {
            throw new ClassCastException("Unsupported type '" + toType
                    + "'. Expected types java.lang.String, java.sql.Time, java.sql.Date, java.sql.Timestamp");
        }

        if (traceEnabled) {
            log.trace("< convertValue " + result);
        }

        return result;
    }
    
    /**
     * Whitespace-only input gives null. The formatter is lenient by default, so a month of 13
     * rolls into the next year. DateFormat.parse reads from the start and may stop early, so text
     * after a matching date is ignored. A new formatter per call means no instance is shared
     * between threads.
     */
    private Date parseDate(String value) {

        Date result;

        if (value == null || value.trim().equals("")) {
            result = null;
        } else {
            DateFormat df = new SimpleDateFormat(DATE_PATTERN);
            try {
                result = new Date(df.parse(value).getTime());
            } catch (ParseException e) {
                throw new RuntimeException("Could not parse date '" + value + "'", e);
            }
        }

        return result;
    }
    
    /**
     * Only the time fields are parsed, so the date part of the result is the epoch day in the
     * default time zone.
     */
    private Time parseTime(String value) {

        Time result;

        if (value == null || value.trim().equals("")) {
            result = null;
        } else {
            DateFormat df = new SimpleDateFormat(TIME_PATTERN);
            try {
                result = new Time(df.parse(value).getTime());
            } catch (ParseException e) {
                throw new RuntimeException("Could not parse time '" + value + "'", e);
            }
        }

        return result;
    }
    
    /**
     * The pattern has no fraction field, so the result's nanos are always zero and any text after
     * the seconds is ignored.
     */
    private Timestamp parseTimestamp(String value) {

        Timestamp result;

        if (value == null || value.trim().equals("")) {
            result = null;
        } else {
            DateFormat df = new SimpleDateFormat(TIMESTAMP_PATTERN);
            try {
                result = new Timestamp(df.parse(value).getTime());
            } catch (ParseException e) {
                throw new RuntimeException("Could not parse timestamp '" + value + "'", e);
            }
        }

        return result;
    }

}
