/*
 * Sends form-encoded POST requests for product records and score submissions through the libGDX
 * network module, and answers queries from records, which is keyed by product amount. Replies go
 * to PriceListListener and SpendCoinsListener, both of which receive this service. While records
 * is null, every query returns null or false.
 */
package com.ixvilor.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.Net.HttpRequest;
import com.ixvilor.ultimatesquares.DeviceIdentity;
import com.ixvilor.ultimatesquares.StringTable;
import com.ixvilor.ultimatesquares.ToggleListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Service to handle all communication with the online-service
 */
public class OnlineService {
	final static String serverUrl = StringTable.textE;
	String cachedBody = null;
	/**
	 * Epoch milliseconds; fetchRecords skips the network until the current time reaches this
	 * value.
	 */
	long retryAfter = 0;
	HashMap<Integer, ProductEntry> records = null;

	public boolean fetchRecords(Product[] products, ToggleListener listener) {
		// Inside the retry window the listener still receives true, after a random delay on a new
		// thread, and no request is made.
		if(retryAfter > System.currentTimeMillis()) {
			new Thread(new DelayedCallback(this, listener)).start(); 
		} else {
			StringBuilder productList = new StringBuilder();
			// Amounts are joined as comma-separated hex, e.g. 10 and 255 give "a,ff".
			for(int i=0;i<products.length;i++) {
				productList.append(Integer.toHexString(products[i].getAmount()));
				if(i + 1 < products.length) {
					productList.append(",");
				}
			}
			Locale locale = Locale.getDefault();
			String request = StringTable.textJ;
			Map parameters = new HashMap();
			// Parameters are a version value of 1 in hex, the product list, the default locale as
			// language_country, and the device UUID.
			parameters.put("a", Integer.toHexString(1));
			parameters.put("b", productList.toString());
			parameters.put("c", locale.getLanguage()+"_"+locale.getCountry());
			parameters.put("d", DeviceIdentity.getUuidString());
			HttpRequest httpRequest = new HttpRequest("POST");
			httpRequest.setUrl(request);
			httpRequest.setHeader(StringTable.textC, StringTable.textD);
			httpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
			// Ten-second timeout with redirects followed; the method always returns true, because
			// the outcome arrives later through the listener.
			httpRequest.setTimeOut(10000);
			httpRequest.setFollowRedirects(true);
			Gdx.net.sendHttpRequest(httpRequest, new PriceListListener(this, listener));
		}
		return true;
	}

	public boolean submitScore(Product product, SpendResultCallback callback) {
		// Posts one product's amount in hex with the device UUID; SpendCoinsListener receives the
		// product for the reply.
		String request = StringTable.textK;
		Map parameters = new HashMap();
		parameters.put("a", Integer.toHexString(1));
		parameters.put("b", Integer.toHexString(product.getAmount()));
		parameters.put("c", DeviceIdentity.getUuidString());
		HttpRequest httpRequest = new HttpRequest("POST");
		httpRequest.setUrl(request);
		httpRequest.setHeader(StringTable.textC, StringTable.textD);
		httpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		httpRequest.setTimeOut(10000);
		httpRequest.setFollowRedirects(true);
		Gdx.net.sendHttpRequest(httpRequest, new SpendCoinsListener(this, callback, product));
		return true;
	}
	
	public String getLabel(Product product) {
		return records == null || !records.containsKey(product.getAmount()) ? null :
			((ProductEntry)records.get(product.getAmount())).getLabel();
	}
	
	public boolean hasRecord(Product product) {
		// True only when the product has an entry whose coins count is positive.
		return records == null || !records.containsKey(product.getAmount()) ? false :
			((ProductEntry)records.get(product.getAmount())).coins > 0;
	}
	
	public String getShareUrl(Product product) {
		// Joins StringTable parts with the entry's title and a device id; null when no entry
		// exists.
		return records == null || !records.containsKey(product.getAmount()) ? null :
			StringTable.textH + ((ProductEntry)records.get(product.getAmount())).title + StringTable.textI + DeviceIdentity.getObfuscatedId();
	}
}
