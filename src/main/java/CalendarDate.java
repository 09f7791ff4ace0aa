import java.util.Calendar;

/**
  *  CalendarDate provides a simple implementation of date and time.
  *  It also contains methods useful for formating date and time into
  *  common time formats.
*/
public class CalendarDate implements Comparable {

    int year;
    int month;
    int day;
    int hour;
    int minute;
    int second;
    static final String[] monthNames = {
            "January",
            "February",
            "March",
            "April",
            "May",
            "June",
            "July",
            "August",
            "September",
            "October",
            "November",
            "December"
    };
    private static final Character dotSeparator = new Character('.');
    private static final Character colonSeparator = new Character(':');

    /** 
    Constructor to create and initialize CalendarDate.
    @param year -  1999, 2000, etc.
    @param month - 1 to 12.
    @param day - 1 to 31.
    @param hour - 0 to 23.
    @param minute - 0 to 59.
    @param second - 0 to 59.
    */
    public CalendarDate(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        // month is 1 to 12, not Calendar's 0 to 11 range.
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }
 
   /**
   Create a CalendarDate with current time - static method.
   @return new object. 
   */

    public static CalendarDate now() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH starts at 0, so 1 is added to store January as 1.
        return new CalendarDate(now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DATE),
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND));
    }

    /**
    Render time as string in the format HH:MM:SS.
    @return the HH:MM:SS as a string.
    */

    public String formatTime() {
        return getHourString() + colonSeparator +
                getMinuteString() + colonSeparator + getSecondString();

    }

  /**
   Get hour int.
   @return hour as int.
   */

    public int getHour() {
        return hour;
    }

  /**
  Get hour String.
  @return - two digit hour as a string.
  */

    public String getHourString() {
        int hour = getHour();
        // Pads to two digits, e.g. 7 becomes "07".
        return (hour >= 10) ? "" + hour : "0" + hour;
    }

 /**
  Get minute int.
  @return - minute as int.
 */
    public int getMinute() {
        return minute;
    }

    /**
    Get MinuteString.
    @return - two digit minute as a string.
 */

    public String getMinuteString() {
        int minute = getMinute();
        return (minute >= 10) ? "" + minute : "0" + minute;
    }

 /**
  Get second int.
  @return - second as int.
 */
    public int getSecond() {
        return second;
    }
/**
   Returns second as a String with leading zero.
   @return two digit second as a string.
 */
    public String getSecondString() {
        int second = getSecond();
        return (second >= 10) ? "" + second : "0" + second;
    }

 /**
  formatDate.
  @return - date as a string.
 */
    public String formatDate() {
             // The day is not padded, e.g. "January 5, 2000".
             return getMonthName() + " " + getDayString() + ", " +
                     getYearString();
        }

 /**
  getYearString.
  @return typically 1999, 2000, etc.
 */
    public String getYearString() {
        return String.valueOf(year);
    }

 /**
  Get monthName.
  @return - month name as String ("January", "February", etc.).
 */
    public String getMonthName() {
        // The month must be 1 to 12, or the array index is out of range.
        return monthNames[month - 1];
    }

 /**
  Get dayString.
  @return - day as string.
 */
    public String getDayString() {
        return String.valueOf(day);
    }

    /**
     * Return date and time as string in the format :
     * 'January 25, 2000 12:57:30'
     */
    public String toString() {
        return formatDate() + " " + formatTime();
    }
/**
  * compare calendar dates to see which one is "later".
  * @return -1 if less than, 0 if equal, +1 if greater than. 
  */
    public int compareTo(Object obj) {
        CalendarDate other = (CalendarDate) obj;
            // Compares the fields in the order year, month, day, hour, minute, second; the first
            // differing field decides. E.g. 2000-01-31 23:59:59 is before 2000-02-01 00:00:00
            // because the months differ.
            if (year < other.year ||
                    (month < other.month && year == other.year) ||
                    ((day < other.day) && (month == other.month) && (year == other.year)) ||
                    ((hour < other.hour) && (day == other.day) && (month == other.month) && (year == other.year)) ||
                    ((minute < other.minute) && (hour == other.hour) && (day == other.day) && (month == other.month) && (year == other.year)) ||
                    ((second < other.second) && (minute == other.minute) && (hour == other.hour) && (day == other.day) && (month == other.month) && (year == other.year))) {
                return -1;
            } else if (year == other.year &&
                    month == other.month &&
                    day == other.day &&
                    hour == other.hour &&
                    minute == other.minute &&
                    second == other.second) {
                return 0;
            } else {
                // Reached when the dates are not equal and this one is not earlier, so it is
                // later.
                return +1;
            }
    }
}
