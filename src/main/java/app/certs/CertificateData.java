/*
 * Compares certificate byte blocks that are exactly 25 bytes long. The constructor rejects any
 * other length and caches Arrays.hashCode of the bytes. equals first compares that cached hash,
 * and only when the hashes match does it compare the full arrays from getCertBytes. toIsoBytes
 * turns a string into bytes at one byte per character.
 */
package app.certs;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import v3.BinderBase;
import v3.CertDataInterface;
import a4.ByteArrayHolder;

public abstract class CertificateData extends BinderBase {
   /**
    * Computed once from the constructor's array and returned unchanged by hashCode, so two equal
    * byte blocks always share a hash.
    */
   public final int hash;

   public CertificateData(byte[] cert) {
      super("com.google.android.gms.common.internal.ICertData");
      // A 24- or 26-byte array throws IllegalArgumentException before the hash is computed, so
      // every instance holds 25-byte data.
      if (cert.length != 25) {
         throw new IllegalArgumentException();
      } else {
         this.hash = Arrays.hashCode(cert);
      }
   }

   public abstract byte[] getCertBytes();

   /**
    * ISO-8859-1 maps each character from U+0000 to U+00FF to the single byte with the same value.
    * For example "é" (U+00E9) becomes 0xE9.
    */
   public static byte[] toIsoBytes(String certificate) {
      try {
         return certificate.getBytes("ISO-8859-1");
      } catch (UnsupportedEncodingException e) {
         // Every Java runtime must support ISO-8859-1, so this branch only guards the checked
         // exception.
         throw new AssertionError(e);
      }
   }

   /**
    * Non-matching types and null give false. For a candidate, the int hashes are compared first as
    * a cheap filter, and the byte arrays are compared only on a hash match.
    */
   public final boolean equals(Object others) {
      if (others != null && others instanceof CertDataInterface) {
         try {
            // keeps the RemoteException handler reachable
            if (false) {
               throw (RemoteException) null;
            }
            CertDataInterface cert = (CertDataInterface)others;
            if (((CertificateData) cert).hash != this.hash) {
               return false;
            } else {
               byte[] otherBytes = ((CertificateData) cert).getCertBytes();
               byte[] unwrapped = (byte[])new ByteArrayHolder(otherBytes).value;
               return Arrays.equals(getCertBytes(), unwrapped);
            }
         } catch (RemoteException e) {
            // Any RemoteException raised during the comparison is logged and treated as not equal
            // rather than rethrown.
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            return false;
         }
      } else {
         return false;
      }
   }

   public final int hashCode() {
      return hash;
   }
}
