/*
 * Holds the server endpoint addresses as string constants, each built by joining one of two base
 * addresses with a script name. Entries ending in "?id=", "?cat_id=" or "-" are prefixes; callers
 * append an identifier to them.
 */
package com.velvetor.almaaahad;

public class Constants {

    /**
     * API scripts sit under this versioned path. The other base is for pages served from the site
     * root.
     */
    public static final String root_url = "https://learning-portal.example/android/v2/";
    public static final String site_root_url = "https://learning-portal.example/";

    /**
     * Each URL is formed at class load by concatenating the base with the script name. Changing
     * root_url therefore moves every entry built on it.
     */
    public static final String url_register = root_url + "register2.php";
    public static final String url_Login = root_url + "login2.php";
    /**
     * Same script as url_Login.
     */
    public static final String url_Login2 = root_url + "login2.php";
    public static final String url_Login3 = root_url + "login3.php";
    public static final String url_courses = root_url + "courses.php";
    public static final String url_forgetpass = root_url + "forgetpass.php";
    /**
     * Query prefix. The caller appends a course id and may add more parameters, as CustomListView
     * does with "&course=".
     */
    public static final String registermadde = root_url + "registermadee.php?id=";
    public static final String all_items = root_url + "courses.php";
    public static final String my_profile = root_url + "my_profile.php";
    public static final String thesinif = root_url + "thesinifcourses.php?cat_id=";
    public static final String register_the_sinif = root_url + "registercourse.php?id=";
    public static final String showmadde = root_url + "madee.php?id=";
    public static final String madde_quizler    = site_root_url + "android_ihtabarat_almadde.php?id=";
    public static final String video_quizler    = site_root_url + "android_quiz.php?id=";
    public static final String live_stream      = site_root_url + "android_live_stream_new.php?id=";
    /**
     * Unlike the query prefixes, these end in a dash, so the identifier becomes part of the path.
     */
    public static final String video_amazon_url = site_root_url + "videoamazon-";
    public static final String video_amazon2_url= site_root_url + "videoamazon2-";
    public static final String benim_madde      = root_url + "benimmadde.php";
    public static final String videos_url       = root_url + "videos2020.php";
    public static final String live_link        = root_url + "live_link.php";
    public static final String test_allow_live  = root_url + "test_allow_live.php";
    public static final String rabitBathZoom    = site_root_url + "live_zoom_from_mobile.php";
    public static final String test_if_madde_var= root_url + "testifmaddevar.php";

}
