// Stand-in for Google mobile ads' AdRequest (called as com.google.android.gms.ads.b_2).
package com.google.android.gms.ads;

public class b_2 {
}
