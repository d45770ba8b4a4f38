package brabevel.social;

import android.app.Application;
import android.content.Context;

/**
 * The Application. It keeps the application context so that helpers without a Context of their
 * own (StorageUtil, ResourcesUtil, InternetUtil...) can reach resources and preferences.
 */
public class AppDelegate extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
