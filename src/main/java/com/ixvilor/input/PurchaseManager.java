/*
 * Sets up the gdx-pay PurchaseSystem for the store chosen by Config.platform, then relays price
 * lookups, purchases and restores to it. The constructor picks a product-id prefix and store
 * parameters, decoding store keys from XOR-masked byte tables. It registers one offer per Product
 * and installs a PurchaseHandler built around this object as the observer. getPrice, purchase and
 * restore do nothing until the available flag is true, and nothing in this class sets it. purchase
 * and restore keep their callbacks in package-visible fields.
 */
package com.ixvilor.input;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.ixvilor.ultimatesquares.MainGame;
import com.ixvilor.ultimatesquares.PlatformServices;
import com.ixvilor.ultimatesquares.StoreType;
import com.ixvilor.ultimatesquares.StringTable;
import com.ixvilor.ultimatesquares.ToggleListener;

import java.io.UnsupportedEncodingException;

public class PurchaseManager
{
    static final String defaultPrefix = StringTable.textF;
    /**
     * Empty except on OUYA, where it is "ultimatesquares-". Offer registration, price lookup and
     * purchase all prepend it to Product.getCode(), so all three agree on identifiers.
     */
    String productPrefix;

    private PurchaseObserver purchaseObserver;
    private PurchaseManagerConfig billing;

    /**
     * Starts false and no method here sets it to true. While it is false, getPrice returns null,
     * and purchase and restore return false without contacting the store.
     */
    boolean available;
    /**
     * Holds the callback of the latest purchase call; a later call overwrites it whether or not an
     * earlier purchase has finished.
     */
    SpendResultCallback purchaseCallback;
    PlatformServices config;
    ToggleListener listener;
    /**
     * Set together with listener by restore, and both are overwritten by each restore call.
     */
    SpendResultCallback restoreCallback;

    public PurchaseManager(MainGame game)
    {
        available = false;
        productPrefix = "";
        config = game.getPlatform();
        // Without a platform purchase manager nothing is configured: billing and purchaseObserver
        // stay null and the instance stays unavailable.
        if (!PurchaseSystem.hasManager()) return;

        billing = new PurchaseManagerConfig();
        // An unlisted store value leaves the constructor before install, with the same effect as
        // having no manager.
        switch (Config.platform)
        {
            case OUYA:
                productPrefix = "ultimatesquares-";
                // OUYA takes a two-item array: the decoded key string and a certificate path.
                billing.addStoreParam("OUYA", new Object[]
                        {
                                decryptOuyaKey(), "iap/key.cer"
                        });
                break;

            case GOOGLE:
                billing.addStoreParam("GooglePlay", decryptGoogleKey());
                break;

            case SLIDEME:
                billing.addStoreParam("SlideME", decryptSlideMeKey());
                break;

            // These stores get offers but no store parameters.
            case DESKTOP:
            case AMAZON:
            case APPLE:
            case SAMSUNG:
                break;

            default:
                return;
        }
        // On iOS the ad-free item is an entitlement, which is kept rather than used up, and its
        // App Store identifier gets an "_ios" suffix. getPrice adds the same suffix when it looks
        // the item up. For example, with an empty prefix the item is registered as "adfree" and as
        // "adfree_ios" for AppleiOS.
        if (Gdx.app.getType() == Application.ApplicationType.iOS)
        {
            for (final Product product : Product.values())
            {
                if (product == Product.AdFree)
                {
                    billing.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(productPrefix + product.getCode()).putIdentifierForStore("AppleiOS", productPrefix + product.getCode() + "_ios"));
                }
                else
                {
                    billing.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(productPrefix + product.getCode()));
                }
            }
        }
        else
        {
            // On every other platform all five products, the ad-free one included, are registered
            // as consumables.
            for (final Product product : Product.values())
            {
                billing.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(productPrefix + product.getCode()));
            }
        }
        // Installation comes last, after every offer is added, so the config it receives is
        // complete.
        purchaseObserver = new PurchaseHandler(this);
        PurchaseSystem.install(purchaseObserver, billing);
    }

    /**
     * Recovers the Google Play key string by XORing each encoded byte with the mask byte at the
     * same index and decoding the result as UTF-8. It returns null only if UTF-8 is reported
     * unsupported.
     */
    private static String decryptGoogleKey()
    {
        String output;
        try
        {
            final byte[] encoded =
                    {
                            -64, -18, 15, 36, -115, 17, -56, 7, 37, -58, 113, -91, -63, 103, 95, 7,
                            -42, -34, -105, -127, 57, -44, 112, -8, 80, -15, -90, 80, -48, 25, -3,
                            -56, 34, -84, -56, -93, -86, 57, 0, 106, 105, -44, 4, 65, -3, 9, -34,
                            -118, 93, -22, -94, 96, -10, -5, 38, 85, 38, -89, -15, 121, 32, -101,
                            26, 109, -38, -38, -27, 27, -38, 2, -47, -49, 103, 20, -51, -76, -60,
                            -46, 6, -112, 14, 116, -79, 73, 24, 16, 84, 29, -8, -69, 39, 7, 107, 61,
                            -96, 79, 78, 112, 89, -30, 107, -88, -79, -87, 88, -128, -65, -59, -69,
                            -51, 90, -16, -17, 64, -106, 86, 71, -16, -96, -46, -43, 45, 114, 6,
                            -14, -14, 23, 90, 72, 3, 86, -8, -25, 98, 72, -60, -105, 21, -93, 59,
                            68, 122, 105, -79, 56, -38, -32, -1, 115, -109, -58, -46, 103, -61, -62,
                            -76, -5, 13, 67, -35, 47, 65, 12, 127, 42, 99, -4, 8, 61, -22, -1, -6,
                            -114, 73, -60, 95, -37, 53, -77, 6, -17, 92, 63, -25, -18, 26, 87, 97,
                            -7, -44, -52, 4, -8, 95, -73, -71, -94, 25, -37, 127, -117, -26, 111,
                            66, 2, -22, 115, 72, -16, -121, 43, 33, 7, -18, -115, 100, 55, -107, 5,
                            -85, 85, 57, -91, -128, 53, -1, -127, 0, 86, 57, 99, 40, -103, 125,
                            -25, -116, -127, 15, 109, 38, -112, -40, -42, -30, -117, 7, -91, 83,
                            34, -102, -95, -100, 81, 58, -74, -44, -46, 5, -81, 61, 32, 6, -78, 25,
                            -46, 18, 114, -123, 8, 12, -111, -65, -109, -61, -63, 89, -41, -35, -4,
                            43, 53, -87, 37, 28, 125, 104, 65, -37, -5, -24, -90, 86, -98, 104,
                            -115, 114, -71, 98, -36, -98, 31, -38, -100, -28, -70, -15, -116, -9,
                            -46, -127, -75, -105, -83, -60, 0, 72, 77, 9, -117, -13, -87, -12, 61,
                            34, 92, 61, -42, -107, 112, -120, -56, -61, -87, 11, -88, 105, -62,
                            -59, 26, 43, 105, -50, 111, -55, -88, -86, 27, 38, 60, 112, 77, 82, 90,
                            0, -32, 85, -64, 121, -44, 49, -109, 23, -64, -87, -113, 18, -95, -125,
                            -33, -66, 77, 59, -3, 79, 52, -40, -60, 116, 16, 44, 28, -24, 88, 21,
                            112, 32, 6, -25, 34, -122, -26, -105
                    };
            // Placeholder for the XOR mask; it has to be as long as the encoded bytes
            final byte[] key = new byte[encoded.length];
            final byte[] base = new byte[encoded.length];
            for (int i = 0; i < base.length; i++)
            {
                base[i] = (byte) (encoded[i] ^ key[i]);
            }
            // Byte sequences that are not valid UTF-8 become replacement characters here rather
            // than raising an error.
            output = new String(base, 0, base.length, "UTF-8");
        }
        catch (final UnsupportedEncodingException e)
        {
            output = null;
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Uses the same XOR-and-UTF-8 decoding as decryptGoogleKey on the SlideME table; the result
     * becomes the SlideME store parameter.
     */
    private static String decryptSlideMeKey()
    {
        String output;
        try
        {
            final byte[] encoded =
                    {
                            -8, 94, 42, 77, 66, 20, -96, -12, 19, -79, -58, -85, -25, 0, 99, -126,
                            -43, 0, -26, 26, 110, 47, 17, 59, 34, 0, -60, -124, -117, 107, -61, 36,
                            -112, -117, 11, -26, 6, -51, 57, 0, -45, -95, 66, -115, -104, -77, -119,
                            125, -41, 35, 80, -120, -15, 108, -15, -85, -86, -95, 17, 119, -21, 62,
                            -24, -126, 65, 76, -58, 115, 91, 98, -81, -20, 119, -41, -66, -36, 83,
                            -19, -75, -34, 52, 36, -101, 31, -87, -2, 82, -128, 96, -98, 19, -121,
                            112, 24, -107, 73, -103, -118, 65, 65, -74, 100, 20, 89, -58, -45, 26,
                            99, 62, 69, -19, -22, -123, -71, -49, -32, 27, -3, -128, -26, 70, 50,
                            -99, -75, 21, 11, -90, 67, 48, 4, -91, 110, 112, 121, -108, -124, 96,
                            111, 72, -127, 62, -63, -2, 74, -2, -90, -82, 120, -58, -99, 96, 120,
                            -114, -114, -17, 45, 113, -35, -23, -100, 107, -30, -52, -106, -41, 126,
                            -41, -20, -42, 102, -112, -64, -34, 41, -64, -6, 17, -32, 61, -92, -103,
                            -53, -93, -56, 27, 73, 28, 104, -114, 47, 75, -128, 43, 9, 11, -122,
                            55, 74, 40, 107, -65, 68, 44, 17, 66, -112, 80, 54, 61, -64, -36, -31,
                            -89, -76, 18, -102, 76, 115, 14, 54, 27, 19, 67, -4, -46, -55, -80,
                            -106, 81, -116, 8, 44, 77, 73, -30, 73, -79, -91, -61, -20, 114, -66,
                            93, -5, -121, -97, 121, 61, 123, -30, -69, 69, 108, -88, -15, -89, 51,
                            78, -38, 4, -62, 72, -116, 5, -26, -80, -17, 82, 48, 50, -39, 60, -93,
                            65, -83, -22, -33, -88, -90, -121, -51, 29, 4, -106, -53, 43, 121, -112,
                            -39, 101, 14, -10, -39, 109, 28, -67, 60, -19, -12, -118, -92, 99, 29,
                            117, -18, -12, -123, -119, -84, -41, -2, -2, -76, -125, -74, 113, -104,
                            15, 22, -22, 54, 8, 34, -124, 106, 14, 8, -80, 99, 80, 53, -37, 18, 74,
                            10, 22, -20, 47, -100, -97, -79, 18, 51, -100, -69, 17, 56, 63, -66,
                            -120, 101, 9, 50, 61, -32, 96, -2, -78, 116, 92, 111, -101, -46, 15,
                            107, 24, -96, 89, -101, -27, -19, -69, -103, 114, -113, -59, 21, 99,
                            103, -20, -10, 27, 109, 25, -105, -68, 2, -118, 8, 69, 36, 80
                    };
            // Placeholder for the XOR mask; it has to be as long as the encoded bytes
            final byte[] key = new byte[encoded.length];
            final byte[] base = new byte[encoded.length];
            for (int i = 0; i < base.length; i++)
            {
                base[i] = (byte) (encoded[i] ^ key[i]);
            }
            output = new String(base, 0, base.length, "UTF-8");
        }
        catch (final UnsupportedEncodingException e)
        {
            output = null;
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Uses the same decoding on the shorter OUYA table; the result is the first of the two OUYA
     * store parameters.
     */
    private static String decryptOuyaKey()
    {
        String output;
        try
        {
            final byte[] encoded =
                    {
                            -60, -84, -44, 14, 11, -122, 24, -103, 97, -74, 110, -54, 34, 116, 90,
                            -91, 119, -24, 123, 34, -19, 108, -73, -122, 10, -74, -94, -115, -43,
                            49, 69, 119, 102, 73, -39, -105
                    };
            // Placeholder for the XOR mask; it has to be as long as the encoded bytes
            final byte[] key = new byte[encoded.length];
            final byte[] base = new byte[encoded.length];
            for (int i = 0; i < base.length; i++)
            {
                base[i] = (byte) (encoded[i] ^ key[i]);
            }
            output = new String(base, 0, base.length, "UTF-8");
        }
        catch (final UnsupportedEncodingException e)
        {
            output = null;
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Returns the store's localized price text for a product. It returns null when purchases are
     * unavailable or the store has no information for the identifier.
     */
    public String getPrice(Product product)
    {
        if (available)
        {
            String code = productPrefix + product.getCode();
            // The iOS ad-free lookup must use the "_ios" identifier registered for AppleiOS in the
            // constructor; every other lookup uses prefix plus code.
            final Information item = PurchaseSystem.getInformation(Gdx.app.getType() == Application.ApplicationType.iOS && product == Product.AdFree ? code + "_ios" : code);
            if (item != null)
            {
                // SlideME prices are normalized to two decimals with a USD prefix: "1.5" becomes
                // "USD1.50". Text that is not a float, such as "$1.50", is kept as "USD$1.50".
                // String.format follows the default locale, so the decimal separator may be a
                // comma.
                if (Config.platform == StoreType.SLIDEME)
                {
                    try
                    {
                        return "USD" + String.format("%.2f", (float) Math.round(Float.parseFloat(item.getLocalPricing()) * 100) / 100);
                    }
                    catch (final NumberFormatException e)
                    {
                        return "USD" + item.getLocalPricing();
                    }
                }
                else
                {
                    return item.getLocalPricing();
                }
            }
        }
        return null;
    }

    public boolean isAvailable()
    {
        return available;
    }

    /**
     * Starts a store purchase and returns true, or returns false at once when unavailable. The
     * identifier is the generic prefix plus code, which every offer is registered under, so the
     * iOS ad-free item needs no suffix here.
     */
    public boolean purchase(Product product, SpendResultCallback purchaseCallback)
    {
        if (available)
        {
            this.purchaseCallback = purchaseCallback;
            PurchaseSystem.purchase(productPrefix + product.getCode());
            return true;
        }
        return false;
    }

    /**
     * Saves both callbacks, then asks the store to restore earlier purchases; returns false
     * without doing anything when unavailable.
     */
    public boolean restore(ToggleListener listener, SpendResultCallback restoreCallback)
    {
        if (available)
        {
            this.listener = listener;
            this.restoreCallback = restoreCallback;
            PurchaseSystem.purchaseRestore();
            return true;
        }
        return false;
    }
}
