/*
 * Parses a price-list reply into the shared OnlineService. The body is split into records and then
 * into fields. Four-field records become ProductEntry objects keyed by a hex id, and a one-field
 * record becomes the cached body text those entries use in their labels. The ToggleListener hears
 * true once a non-empty reply is stored, and false on cancel, failure, a decoding error or an
 * empty body.
 */
package com.ixvilor.input;

import com.badlogic.gdx.Net;
import com.ixvilor.ultimatesquares.StringTable;
import com.ixvilor.ultimatesquares.ToggleListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

class PriceListListener implements Net.HttpResponseListener
{
    /**
     * Shared store: this listener replaces its records map and may overwrite its cachedBody.
     */
    final OnlineService cache;
    final ToggleListener callback;

    PriceListListener(OnlineService cache, ToggleListener callback)
    {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public void cancelled()
    {
        if (callback != null) callback.onChanged(false);
    }

    @Override
    public void handleHttpResponse(final Net.HttpResponse httpResponse)
    {
        final byte[] res = httpResponse.getResult();
        // When the response carries no bytes, the callback is never called.
        if (res != null)
        {
            String response;
            try
            {
                response = new String(res, 0, res.length, StringTable.textA);
            }
            catch (final UnsupportedEncodingException e)
            {
                e.printStackTrace();
                if (callback != null) callback.onChanged(false);
                return;
            }

            if (response.length() > 0)
            {
                // Records are separated by \u00ff and fields by \u00fe; a record with a single field sets the cached body
                final String[] tmp0 = response.split("\u00ff");
                final String[][] tmp1 = new String[tmp0.length][];
                for (int i = 0; i < tmp0.length; i++)
                {
                    // The -1 limit keeps trailing empty fields, so a record whose last field is
                    // empty still yields four fields rather than three.
                    tmp1[i] = tmp0[i].split("\u00fe", -1);
                }
                // Every non-empty reply replaces the whole map, so entries absent from the new
                // list disappear; cachedBody keeps its old value if no single-field record
                // arrives.
                cache.records = new HashMap<Integer, ProductEntry>(tmp1.length - 1);
                for (int i = 0; i < tmp1.length; i++)
                {
                    if (tmp1[i].length == 1)
                    {
                        cache.cachedBody = tmp1[i][0];
                    }
                    else
                    {
                        final ProductEntry record = new ProductEntry(cache);
                        // Key and coins are hex while price is decimal: fields "1f", "0.99",
                        // "Coins", "32" give key 31, price 0.99 and coins 50.
                        record.key = Integer.valueOf(tmp1[i][0], 16);
                        record.price = Float.parseFloat(tmp1[i][1]);
                        record.title = tmp1[i][2];
                        record.coins = Integer.valueOf(tmp1[i][3], 16);
                        cache.records.put(record.key, record);
                    }
                }
                cache.retryAfter = System.currentTimeMillis() + 10000L;
                if (callback != null) callback.onChanged(true);
            }
            else if (callback != null)
            {
                callback.onChanged(false);
            }
        }
    }

    @Override
    public void failed(final Throwable t)
    {
        if (callback != null) callback.onChanged(false);
    }
}
