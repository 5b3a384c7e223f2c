/*
 * Wraps string reads and writes to a private SharedPreferences file named after the app_name
 * string resource, behind one lazily created instance. getInstance must be called first, and each
 * call replaces the stored context and file name that getValue and setValue use.
 */
package zenvitec.hdvideoplayer.SplashExit34.config;

import android.content.Context;
import android.content.SharedPreferences;

import zenvitec.hdvideoplayer.R;

public class SettingsStore
{
    private static Context appContext;
    private static SettingsStore instance;
    public static String prefsName;

     public static SettingsStore getInstance(Context context)
     {
      appContext = context;
      prefsName = appContext.getString(R.string.app_name);
      if (instance == null) {
       instance = new SettingsStore();
      }

      return instance;
     }

     public String getValue(String key)
     {
      if(appContext!=null)
      return appContext.getSharedPreferences(this.prefsName,Context.MODE_PRIVATE).getString(key, "");
      return "";
     }


     public void setValue(String key, String value)
     {
      // commit() writes synchronously, so a later getValue sees the new value. Unlike getValue,
      // this method does not check for a missing context.
      SharedPreferences s = appContext.getSharedPreferences(prefsName , Context.MODE_PRIVATE);
      SharedPreferences.Editor e = s.edit();
      e.putString(key, value);
      e.commit();
     } 
    
}
