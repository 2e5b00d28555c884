/*
 * Works out an upper-case country code, taking the SIM's country and falling back to the default
 * locale's country when the SIM gives none.
 */
package util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class CountryCodeProvider {

    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = normalizeCountry(tm.getSimCountryIso());

        // Example: SIM "us" gives "US"; an empty SIM value gives the locale's country, upper-cased
        // before it is normalized.
        return (countryCode.isEmpty() ? normalizeCountry(Locale.getDefault().getCountry().toUpperCase()) : countryCode.toUpperCase());
    }

    // From a comma-separated list, takes the first entry with at least two characters
    private static String normalizeCountry(String country) {
        String normalizedCountry = "";
        // Null and empty input both come back as the empty string.
        if(country == null || country.isEmpty()) {
            return normalizedCountry;
        }

        if(country.contains(",")) {
            // Kept as is when no entry has two or more characters, so ",a" is returned unchanged.
            normalizedCountry = country;
            String[] splitCountry = country.split(",");
            boolean stop = false;
            for(int i = 0; i < splitCountry.length && !stop; i++) {
                if(splitCountry[i].length() >= 2) {
                    normalizedCountry = splitCountry[i];
                    stop = true;
                }
            }
        } else {
            normalizedCountry = country;
        }

        return normalizedCountry;
    }

}
