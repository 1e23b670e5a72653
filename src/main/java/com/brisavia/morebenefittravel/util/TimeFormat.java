/*
 * Converts millisecond timestamps to and from formatted strings with SimpleDateFormat, and formats
 * the time left before a deadline measured from now.
 */
package com.brisavia.morebenefittravel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormat {

    //时间戳转字符串
    public static String dateToString(long date , String formatType)
    {
        // A new formatter is built on each call, so concurrent calls share no SimpleDateFormat
        // state; the default locale and time zone apply.
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        String time = sdf.format(date);
        return  time;
    }

    //字符串转时间戳
    public static long stringToLong(String DateTime,String formatType)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        Date time = null;
        try {
            // On a ParseException, time stays null and the getTime call below throws
            // NullPointerException.
            time = sdf.parse(DateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time.getTime();
    }

    public  static String  getSurplus(long playTime,int	length){
        String s;
        // The deadline is playTime plus length hours, and counttime is the milliseconds left until
        // it. The product length*60*60*1000 is computed in int, so it stays correct only up to 596
        // hours. Example: a playTime equal to now with length 2 gives 7,200,000.
        long counttime=playTime - new Date().getTime()+length*60*60*1000;

        if (counttime <=0){
            s="00:00:00";
        }else{
            long days = counttime / (1000 * 60 * 60 * 24);
            // Whenever a whole day or more is left, only the day count is shown; for example,
            // 90,000,000 ms gives "1天".
            if (days>0){
                s = String.valueOf(days)+"天";
            }

            else{
                // days is 0 in this branch, so subtracting days changes nothing. The fields are
                // not zero-padded, so 3,723,000 ms gives "1:2:3" rather than "01:02:03".
                long hours = (counttime-days*(1000 * 60 * 60 * 24)) /(1000 * 60 * 60);
                long minutes = (counttime-days*(1000 * 60 * 60 * 24)-hours*(1000 * 60 * 60))/(1000* 60);
                long second = (counttime-days*(1000 * 60 * 60 * 24)-hours*(1000 * 60 * 60)-minutes*(1000* 60))/1000;
                s = hours + ":" + minutes + ":" + second;
            }


        }
        return s;

    }


}
