/*
 * Fixed catalogue of purchasable items; the code, after a store prefix, forms the store
 * identifier.
 */
package com.ixvilor.input;

public enum Product
{
    FourteenCoins(0x01, "14coins", "14 Coins"),
    FiftyCoins(0x02, "50coins", "50 Coins"),
    OneHundredAndEightyCoins(0x03, "180coins", "180 Coins"),
    SixHundredAndFourtyCoins(0x04, "640coins", "640 Coins"),
    AdFree(0x05, "adfree", "Remove Ads");

    /**
     * Holds ids 1 to 5, not coin counts; SpendCoinsListener looks up cached price records by it.
     */
    int amount;
    String code;
    String label;

    Product(int amount, String code, String label)
    {
        this.amount = amount;
        this.code = code;
        this.label = label;
    }

    public int getAmount()
    {
        return amount;
    }

    public String getCode()
    {
        return code;
    }

    public String getLabel()
    {
        return label;
    }
}
