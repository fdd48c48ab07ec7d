// Stand-in for the Facebook SDK's FacebookException (called as com.facebook.q).
package com.facebook;

public class q extends RuntimeException {
}
