// Stand-in for Google Mobile Ads' AdValue (play-services-ads), not the real library
package com.google.android.gms.ads;

public class AdValue {
    private final String currencyCode;
    private final int precisionType;
    private final long valueMicros;

    public AdValue(String currencyCode, int precisionType, long valueMicros) {
        this.currencyCode = currencyCode;
        this.precisionType = precisionType;
        this.valueMicros = valueMicros;
    }

    /** Currency code, e.g. "USD". */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /** Precision type (0 unknown, 1 estimated, 2 publisher provided, 3 precise). */
    public int getPrecisionType() {
        return precisionType;
    }

    /** Value in micros of the currency. */
    public long getValueMicros() {
        return valueMicros;
    }
}
