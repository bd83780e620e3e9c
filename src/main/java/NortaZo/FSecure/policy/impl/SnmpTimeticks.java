/*
 * Time-ticks SNMP variable whose value counts hundredths of a second and is tagged
 * TIME_TICKS_TYPE. toString shows the visible value when one is set. Otherwise it shows a
 * day/hour/minute/second text built by the static toString(long) and cached by getTimeticksString.
 */
package NortaZo.FSecure.policy.impl;

import com.fsecure.common.lang.FNumberFormatException;
import com.fsecure.common.lang.StringUtils;
import com.fsecure.common.util.ResourceUtils;

import java.util.Map;

public class SnmpTimeticks extends SnmpUnsignedInt {
	
	private static final long serialVersionUID = 8625964923410906102L;

    public static String toString(long timeTicks) {
        StringBuilder sb = new StringBuilder(36);

        if (timeTicks != 0) {
            long ms = timeTicks;

            // One tick is 1/100 s, so a day is 8640000 ticks, an hour 360000 and a minute 6000.
            // For 9006150 this yields 1 day, 1 hour, 1 minute and 1.5 seconds.
            long days = ms / 8640000;
            ms -= days * 8640000;
            long hours = ms / 360000;
            ms -= hours * 360000;
            long min = ms / 6000;
            ms -= min * 6000;
            float sec = ms / 100f;

            // Units that come out as zero are left out. Each part's text comes from the resource
            // strings, and the final trim removes any leading or trailing whitespace they leave.
            if (days != 0) {
                sb.append(ResourceUtils.getResourceString("days", new Object[]{days}));
            }
            if (hours != 0)
                sb.append(ResourceUtils.getResourceString("hours", new Object[]{hours}));
            if (min != 0)
                sb.append(ResourceUtils.getResourceString("min", new Object[]{min}));
            if (sec != 0)
                sb.append(ResourceUtils.getResourceString("sec", new Object[]{sec}));

        } else {
            // A zero count would otherwise produce an empty string, so it is shown as 0 seconds.
            sb.append(ResourceUtils.getResourceString("sec", new Object[]{0f}));
        }
        return sb.toString().trim();
    }
	
    /**
     * Cache for getTimeticksString; it is transient, so it is rebuilt after deserialization.
     */
    private transient String timeTicksString = null;

    public SnmpTimeticks(String value, PolicyRestriction policy, String visValue) {
        this(value, policy, visValue, true);
    }

    public SnmpTimeticks(String value, PolicyRestriction policy, String visValue, boolean valid) {
        this(value, policy, visValue, valid, null, null);
    }

    public SnmpTimeticks(String value, PolicyRestriction policy, String visValue, boolean valid, Map defaultProperties, Map decorationProperties) {
        super(value, policy, visValue, valid, defaultProperties, decorationProperties);
    }

    /**
     * @return <code>String</code> that represents this <code>SnmpVar</code>. If the visible value is blank
     * we take real value and format it to readable time.
     */
    public String toString() {
        String str = super.getVisibleValue();
        if (StringUtils.isBlank(str) == true) {
            return getTimeticksString();
        }
        return str;
    }

    public final int getType() {
        return SnmpVarTypes.TIME_TICKS_TYPE;
    }

    /**
     * Returns Timeticks <code>String</code> that represents this <code>SnmpVar</code>.
     * Lazy initialization! We parse String only when needed.
     *
     * @return <code>String</code> that represents time in Days, hours, minutes etc.
     */
    public String getTimeticksString() {
        try {
            if (timeTicksString == null) {  // Lazy initialization
                // A null value caches an empty string. A parse failure skips the cache and returns
                // the raw value, so parsing is retried on the next call.
                timeTicksString = this.getValue() != null ? toString(this.getLongValue()) : ""; // parse
            }

            return timeTicksString;

        } catch (FNumberFormatException ex) {
            return this.getValue();
        }
    }
	
}
