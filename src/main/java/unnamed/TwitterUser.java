package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

public class TwitterUser {

   private String screenName;
   private String profileImageUrl;

   public TwitterUser(String id, String name, String screenName, String profileImageUrl) {
       this.screenName = screenName;
       this.profileImageUrl = profileImageUrl;
   }

   /**
    * <p>Denotes the screen name for this user.</p>
    *
    * @return a <code>String</code> representing the screen name
    */
   public final String getScreenName() {
       return screenName;
   }

   /**
    * <p>Denotes the URL of the profile image representing this user.</p>
    *
    * @return a <code>String</code> representing the URL of this users profile image
    */
   public final String getProfileImageUrl() {
       return profileImageUrl;

   }

   public TwitterUser(){

   }

   /**
    * <p>Converts the date and time of a post to something more human.
    * Within a minute, an hour or a day of the current device time the
    * elapsed minutes or hours are returned; for older posts the time on
    * a 12-hour clock followed by the month is returned.</p>
    * @param createdAt A <code>String</code> representing when the user
    *                  last posted a tweet. This should be provided as a
    *                  <code>created_at</code> by the XML stream so format
    *                  is not an issue.
    * @return A <code>String</code> that indicates the amount of time
    * elapsed since the users last post.
    */
   public static String formatCreatedAt(String createdAt) {

       // Grab system time for comparison.
       Calendar now = Calendar.getInstance();

       // Split createdAt into its parts.
       String month;
       // The month stays unchanged when the abbreviation is not recognised. The posted fields are
       // set in GMT; the post's own offset (such as "+0000") is taken off below.
       Calendar posted = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
       String[] dateValues = TweetItemRenderer.split(createdAt, " ");
       month = dateValues[1];

       // Converting posted month value for comparison to system date.
       if(month.equals("Jan")) {
           posted.set(Calendar.MONTH, Calendar.JANUARY);
       }
       else if(month.equals("Feb")) {
           posted.set(Calendar.MONTH, Calendar.FEBRUARY);
       }
       else if (month.equals("Mar")) {
           posted.set(Calendar.MONTH, Calendar.MARCH);
       }
       else if (month.equals("Apr")) {
           posted.set(Calendar.MONTH, Calendar.APRIL);
       }
       else if (month.equals("May")) {
           posted.set(Calendar.MONTH, Calendar.MAY);
       }
       else if (month.equals("Jun")) {
           posted.set(Calendar.MONTH, Calendar.JUNE);
       }
       else if (month.equals("Jul")) {
           posted.set(Calendar.MONTH, Calendar.JULY);
       }
       else if(month.equals("Aug")) {
           posted.set(Calendar.MONTH, Calendar.AUGUST);
       }
       else if (month.equals("Sep")) {
           posted.set(Calendar.MONTH, Calendar.SEPTEMBER);
       }
       else if (month.equals("Oct")) {
           posted.set(Calendar.MONTH, Calendar.OCTOBER);
       }
       else if (month.equals("Nov")) {
           posted.set(Calendar.MONTH, Calendar.NOVEMBER);
       }
       else if (month.equals("Dec")) {
           posted.set(Calendar.MONTH, Calendar.DECEMBER);
       }

       // Converting the values for use in comparison if needed.
       int day = Integer.parseInt(dateValues[2]);
       int year = Integer.parseInt(dateValues[5]);

       String time = dateValues[3];
       String[] timeValues = TweetItemRenderer.split(time, ":");
       // Converting the posted time values so that if needed we can
       // calculate the elapsed time since the last post.
       int hour = Integer.parseInt(timeValues[0]); // 24H
       int minute = Integer.parseInt(timeValues[1]);
       int second = Integer.parseInt(timeValues[2]);

       // Passing the values to the calendar object.
       posted.set(Calendar.YEAR, year);
       posted.set(Calendar.DATE, day);
       posted.set(Calendar.HOUR_OF_DAY, hour);
       posted.set(Calendar.MINUTE, minute);
       posted.set(Calendar.SECOND, second);

       String zone = dateValues[4];
       long offset = (Integer.parseInt(zone.substring(1, 3)) * 60 + Integer.parseInt(zone.substring(3, 5))) * 60000L;
       if (zone.charAt(0) == '-')
           offset = -offset;
       long diff = now.getTime().getTime() - (posted.getTime().getTime() - offset);

       // Elapsed time in seconds.
       long elapsed = diff/1000;

       // One minute or less since last post.
       if(elapsed <= 60)
           return "less than a minute ago";
       // More than 1 minute and less than 1 hour elapsed
       // since last post. (min)
       if( (elapsed > 60) && (elapsed < 3600) ) {
           int elapsedMin = (int)elapsed/60;
           if (elapsedMin == 1)
             return "about " + elapsedMin + " minute ago";
           else
             return "about " + elapsedMin + " minutes ago";
       }
       // Less than one day elapsed since last post. (hours)
       if( (elapsed > 60) && (elapsed < 86400) ) {
           int elapsedHour = (int)elapsed/60/60;
           if (elapsedHour == 1)
              return "about " + elapsedHour + " hour ago";
           else
              return "about " + elapsedHour + " hours ago";
       }

       // One day or more since last post. (time, month)
       String m, s;
       String am = "AM";
       if(hour >= 12)
           am = "PM";

       // Converting 24-hr clock to 12-hr clock
       if(hour > 12) {
          hour = hour - 12;
       }
       if(hour == 0)
          hour = 12;

       m = String.valueOf(minute);
       s = String.valueOf(second);
       if(minute < 10)
           m = "0" + m;
       if(second < 10)
           s = "0" + s;

       time = hour + ":" + m + ":" + s;
       time = time + " " + am + " " + month;
       return time;

   }
}
