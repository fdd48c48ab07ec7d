// Stand-in for the Facebook SDK's FacebookCallback (called as com.facebook.o): a() cancel,
// a(T) success, a(q) error.
package com.facebook;

public interface o<T> {

	void a();

	void a(T result);

	void a(q error);
}
