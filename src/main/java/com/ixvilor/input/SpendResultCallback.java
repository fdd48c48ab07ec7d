/*
 * Receives a product and an integer result; SpendCoinsListener passes zero on failure.
 */
package com.ixvilor.input;

public interface SpendResultCallback
{
    void onResult(Product product, int value);
}
