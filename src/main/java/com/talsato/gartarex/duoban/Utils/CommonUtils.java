/*
 * Static helpers grouped by use. They cover dp and screen size conversions, age and zodiac sign
 * from a birthday, display formatting for scores and times, and cached user id and token lookups.
 * They also include photo pickers that open only after a runtime permission request, an MD5 hex
 * digest with a signature built on it, and reading a whole file into bytes. The methods are
 * independent, except that signString builds on md5Hex and the three time formatters share the
 * same start-of-day computation.
 */
package com.talsato.gartarex.duoban.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.gartarex.ksbk.baseprojectlib.utils.SignUtils;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.permission.PermissionCallback;
import com.talsato.gartarex.duoban.permission.PermissionManager;
import com.synoza.pipi91.Utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CommonUtils {

    public static int dpToPx(Context context,float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dip * scale + 0.5F);
    }

    /**
     * Expects a birthday split by "-" as year, month, day; age is the year difference, less one if
     * today's month*100+day is still below the birthday's, e.g. 301 below 815. With only a year,
     * no adjustment is made, and a null or non-numeric input logs the exception and returns the
     * value reached so far, 0 if the year failed.
     */
    public static int getAge(String birthday) {
        int age = 0;
        try {
            String[] myDate = birthday.split("-");
            String[] date = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).split("-");
            age = Integer.parseInt(date[0]) - Integer.parseInt(myDate[0]);
            if (myDate.length > 2 && Integer.parseInt(date[1]) * 100 + Integer.parseInt(date[2])
                    < Integer.parseInt(myDate[1]) * 100 + Integer.parseInt(myDate[2])) {
                age--;
            }
        } catch (NumberFormatException | NullPointerException nfe) {
            nfe.printStackTrace();
        }

        return age;
    }

    /**
     * 格式化评分
     * @param fScore
     * @return   2位小数、1位小数、整数。如：9.09、9.1、9
     */
    public static String formatScore(float fScore){
        // Truncating fScore*100 picks the precision: 9.25 gives 925, not a multiple of 10, so
        // "9.25"; 9.5 gives 950, so "9.5"; 9.0 gives 900, so "9".
        int i = (int)(fScore * 100);
        if ( i % 10 != 0){
            return String.format("%.2f", fScore);
        } else if (i % 100 != 0){
            return String.format("%.1f", fScore);
        } else {
            return String.format("%.0f", fScore);
        }
    }

    public static String formatDateTime(long timeInSeconds) {
        // The input is in seconds and is turned into milliseconds; output uses the device's
        // default time zone.
        Date date = new Date(timeInSeconds * 1000);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String getUserId(Context context) {
        String result;
        // If reading "id" as a String throws, it is read again as an Integer and converted with
        // String.valueOf, so a missing Integer yields the text "null".
        try {
            result = LocalCache.getInstance(context).get("id", String.class);
            return result;
        } catch (Exception e) {
            return String.valueOf(LocalCache.getInstance(context).get("id", Integer.class));
        }
    }

    /**
     * 挑选单张照片
     *
     * @param activity
     */
    public static void pickSinglePhoto(final Activity activity) {
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // The picker opens only from onGranted, after all three permissions are granted; a denial
        // only shows a toast. One photo at most, with the camera option on.
        PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                droidninja.filepicker.FilePickerBuilder.getInstance()
                        .setMaxCount(1)
                        .setActivityTheme(R.style.PickPhoto)
                        .setSelectedFiles(new ArrayList<String>())
                        .enableCameraSupport(true)
                        .pickPhoto(activity);
            }
            @Override
            public void onDenied(String statment) {
                LogUtil.toast(activity,"请在应用信息->权限中获取对应权限");
            }
        });
    }

    /**
     * 挑选多张照片
     *
     * @param activity
     * @param picMaxPick
     */
    public static void pickPhotos(final Activity activity, final int picMaxPick) {
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        // Same flow as pickSinglePhoto, but allows up to picMaxPick photos, turns the camera
        // option off and uses a different theme.
        PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                droidninja.filepicker.FilePickerBuilder.getInstance()
                        .setMaxCount(picMaxPick)
                        .setActivityTheme(R.style.AppTheme)
                        .setSelectedFiles(new ArrayList<String>())
                        .enableCameraSupport(false)
                        .pickPhoto(activity);
            }

            @Override
            public void onDenied(String statment) {
                LogUtil.toast(activity,"请在应用信息->权限中获取对应权限");
            }
        });
    }

    /**
     * 给字段加下划线
     * @param tv
     */
    public static void underline(TextView tv) {
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
        tv.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * A null element throws NullPointerException, and a call with no arguments returns false.
     */
    public static boolean anyEmpty(String ... values){
        for(String value : values){
            if (value.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static String getToken(Context context) {
        return LocalCache.getInstance(context).get("token", String.class);
    }

    /**
     * MD5加密
     *
     * @param string
     * @return
     */
    public static String md5Hex(final String string) {
        try {
            // MD5 and UTF-8 are required on every Java platform, so these checked exceptions
            // should not occur and are rethrown as AssertionError. The result is 32 lowercase hex
            // characters.
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            final byte[] digest = md5.digest(string.getBytes("UTF-8"));
            return okio.ByteString.of(digest).hex();
        } catch (final NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (final UnsupportedEncodingException ex) {
            throw new AssertionError(ex);
        }
    }

    /**
     * 获取屏幕宽度
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels;
    }

    public static String signString(String s)  {
        String out = "";
        // Empty input returns an empty string, with no suffix.
        if (s.isEmpty()) return out;

        String hex = md5Hex(s);
        char[] enc = new char[hex.length()];
        // 每个字符的编码减3
        for(int i = 0; i < enc.length; i++) {
            // Shifting each hex character down by 3 maps '0' to '-' and 'a' to '^'; the result is
            // these 32 characters, then "-", then the SignUtils suffix.
            enc[i] = (char)(hex.charAt(i) - 3);
        }

        out = new String(enc);
        out = out + "-" + SignUtils.getSuffix();
        return out;
    }

    /**
     * 获取屏幕高度
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * A fixed zodiac name table starting from 水瓶座; getConstellation uses its own local table
     * instead.
     */
    public static final String[] zodiacSigns = new String[]{
            "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"
    };

    public static String getConstellation(String birthday) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            // An unparseable birthday is only logged; date stays null and an empty string is
            // returned below.
            date = format.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return "";
        }
        calendar.setTime(date);

        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        final String[] dateArr = new String[]{
                "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
                "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"
        };
        final int[] constellationEdgeDay = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        // MONTH is zero-based and indexes the first day of the later sign in that month; before
        // that day, step back a month. dateArr is offset by one so month + 1 is valid: a March 10
        // birthday gives month 2, 10 < 21, so month 1 and dateArr[2] is 双鱼座. January before the
        // 20th reaches index 0 and December from the 22nd reaches index 12, which are both 摩羯座.
        if (day < constellationEdgeDay[month]) {
            month = month - 1;
        }
        return dateArr[month + 1];
    }

    /**
     * 格式化消息时间
     * @param timeInSeconds
     * @return
     */
    public static String formatChatTime(String timeInSeconds){
        Date today = new Date();
        // Subtracting (now + 8 hours) modulo one day from now gives the latest midnight in a zone
        // 8 hours ahead of UTC, whatever the device zone is; both int products fit without
        // overflow.
        long todayBeginTime = today.getTime() - (today.getTime() + 28800 * 1000) % (1000 * 86400);
        long msgTimeInMills = 0;
        try {
            msgTimeInMills = Long.valueOf(timeInSeconds) * 1000;
        } catch (NumberFormatException e){
            LogUtil.t(e);
            return "";
        }

        SimpleDateFormat format = null;
        // After today's start shows "HH:mm"; within the day before shows 昨天; within 365 days
        // before today's start shows "MM-dd"; older shows the full date. The 1000L keeps the
        // 365-day product from overflowing int.
        if (msgTimeInMills > todayBeginTime){
            format = new SimpleDateFormat("HH:mm");
        } else {
            if(msgTimeInMills + 1000 * 86400 > todayBeginTime){
                return "昨天";
            }
            if(msgTimeInMills + 1000L * 86400 * 365 > todayBeginTime){
                format = new SimpleDateFormat("MM-dd");
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd");
            }
        }
        return format.format(msgTimeInMills);
    }

    /**
     * 格式化为相对时间
     * @param timeInSeconds
     * @return
     */
    public static String formatRelativeTime(String timeInSeconds){
        String relativeTimeValue = "";
        Date today = new Date();
        long todayBeginTime = today.getTime() - (today.getTime() + 28800 * 1000) % (1000 * 86400);
        long msgTimeInMills = 0;
        try {
            msgTimeInMills = Long.valueOf(timeInSeconds) * 1000;
        } catch (NumberFormatException e){
            LogUtil.t(e);
            return "";
        }
        //一分钟以内
        if ( msgTimeInMills > (today.getTime() - 60 * 1000)){
            relativeTimeValue = "刚刚";
        } else if (msgTimeInMills > (today.getTime() - 60 * 60 * 1000)){
            relativeTimeValue = (today.getTime() - msgTimeInMills) / 1000 / 60 + "分钟前";
        } else {
            SimpleDateFormat format = null;
            if (msgTimeInMills > todayBeginTime){
                return new SimpleDateFormat("HH:mm")
                        .format(msgTimeInMills);
            } else {
                if(msgTimeInMills + 1000 * 86400 > todayBeginTime){
                    return "昨天";//yesterday
                }
                if(msgTimeInMills + 1000L * 86400 * 365 > todayBeginTime){
                    format = new SimpleDateFormat("MM-dd");
                } else {
                    format = new SimpleDateFormat("yyyy-MM-dd");
                }
            }
            return format.format(msgTimeInMills);
        }

        return relativeTimeValue;
    }

    /**
     * 格式化为在线时间
     * @param timeInSeconds
     * @return
     */
    public static String formatOnlineStatus(String timeInSeconds){
        String relativeTimeValue = "";
        Date today = new Date();
        long todayBeginTime = today.getTime() - (today.getTime() + 28800 * 1000) % (1000 * 86400);
        long msgTimeInMills = 0;
        try {
            msgTimeInMills = Long.valueOf(timeInSeconds) * 1000;
        } catch (NumberFormatException e){
            LogUtil.t(e);
            return "";
        }
        //一分钟以内
        if ( msgTimeInMills > (today.getTime() - 60 * 1000)){
            relativeTimeValue = "在线";
        } else if (msgTimeInMills > (today.getTime() - 60 * 60 * 1000)){
            relativeTimeValue = (today.getTime() - msgTimeInMills) / 1000 / 60 + "分钟前";
        } else {
            if (msgTimeInMills > todayBeginTime){
                // Hours are truncated, so 90 minutes ago shows 1小时前.
                return (today.getTime() - msgTimeInMills) / 1000 / 60 / 60 + "小时前";
            } else {
                // These day thresholds are measured back from today's start, not from now: any
                // time in the previous calendar day is 1天前. Anything 365 days or more before
                // today's start returns an empty string, because relativeTimeValue is never set.
                if(msgTimeInMills + 1000 * 86400 > todayBeginTime){
                    return "1天前";
                }
                if(msgTimeInMills + 1000 * 86400 * 2 > todayBeginTime){
                    return "2天前";
                }
                if(msgTimeInMills + 1000 * 86400 * 3 > todayBeginTime){
                    return "3天前";
                }
                if(msgTimeInMills + 1000L * 86400 * 365 > todayBeginTime){
                    relativeTimeValue = new SimpleDateFormat("MM-dd").format(msgTimeInMills);
                }
            }
            return relativeTimeValue;
        }

        return relativeTimeValue;
    }

    /**
     * Reads the file in 1024-byte chunks into memory; a missing file or read error is logged and
     * null is returned.
     */
    public static byte[] readFileBytes(String filePath) {
        byte[] bytes = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            fis.close();
            baos.close();
            bytes = baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
