/*
 * Sends app data to a remote backend through three static calls: the install referrer, a device
 * registration with screen details, and user feedback. Each call builds one HashMap of form
 * fields, wraps it in a one-element list and passes it to ApiClient.post with a fixed URL. Only
 * registerDevice reads the reply: it parses it as a JSON array, keeps it in the shared
 * validationResults field and writes flags to PrefsStore. The other two calls just print the
 * reply, and sendFeedback throws when no reply comes back.
 */
package app.push.ui;

import android.content.Context;
import android.net.ParseException;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.share.ApiClient;
import app.util.PrefsStore;
import app.util.ShareUtils;

public final class ServerApi {

    /**
     * Replaced by each reply that parses as a JSON array; a null or unparseable reply leaves the
     * previous value, which starts as null.
     */
    public static JSONArray validationResults;

    /**
     * referrer must not be null, because length() is called on it; an empty string sends ref, mm
     * and cn as empty strings.
     */
    public static void sendReferrer(Context context, String referrer) {

        String refValue="";
        String mmValue="";
        String cnValue="";
        String[] split;
        // The first three "key=value" parts hold the ref, mm and cn values
        if(referrer.length()>0){
            // Example: "k1=a&k2=b&k3=c&k4=d" gives ref a, mm b and cn c, and k4 is dropped; a part
            // with no = has indexOf -1, so substring(0) keeps the whole part.
            split = referrer.split("&");
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    refValue = split[i].substring(split[i].indexOf("=") + 1);
                    System.out.println("Referrer===" + refValue);
                } else if (i == 1) {
                    mmValue = split[i].substring(split[i].indexOf("=") + 1);
                    System.out.println("Referrer===" + mmValue);
                } else if (i == 2) {
                    cnValue = split[i].substring(split[i].indexOf("=") + 1);
                    System.out.println("Referrer===" + cnValue);
                }
            }
        }

        ApiClient httpServices = new ApiClient();
        ArrayList<HashMap<String, String>> postdata = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> post = new HashMap<String, String>();
        post.put("app", "Veedu_App");
        post.put("ref",""+refValue);
        post.put("mm",""+mmValue);
        post.put("cn",""+cnValue);
        // The email field carries the device's ANDROID_ID.
        post.put("email", Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID));
        postdata.add(post);
        String result = httpServices.post("https://app-backend.example/apps/referrer.php", postdata);

        System.out.println("==result " + result);
    }

    public static void registerDevice(final String registrationId, String email, String versionName, int versionCode, final Context context) {

        PrefsStore prefs = new PrefsStore();
        ApiClient httpServices = new ApiClient();
        ArrayList<HashMap<String, String>> postdata = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> post = new HashMap<String, String>();
        post.put("email", email);
        post.put("regId", registrationId);
        post.put("vname", versionName);
        post.put("vcode", "" + versionCode);
        post.put("andver", android.os.Build.VERSION.RELEASE);
        post.put("sw", "HDPI-sw320dp");
        post.put("asw", prefs.getStringPref(context, "smallestWidth"));
        post.put("w", prefs.getStringPref(context, "widthPixels"));
        post.put("h", prefs.getStringPref(context, "heightPixels"));
        post.put("d", prefs.getStringPref(context, "density"));
        postdata.add(post);
        String result = httpServices.post("https://www.app-backend.example/appgcm/gcmnamveedu/register.php", postdata);

        System.out.println("==result " + result);
        try {
            System.out.println("ERROR----" + result);

            if (result != null) {
                System.out.println("ERROR----" + result + "2");
                validationResults = new JSONArray(result);
                System.out.println("result---/" + result);
                // Every object writes the same three keys, so the last one wins; vcode and
                // fcm_update get the installed version code rather than the versionCode argument,
                // and a missing isvalid throws in the middle of the loop.
                for (int i = 0; i < validationResults.length(); i++) {
                    JSONObject c = validationResults.getJSONObject(i);
                    prefs.setIntPref(context, "isvalid", c.getInt("isvalid"));
                    prefs.setIntPref(context, "vcode", ShareUtils.getVersionCode(context));
                    prefs.setIntPref(context, "fcm_update", ShareUtils.getVersionCode(context));
                }
            } else {
                System.out.println("ERROR----" + result + "1");
            }
        } catch (JSONException e) {
            System.out.println("ERROR----" + result + "3");

        } catch (ParseException e) {

            System.out.println("ERROR----" + result + "4");
        }
    }

    public static void sendFeedback(Context context, String feedback, String email) {
        String result = null;
        try {
            ApiClient client = new ApiClient();

            // Only feedback is URL-encoded here, as UTF-8, before it goes into the form map; the
            // concatenation below turns a null email into the text null.
            feedback = URLEncoder.encode(feedback, "UTF-8");
            ArrayList<HashMap<String, String>> postdata = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> postparams = new HashMap<String, String>();

            postparams.put("type", "Veedu_App");
            postparams.put("feedback", "" + feedback);
            postparams.put("email", "" + email);
            postparams.put("vcode", "" +ShareUtils.getVersionCode(context));
            postparams.put("model", ShareUtils.getDeviceInfo());

            postdata.add(postparams);

            result = client.post("https://www.app-backend.example/apps/appfeedback.php", postdata);
            System.out.println("==result " + result);
        } catch (IOException e) {
            System.err.println(e);
        }
        // result stays null when post threw IOException or returned null, and both cases reach the
        // caller as IllegalStateException.
        if (result == null) {
            throw new IllegalStateException("feedback not sent");
        }
    }
}
