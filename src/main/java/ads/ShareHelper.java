/*
 * Static helpers for sharing and ads. buildShareText writes a message with a Play Store link to
 * this app. shareImage wraps an image file in a FileProvider URI and opens a send chooser, and
 * setTargetPackage narrows that chooser to a matching app when one is found. The static
 * interstitial field is shared state: initInterstitial creates it and must run before
 * showInterstitial, which requests an ad into it. loadFacebookAd starts a load on a given Facebook
 * interstitial, and isNetworkAvailable reports whether an active network is connected or
 * connecting.
 */
package ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.List;

public class ShareHelper {
    public static com.google.android.gms.ads.InterstitialAd interstitial;

    public ShareHelper() {
        super();
    }

    /**
     * Picks one of four adjectives at random, then appends the app name and a store link built
     * from this app's package name. For example, Math.random() 0.6 times 4 is 2.4, which rounds to
     * 2 and gives "An Awesome". A value of 0.9 gives 3.6, which rounds to 4 and ends up at index
     * 3.
     */
    public static String buildShareText(Context context, String appName) {
        StringBuilder sb = new StringBuilder();
        // This is kept as the result if the pick in the try block throws.
        String adjective = "A beautiful";

        try {
            String[] initial = new String[]{"A beautiful", "Cool", "An Awesome", "The best"};

            int tmp = Math.round((float) (Math.random() * initial.length));
            // rounding can reach the array length, so larger values fall back to the last entry
            adjective = initial[tmp < initial.length - 1 ? tmp : initial.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.append(adjective).append(" application of \"").append(appName).append("\" download from the following link: ").append("\n").append("https://play.google.com/store/apps/details?id=").append(context.getPackageName()).toString();
    }

    @SuppressLint({"WrongConstant"})
    public static void shareImage(Activity activity, String imagePath, String appName, String packageName) {
        try {
            File image = new File(imagePath);
            Context context = activity.getApplicationContext();
            // The authority must match a FileProvider declared with this name, or getUriForFile
            // throws. The catch below then swallows that exception and no chooser opens.
            String provider = context.getPackageName() + ".my.package.name.provider";
            Uri imageUri = FileProvider.getUriForFile(activity, provider, image);
            Intent i = new Intent("android.intent.action.SEND");
            i.putExtra("android.intent.extra.STREAM", imageUri);
            i.putExtra("android.intent.extra.TEXT", "" + buildShareText(activity, appName));
            i.putExtra("android.intent.extra.SUBJECT", appName.toString());
            i.setType("image/*");
            // Without it the receiving app cannot read the URI.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // This runs after the type and extras are set, because the package lookup asks for
            // activities that accept this exact intent.
            setTargetPackage(activity, i, packageName);
            Intent chooser = Intent.createChooser(i, "Share image by...");
            // The chooser result comes back to the activity's onActivityResult with request code
            // 108.
            activity.startActivityForResult(chooser, 108);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces any earlier interstitial in the static field. The returned object is the same one
     * that showInterstitial later loads into.
     */
    public static com.google.android.gms.ads.InterstitialAd initInterstitial(Context context) {
        interstitial = new com.google.android.gms.ads.InterstitialAd(context);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
        return interstitial;
    }

    /**
     * Builds a default ad request and loads it into the static interstitial. initInterstitial must
     * run first, or the field is null and this call throws.
     */
    public static void showInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Asks which activities can handle the intent and pins the intent to the first one whose
     * lowercased package name starts with packageName. packageName is therefore matched as a
     * lowercase prefix. If nothing matches, the intent stays unpinned and the chooser lists every
     * handler. Each candidate package name is logged.
     */
    public static void setTargetPackage(Context context, Intent intent, String packageName) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo application : resInfo) {
            Log.e("packageName:", application.activityInfo.packageName.toLowerCase());
            if (application.activityInfo.packageName.toLowerCase().startsWith(packageName)) {
                intent.setPackage(application.activityInfo.packageName);
                break;
            }
        }

    }

    public static void loadFacebookAd(Context context, InterstitialAd facebookAd) {
        facebookAd.loadAd();
    }

    /**
     * Returns false when there is no active network, so the null result of getActiveNetworkInfo is
     * never dereferenced.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
