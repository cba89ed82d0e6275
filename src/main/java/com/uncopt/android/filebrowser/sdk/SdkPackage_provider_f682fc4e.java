/*
 * Builds and parses URIs that point at this app's own provider, whose authority comes from the
 * package name and the suffix ".provider". Wrapping produces either a content URI or a URI on a
 * local HTTP proxy at localhost port 8080. The proxy form is chosen for video file extensions, and
 * the content form for everything else. Unwrapping accepts both forms and recovers the inner value
 * between the authority and the final separator. getExternalUri decides whether a URI can be
 * handed out as it is or must be wrapped first, and startProxy launches the proxy's worker on a
 * background thread.
 */
package com.uncopt.android.filebrowser.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.net.Uri;

import com.uncopt.android.a.b;

import java.io.File;

import jet.KotlinPackageFragment;
import jet.runtime.m;
import jet.runtime.typeinfo.JetValueParameter;

import kotlin.o;

import org.jetbrains.annotations.NotNull;

@KotlinPackageFragment(abiVersion = 13)
public final class SdkPackage_provider_f682fc4e {
   @NotNull
   public static final String wrapContentUri(@JetValueParameter(name = "$receiver") Context $receiver, @JetValueParameter(name = "uri") @NotNull String uri) {
      ApplicationInfo appInfo = $receiver.getApplicationInfo();
      // The null check guards the packageName read just below.
      if(appInfo == null) {
         m.a();
      }

      String authority = m.a(((PackageItemInfo)appInfo).packageName, (Object)".provider");
      // A uri for which the '/' search returns -1 is rejected before any part of the result is
      // built.
      if(o.a(uri, '/') == -1) {
         throw new RuntimeException("Invalid content uri");
      } else {
         return "content://" + authority + '/' + b.a(uri) + '/' + Uri.encode(com.uncopt.android.c.c.a_3.k(uri));
      }
   }

   @NotNull
   public static final String wrapContentOrProxyUri(@JetValueParameter(name = "$receiver") Context $receiver, @JetValueParameter(name = "uri") @NotNull String uri) {
      ApplicationInfo appInfo = $receiver.getApplicationInfo();
      if(appInfo == null) {
         m.a();
      }

      String authority = m.a(((PackageItemInfo)appInfo).packageName, (Object)".provider");
      if(o.a(uri, '/') == -1) {
         throw new RuntimeException("Invalid content uri");
      } else {
         String path = com.uncopt.android.c.c.a_3.k(uri);
         if(path == null) {
            m.a();
         }

         String prefix;
         choosePrefix: {
            int dotIndex = o.a(path, '.');
            // Only a path containing a '.' reaches the extension check; a path without one falls
            // through to the content prefix.
            if(dotIndex != -1) {
               String extension = o.f(o.a(path, dotIndex + 1));
               // video files are served through the local proxy
               if(m.a(extension, (Object)"mpg")?true:(m.a(extension, (Object)"mpeg")?true:(m.a(extension, (Object)"mpe")?true:(m.a(extension, (Object)"vob")?true:(m.a(extension, (Object)"m4v")?true:(m.a(extension, (Object)"mp4")?true:(m.a(extension, (Object)"3gpp")?true:(m.a(extension, (Object)"3gp")?true:(m.a(extension, (Object)"3g2")?true:(m.a(extension, (Object)"m2ts")?true:(m.a(extension, (Object)"ts")?true:(m.a(extension, (Object)"webm")?true:(m.a(extension, (Object)"264")?true:(m.a(extension, (Object)"h264")?true:(m.a(extension, (Object)"vc1")?true:(m.a(extension, (Object)"ogv")?true:(m.a(extension, (Object)"avi")?true:(m.a(extension, (Object)"wmv")?true:(m.a(extension, (Object)"mov")?true:m.a(extension, (Object)"qt")))))))))))))))))))) {
                  prefix = "http://localhost:8080/" + authority + '/';
                  break choosePrefix;
               }
            }

            // Reached when the path has no '.' or its extension is not in the video list.
            prefix = "content://" + authority + '/';
         }

         String providerUri = prefix;
         return providerUri + b.a(uri) + '/' + Uri.encode(path);
      }
   }

   @NotNull
   public static final String unwrapContentUri(@JetValueParameter(name = "$receiver") Context $receiver, @JetValueParameter(name = "uri") @NotNull String uri) {
      ApplicationInfo appInfo = $receiver.getApplicationInfo();
      if(appInfo == null) {
         m.a();
      }

      String authority = m.a(((PackageItemInfo)appInfo).packageName, (Object)".provider");
      String result;
      if(o.h(uri, "content://")) {
         String providerUri = "content://" + authority + '/';
         int providerUriLen = o.t(providerUri);
         int lastSlashIndex = o.a(uri, '/');
         // The '/' index must lie past the prefix length, so a content URI with nothing between
         // the authority and the final segment throws instead of yielding an empty value.
         if(lastSlashIndex <= providerUriLen) {
            throw new RuntimeException("Invalid content uri: " + uri);
         }

         result = b.b(o.a(uri, providerUriLen, lastSlashIndex));
      } else {
         if(!o.h(uri, "http://localhost:8080/")) {
            throw new RuntimeException("Invalid content uri");
         }

         String providerUri = "http://localhost:8080/" + authority + '/';
         int providerUriLen = o.t(providerUri);
         int lastSlashIndex = o.a(uri, '/');
         // Unlike the content branch, the proxy form does not throw here; it takes everything
         // after the prefix.
         if(lastSlashIndex <= providerUriLen) {
            result = b.b(o.a(uri, providerUriLen));
         } else {
            result = b.b(o.a(uri, providerUriLen, lastSlashIndex));
         }
      }

      return result;
   }

   @NotNull
   public static final String getExternalUri(@JetValueParameter(name = "$receiver") Context $receiver, @JetValueParameter(name = "uri") @NotNull String uri) {
      String externalUri;
      // Content URIs are returned unchanged, as are readable file URIs and URIs already on the
      // local proxy; any other input is wrapped.
      if(!o.h(uri, "content://")) {
         if(o.h(uri, "file://")) {
            if((new File(uri)).canRead()) {
               return uri;
            }
         } else {
            if(o.h(uri, "http://localhost:8080/")) {
               return uri;
            }
         }

         // An unreadable file URI also ends up here and is wrapped like any other path.
         externalUri = wrapContentOrProxyUri($receiver, uri);
      } else {
         externalUri = uri;
      }

      return externalUri;
   }

   /**
    * Starts the proxy worker on a new thread and returns at once without waiting for it.
    */
   @NotNull
   public static final void startProxy(@JetValueParameter(name = "$receiver") Context $receiver) {
      (new Thread((Runnable)(new bz($receiver)))).start();
   }
}
