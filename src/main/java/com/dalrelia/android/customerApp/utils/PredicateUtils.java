package com.dalrelia.android.customerApp.utils;

import com.dalrelia.android.customerApp.ApplicationClass;

import java.util.List;

/**
 * A {@code Predicate} is a boolean valued function. Methods within this class check specific gven conditions.
 */
public class PredicateUtils {

    /**
     * Function to predicate the avaialbity of Airpot type in the returned List
     *
     * @param types list of types
     * @return returns a boolean
     */
    public static boolean isDestinationOfAirportType(List<String> types) {
        boolean isDestinationOfAirport = false;

        // Matching ignores case and a null list throws. The loop does not stop early, so it checks
        // every entry.
        for (String type : types) {
            if (type.equalsIgnoreCase("airport")) {
                isDestinationOfAirport = true;
            }
        }

        return isDestinationOfAirport;
    }


    /**
     * Function to predicate the containment of keywords in the requested destination string
     *
     * @param destinationAdd Destination of added flight
     * @return returns a boolean
     */
    public static boolean isDestinationOfKeywodsTypes(String destinationAdd) {
        final List<String> aitportsKeywordsList = ApplicationClass.getKeywordsForFlight();
        for (int i = 0; i < aitportsKeywordsList.size(); i++) {
            // Matching is a case-sensitive substring test. A null destination throws, and an empty
            // keyword list returns false.
            if (destinationAdd.contains(aitportsKeywordsList.get(i))) {
                return true;
            }
        }
        return false;
    }
}
