/*
 * Small helpers that build a RemoteException after logging, read a binder wrapper from a parcel,
 * join strings, fill a map, log at verbose level, do float arithmetic and make null-guarded
 * toString calls. None of them keep state; each works only on its arguments.
 */
package android.support.v4.media;

import android.content.pm.ServiceInfo;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.ViewParent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbzt;
import com.ironsource.mediationsdk.logger.IronLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ParcelHelper {
   public static RemoteException toRemoteException(String message, Throwable error) {
      // The message and error go only to zzbzt.zzh; the returned exception carries neither, so
      // callers see a bare RemoteException.
      zzbzt.zzh(message, error);
      return new RemoteException();
   }

   public static IObjectWrapper readWrapper(Parcel parcel) {
      // The binder must be read before recycle. After this call the parcel is returned to the
      // pool, and the caller must not touch it again.
      IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
      parcel.recycle();
      return wrapper;
   }

   public static String concatLong(String prefix, long value) {
      return (new StringBuilder(prefix)).append(value).toString();
   }

   public static String concatFour(String first, String second, String third, String fourth) {
      return (new StringBuilder(first)).append(second).append(third).append(fourth).toString();
   }

   public static StringBuilder newBuilder(String text) {
      return (new StringBuilder()).append(text);
   }

   /**
    * Values are boxed to Integer in a raw HashMap. Puts run in order, so if two keys are equal the
    * later value wins: firstKey equal to thirdKey keeps thirdValue.
    */
   public static void putFourEntries(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey, int thirdValue, String thirdKey, int fourthValue, String fourthKey) {
      map.put(firstKey, firstValue);
      map.put(secondKey, secondValue);
      map.put(thirdKey, thirdValue);
      map.put(fourthKey, fourthValue);
   }

   public static void logConcat(String prefix, String suffix, IronLog log) {
      log.verbose((new StringBuilder(prefix)).append(suffix).toString());
   }

   public static float subtractProduct(float first, float second, float third, float base) {
      // Example: base 10 minus 2 * 3 * 1 gives 4.
      return base - first * second * third;
   }

   public static void logServiceInfo(ServiceInfo info) {
      // A null argument is skipped, so no NullPointerException arises; the toString result is
      // discarded, as in each similar method below.
      if (info != null) {
         info.toString();
      }

   }

   public static void logCallback(MediaBrowserCompat.ConnectionCallback callback) {
      if (callback != null) {
         callback.toString();
      }

   }

   public static void logParent(ViewParent parent) {
      if (parent != null) {
         parent.toString();
      }

   }

   public static void logAdError(AdError error) {
      if (error != null) {
         error.toString();
      }

   }

   public static void logSequence(CharSequence sequence) {
      if (sequence != null) {
         sequence.toString();
      }

   }

   public static void logUrl(URL url) {
      if (url != null) {
         url.toString();
      }

   }

   public static void logArrayList(ArrayList list) {
      if (list != null) {
         list.toString();
      }

   }

   public static void logMap(Map map) {
      if (map != null) {
         map.toString();
      }

   }
}
