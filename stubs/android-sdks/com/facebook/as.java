// Stand-in for the Facebook SDK's HttpMethod (called as com.facebook.as).
package com.facebook;

public enum as {
	GET
}
