/* Stand-in for the Noah SDK's (com.elravo) price an ADN bids, in fen. */
package com.elravo.sdk.business.adn;

public class PriceInfo {
    private final double price;

    public PriceInfo(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }
}
