// Stand-in for the Facebook Audience Network ad interface (obfuscated name a).
package com.facebook.ads;

public interface a_2 {
}
