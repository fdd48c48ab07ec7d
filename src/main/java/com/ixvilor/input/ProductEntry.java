/*
 * One cached price-list record; its label prefixes the shared cachedBody, adding "~" unless that
 * equals StringTable.textG.
 */
package com.ixvilor.input;

import com.ixvilor.ultimatesquares.StringTable;

class ProductEntry
{
    final OnlineService cache;
    public int key;
    public float price;
    public String title;
    public int coins;

    ProductEntry(final OnlineService cache)
    {
        this.cache = cache;
    }

    public String getLabel()
    {
        // Price 1.999 rounds to 2.0 and shows as "2.00"; cachedBody must be non-null.
        return (cache.cachedBody.equals(StringTable.textG) ? "" : "~") + cache.cachedBody + String.format("%.2f", (float) Math.round(price * 100) / 100);
    }
}
