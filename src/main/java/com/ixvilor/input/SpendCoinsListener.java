/*
 * Handles the server's reply to a coin-spending request for one product. A reply of one to three
 * hex digits is the amount spent. That amount is deducted from the matching cached price record,
 * reported back to the server in a separate POST and passed to the callback. Any other outcome
 * reports zero.
 */
package com.ixvilor.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.StringTable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class SpendCoinsListener implements Net.HttpResponseListener
{
    final OnlineService cache;
    final SpendResultCallback callback;
    final Product product;

    SpendCoinsListener(final OnlineService cache, final SpendResultCallback callback, final Product product)
    {
        this.cache = cache;
        this.callback = callback;
        this.product = product;
    }

    @Override
    public void cancelled()
    {
        if (callback != null) callback.onResult(product, 0);
    }

    @Override
    public void handleHttpResponse(final Net.HttpResponse httpResponse)
    {
        final byte[] res = httpResponse.getResult();
        // A null result produces no callback at all.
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
                // This is the only path that passes a null product to the callback.
                if (callback != null) callback.onResult(null, 0);
                return;
            }
            // The length bound limits the amount to three hex digits, at most 0xfff = 4095; an
            // empty or longer reply counts as nothing spent.
            if (response.length() > 0 && response.length() < 4)
            {
                int parsed;
                try
                {
                    parsed = Integer.valueOf(response, 16);
                }
                catch (final NumberFormatException e)
                {
                    e.printStackTrace();
                    if (callback != null) callback.onResult(product, 0);
                    return;
                }
                // The record is found by the product's id, not by a coin count. With cached coins
                // 20, a reply "1f" (31) clamps coins to 0 instead of -11, while a reply "a" leaves
                // 10.
                if (cache.records != null && cache.records.containsKey(product.getAmount()))
                {
                    if (cache.records.get(product.getAmount()).coins >= parsed)
                    {
                        cache.records.get(product.getAmount()).coins -= parsed;
                    }
                    else
                    {
                        cache.records.get(product.getAmount()).coins = 0;
                    }
                }
                // Report the spent amount back to the server; its response is not handled
                final String url = StringTable.textL;
                final Map<String, String> param = new HashMap<String, String>();
                // All values are hex strings: "a" is always "1", "b" is the product id, "c" is the
                // device UUID and "d" is the amount just parsed.
                param.put("a", Integer.toHexString(1));
                param.put("b", Integer.toHexString(product.getAmount()));
                param.put("c", DeviceIdentity.getUuidString());
                param.put("d", Integer.toHexString(parsed));
                final Net.HttpRequest req = new Net.HttpRequest("POST");
                req.setUrl(url);
                req.setHeader(StringTable.textC, StringTable.textD);
                req.setContent(HttpParametersUtils.convertHttpParameters(param));
                req.setTimeOut(10000);
                req.setFollowRedirects(true);
                // The callback below runs straight after sending, without waiting for this
                // request.
                Gdx.net.sendHttpRequest(req, null);
                if (callback != null) callback.onResult(product, parsed);
            }
            else if (callback != null)
            {
                callback.onResult(product, 0);
            }
        }
    }

    @Override
    public void failed(final Throwable t)
    {
        if (callback != null) callback.onResult(product, 0);
    }
}
