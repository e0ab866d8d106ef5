/*
 * Builds fixed sample data for the app's screens by parsing hard-coded JSON strings with Gson into
 * the app's model types. It produces a list of three bookings, one in-progress booking with
 * driver, vehicle and route, a set of saved and historic locations, and seven per-day chart
 * periods. Each public static method stands alone and keeps no state. It makes its own Gson,
 * parses its own literal and returns the new objects, so no call order is needed and callers get
 * fresh instances every time. Malformed JSON, or a JSON shape that does not fit the target class,
 * makes Gson throw an unchecked exception, which none of these methods catch.
 */
package com.dalrelia.android.customerApp.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrelia.android.customerApp.models.Booking;
import com.dalrelia.android.customerApp.models.ChartPeriod;
import com.dalrelia.android.customerApp.models.SavedLocation;

import java.util.ArrayList;

/**
 * Has only static methods and no fields, so nothing carries over from one call to the next.
 */
public class DummyUtils {

    /**
     * Returns the three sample bookings in the order booking1, booking2, booking3. ArrayList keeps
     * that insertion order, so the list is not sorted by BookedDateTime: the second booking's time
     * is later than the third's.
     */
    public static ArrayList<Booking> readFromJsonFile() {
      // One default Gson is reused for all three parses here. JSON keys are matched to Booking's
      // fields by exact name unless Booking maps them otherwise, and keys with no matching field
      // are skipped without error.
      Gson gson = new Gson();
      // First booking, with status Completed and two PickUp stops with StopOrder 1 and 2.
      // CardNumber, Discount and InvoiceCost are JSON null, so those fields come back null and any
      // consumer must handle that. EstimatedCost and ActualCost are both 43.75. There is no
      // top-level Id key, so Gson never sets one.
      Booking booking1 = gson.fromJson("{\n" +
              "  \"Driver\": {\n" +
              "  \"Id\": \"42a4ea0f-d46b-e611-80ca-14187728d133\",\n" +
              "  \"Firstname\": \"Apple\",\n" +
              "  \"Surname\": \"Test\",\n" +
              "  \"ImageUrl\": \"50f56597-c049-e611-80c7-14187728d133/Bookings/947228b7-2fdf-e711-80c2-0004ffd75752/180688.png\"\n" +
              "  },\n" +
              "  \"BookingStops\": [\n" +
              "                   {\n" +
              "                   \"Type\": \"PickUp\",\n" +
              "                   \"LocationType\": \"AIRPORT\",\n" +
              "                   \"StopOrder\": 1,\n" +
              "                   \"StopSummary\": \"1 Example Avenue, AB1 2CD\"\n" +
              "                   },\n" +
              "                   {\n" +
              "                   \"Type\": \"PickUp\",\n" +
              "                   \"LocationType\": \"OFFICE\",\n" +
              "                   \"StopOrder\": 2,\n" +
              "                   \"StopSummary\": \"2 Sample Road, AB2 3CD\"\n" +
              "                   }\n" +
              "                   ],\n" +
              "  \"LocalId\": 180688,\n" +
              "  \"BookingStatus\": \"Completed\",\n" +
              "  \"BookedDateTime\": \"2017-12-12T11:00:00+00:00\",\n" +
              "  \"ImageUrl\": \"50f56597-c049-e611-80c7-14187728d133/Bookings/947228b7-2fdf-e711-80c2-0004ffd75752/180688.png\",\n" +
              "  \"PaymentMethod\": \"OnAccount\",\n" +
              "  \"CardNumber\": null,\n" +
              "  \"Discount\": null,\n" +
              "  \"InvoiceCost\": null,\n" +
              "  \"EstimatedCost\": 43.75,\n" +
              "  \"ActualCost\": 43.75,\n" +
              "  \"EstimatedDistance\": 10.19,\n" +
              "  \"PassengerScore\": 4,\n" +
              "  \"BaseFare\": 2.20,\n" +
              "  \"VehicleType\": \"Passenger\"\n" +
              "  }", Booking.class);

        // Second booking, with status Incoming and VehicleType MPV, plus a different driver,
        // stops, BookedDateTime and ImageUrl. LocalId is again 180688, so all three list entries
        // share one LocalId, and anything that looks bookings up by it cannot tell them apart.
        Booking booking2 = gson.fromJson("{\n" +
              "  \"Driver\": {\n" +
              "  \"Id\": \"42a4ea0f-d46b-e611-80ca-14187728d133\",\n" +
              "  \"Firstname\": \"Kevin\",\n" +
              "  \"Surname\": \"Spacey\",\n" +
              "  \"ImageUrl\": \"50f56597-c049-e611-80c7-14187728d133/Bookings/947228b7-2fdf-e711-80c2-0004ffd75752/180688.png\"\n" +
              "  },\n" +
              "  \"BookingStops\": [\n" +
              "                   {\n" +
              "                   \"Type\": \"PickUp\",\n" +
              "                   \"LocationType\": \"TRAINSTATION\",\n" +
              "                   \"StopOrder\": 1,\n" +
              "                   \"StopSummary\": \"3 Test Road, AB3 4CD\"\n" +
              "                   },\n" +
              "                   {\n" +
              "                   \"Type\": \"PickUp\",\n" +
              "                   \"LocationType\": \"OFFICE\",\n" +
              "                   \"StopOrder\": 2,\n" +
              "                   \"StopSummary\": \"4 Demo Road, Sampletown, United Kingdom\"\n" +
              "                   }\n" +
              "                   ],\n" +
              "  \"LocalId\": 180688,\n" +
              "  \"BookedDateTime\": \"2018-02-12T12:22:00+00:00\",\n" +
              "  \"BookingStatus\": \"Incoming\",\n" +
              "  \"ImageUrl\": \"50f56597-c049-e611-80c7-14187728d133/Bookings/047981f0-79f9-e711-80c3-0004ffd753b6/207028.png\",\n" +
              "  \"PaymentMethod\": \"OnAccount\",\n" +
              "  \"CardNumber\": null,\n" +
              "  \"Discount\": null,\n" +
              "  \"InvoiceCost\": null,\n" +
              "  \"EstimatedCost\": 43.75,\n" +
              "  \"ActualCost\": 43.75,\n" +
              "  \"EstimatedDistance\": 10.19,\n" +
              "  \"PassengerScore\": 4,\n" +
              "  \"BaseFare\": 2.20,\n" +
              "  \"VehicleType\": \"MPV\"\n" +
              "  }", Booking.class);

        // Third booking, with status En-route, VehicleType Executive and both stops of
        // LocationType TRAINSTATION. Its driver ImageUrl points under a Driver path rather than
        // the Bookings path the other two use.
        Booking booking3 = gson.fromJson("{\n" +
              "  \"Driver\": {\n" +
              "  \"Id\": \"42a4ea0f-d46b-e611-80ca-14187728d133\",\n" +
              "  \"Firstname\": \"Kevin\",\n" +
              "  \"Surname\": \"Spacey\",\n" +
              "  \"ImageUrl\": \"50f56597-c049-e611-80c7-14187728d133/Driver/42a4ea0f-d46b-e611-80ca-14187728d133/Images/latest.png\"\n" +
              "  },\n" +
              "  \"BookingStops\": [\n" +
              "                   {\n" +
              "                   \"Type\": \"PickUp\",\n" +
              "                   \"LocationType\": \"TRAINSTATION\",\n" +
              "                   \"StopOrder\": 1,\n" +
              "                   \"StopSummary\": \"London Heathrow Airport Terminal 3\"\n" +
              "                   },\n" +
              "                   {\n" +
              "                   \"Type\": \"PickUp\",\n" +
              "                   \"LocationType\": \"TRAINSTATION\",\n" +
              "                   \"StopOrder\": 2,\n" +
              "                   \"StopSummary\": \"London Heathrow Airport Terminal 4\"\n" +
              "                   }\n" +
              "                   ],\n" +
              "  \"LocalId\": 180688,\n" +
              "  \"BookedDateTime\": \"2018-01-29T22:22:00+00:00\",\n" +
              "  \"BookingStatus\": \"En-route\",\n" +
              "  \"ImageUrl\": \"50f56597-c049-e611-80c7-14187728d133/Bookings/947228b7-2fdf-e711-80c2-0004ffd75752/180688.png\",\n" +
              "  \"PaymentMethod\": \"Incoming\",\n" +
              "  \"CardNumber\": null,\n" +
              "  \"Discount\": null,\n" +
              "  \"InvoiceCost\": null,\n" +
              "  \"EstimatedCost\": 43.75,\n" +
              "  \"ActualCost\": 43.75,\n" +
              "  \"EstimatedDistance\": 10.19,\n" +
              "  \"PassengerScore\": 4,\n" +
              "  \"BaseFare\": 2.20,\n" +
              "  \"VehicleType\": \"Executive\"\n" +
              "  }", Booking.class);

        // Reached only after all three parses succeed; if any fromJson throws, the method returns
        // no list at all.
        ArrayList<Booking> bookingList = new ArrayList<>();
        bookingList.add(booking1);
        bookingList.add(booking2);
        bookingList.add(booking3);

        // A new ArrayList is built on each call and belongs to the caller, so adding or removing
        // items does not affect what later calls return.
        return bookingList;
    }


    /**
     * Returns one booking with a richer shape than the list samples. It has a top-level Id, full
     * address parts and coordinates per stop, NextStop, an EncodedRoute string, a Driver with
     * callsign and contact fields, and a Vehicle object. Each call parses the literal again and
     * returns a new Booking.
     */
    public static Booking getCurrentBooking() {
        // Built per call rather than shared, so this method does not depend on any other sample
        // method having run.
        Gson gson = new Gson();
        // NextStop is 2, matching the StopOrder of the second of the two stops. FlightInfo and
        // each stop's Note are JSON null and stay null, and AsDirected is false. EncodedRoute is
        // one long opaque string, so edit it only as a whole: a broken quote or escape inside it
        // makes the entire literal unparseable, and the call throws.
        Booking currentBooking = gson.fromJson("{\"Id\":\"f6d18405-3e43-e811-80c2-0004ffd74fbc\",\"LocalId\":271478,\"ImageUrl\":" +
                " \"50f56597-c049-e611-80c7-14187728d133/Bookings/947228b7-2fdf-e711-80c2-0004ffd75752/180688.png\"," +
                "\"BookingStatus\":\"InProgress\",\"AsDirected\":false,\"BookingStops\":[{\"Type\":\"PickUp\"," +
                "\"LocationType\":\"TRAINSTATION\",\"StopOrder\":1,\"StopSummary\":\"Flat 1 Example House, Sample Street, " +
                "London, AB1 1AA, Greater London, United Kingdom\",\"Address1\":\"Flat 1 Example House, Sample Street\"," +
                "\"Address2\":\"\",\"Area\":\"\",\"TownCity\":\"London\",\"Postcode\":\"AB1 1AA\",\"County\":\"Greater London\"," +
                "\"Country\":\"United Kingdom\",\"Latitude\":51.5526621,\"Longitude\":-0.0730436,\"Note\":null},{\"Type\":\"PickUp\"," +
                "\"LocationType\":\"TRAINSTATION\",\"StopOrder\":2,\"StopSummary\":\"London School Theology, Green Lane, Northwood, HA6 2UW, " +
                "Greater London, United Kingdom\",\"Address1\":\"London School Theology\",\"Address2\":\"Green Lane\",\"Area\":\"\",\"TownCity" +
                "\":\"Northwood\",\"Postcode\":\"HA6 2UW\",\"County\":\"Greater London\",\"Country\":\"United Kingdom\",\"Latitude\":" +
                "51.6129465,\"Longitude\":-0.4317502999,\"Note\":null}],\"FlightInfo\":null,\"BookedDateTime\":\"2018-04-19T11:00:00+01:00\"," +
                "\"NextStop\":2,\"EncodedRoute\":\"azsyHjgM?Pb@EEgApASEtBz@Dx@QnA_@P|@XzCRnDRlAXrA`@rA`AxBt@xA`@tAFd@R~BAb@FRjC`FjGtKd@r@nApAZJG~DHfI?bBQrEAhAa@bEo@bQ?p@KbDIn@G~AAvBBdDA`CSvG?^B`@T|Ah@fC^nBbB`LRxBJhDBRJXFFHCp@?L@PNHV@NInAGXQTa@Dg@?WFWPc@bAqApD}@pB{@~AmCfEe@r@wH|JoBnCaAzAeFxHkBzCaD~DkCtDaR|Y_@v@gBtCkDlGaA`B_AnA{BzDu@`A_A|AkEzEu@`Ag@z@Sf@sAzEg@lAqCzF]~@Od@uApGcAnGk@`D}CxKyArESJSE}@eAWG]HUNcB~AmI`Gy@p@aF|EiB|AuA~Aw@jAg@h@g@\\\\{Ad@aDzCiAlA_IfHcB`Bc@d@_ArA}@zCkEtM]jAwEzMe@~AqIbWEd@Dt@`@nAF^A\\\\Yh@k@j@cApAqAzCEXB`EMbEmArOe@lEmBzLiDhRyBjKSxAg@tESrEk@rIIPWnEy@nPYtHs@vMYnF_@rE]fHkBt[{AlHg@|B[dAcChGiA|BiB|Dm@vB]`BUpBS~EGpCFjGZ~FH~@rB`Nb@bEFpAAp@M~DMdBU|Aa@tBw@hC_@z@c@z@iHdJTp@^zAnBvFZhAjArHBpA@hBAdDDdGDh@^zAJpA?jBGpAM|AO|@g@rHI`BAzCHnMcBXoA^UVc@dAEZEtFEZo@zCcC~LoAjHi@nBURWL{A~KiAjMOdAaAvEqCjKk@lC}BxPm@xDU|@Uh@ETE~@D^|GjQv@vBhCxHDvAFvAvBpGwCtFfEdMwJ~KyGlIoCpD?j@tA|EdDbSt@fFbAl`@XDPTHZ@f@G`@KRYPl@rWJBBN?FGJCBb@pQLBVNL^DZPbFFbDChBCTfClCZJJON@FR?VlAvBtApAYbCYlCe@nCi@`Bc@hAuEnJqArDw@jBcAfBFNBZAZEVKNOH]`ASnH?tAFnA|Cr^L?b@ZHL@V[hAIRn@vI~@rFdC~LxBfPbBhOV`Dz@`IhExc@l@tLKtEOtBBf@?hBBx@Fl@@rA?p@EdAEd@Kl@iAzEe@jA?LGPCl@mDxQkAbFIzA?`ACb@M`@Q^}@n@a@t@[~@]fBId@C`ARdBLp@Dv@Pt@FDBH@FEREDr@lDNfBVrFXlD`@nH~@~Kr@dQ`@~EVnEx@rCzBrFfFvOfB`G}@~@oArG_C`LmBtK|CxCPd@Bl@m@vQMbM?dHSfGk@jD?t@kBp@aCn@sAd@o@d@[z@KnA?|AJxAAlAYhAsAjCOx@Cl@U`AwAlAIdAiAbCd@rAVj@n@zCXdBJzAHZYZc@r@cAhAUHI^m@|AwB|E_AbCaArDsC~LU~@Wj@gAbBq@rAa@tBw@dFKl@sAtCQZ_F~K_EpDy@x@mAlBQN}Af@oBdAGLKFi@Nm@L_AAeJjBKJM\\\\yFfVI^_@lDUjAIPwBpDo@nAo@bBs@vBOn@a@tF{@`N_BzL}BnN{BtJ[vBoAfFo@nEWpCCfCDfBb@vFEdCIfBEb@wAhKWnBC\\\\aIx@yANMFJjED~DChEGjAKzAx@d@|BS\"," +
                "\"Driver\":{\"Callsign\":\"EM37\",\"Firstname\":\"Sam\",\"Surname\":\"Sample\"," +
                "\"ImageUrl\":\"50f56597-c049-e611-80c7-14187728d133/Driver/dffa1d27-cc49-e611-80c7-14187728d133/Images/1.JPG\"," +
                "\"Mobile\":\"+440000000000\",\"PCO\":\"00000000\",\"SubContractor\":false},\"Vehicle\":{\"Make\":\"VOLKSWAGON\"," +
                "\"Model\":\"SHARAN\",\"Colour\":\"BLACK\",\"Registration\":\"AB12CDE\",\"Name\":\"MPV\"}," +
                "\"VehicleType\":{\"Name\":\"MPV\"}}", Booking.class);
        // Returned exactly as parsed; any Booking field with no key in this JSON is left as Gson
        // found it.
        return currentBooking;
    }

    /**
     * Returns one SavedLocation built from three arrays: five HistoricLocations, one
     * PassengerAddress named Home, and one clientAddress entry. That entry has an empty
     * KnownLocations list plus a second, separate set of billing address fields.
     */
    public static SavedLocation getDummySavedLocations() {

        Gson gson = new Gson();
        // Most historic entries give only StopSummary and coordinates, with every address part
        // null, while the last one fills several parts, so code reading them must cope with both
        // forms. The key clientAddress starts in lower case, unlike HistoricLocations and
        // PassengerAddress. Gson matches names case-sensitively, so SavedLocation's field or its
        // serialized name must use that exact spelling, or the list is left unset.
        return gson.fromJson("{\"HistoricLocations\":[{\"StopSummary\":\"London, UK\",\"Address1\":null," +
                        "\"Address2\":null,\"Area\":null,\"TownCity\":null,\"County\":null,\"Postcode\":null," +
                        "\"Country\":null,\"Latitude\":51.5073508999,\"Longitude\":-0.1277582999},{\"StopSummary\":" +
                        "\"Milliken Park Train Station\",\"Address1\":null,\"Address2\":null,\"Area\":null,\"TownCity\":" +
                        "null,\"County\":null,\"Postcode\":null,\"Country\":null,\"Latitude\":55.82511,\"Longitude\":-4.5333579}," +
                        "{\"StopSummary\":\"Sample Executive Ltd, Example Road, London, UK\",\"Address1\":null,\"Address2\":null," +
                        "\"Area\":null,\"TownCity\":null,\"County\":null,\"Postcode\":null,\"Country\":null,\"Latitude\":51.4913529," +
                        "\"Longitude\":-0.0241172},{\"StopSummary\":\"Demo Taxis, Sample Road, Exampleford, UK\",\"Address1\":null," +
                        "\"Address2\":null,\"Area\":null,\"TownCity\":null,\"County\":null,\"Postcode\":null,\"Country\":null," +
                        "\"Latitude\":51.4824408,\"Longitude\":-0.4836594},{\"StopSummary\":\"Flat 2, The Example Building, " +
                        "1-2 Sample Gardens, AB4 5CD\",\"Address1\":\"Flat 2\",\"Address2\":\"Flat 2\",\"Area\":\"1-2 Sample " +
                        "Gardens\",\"TownCity\":\"London\",\"County\":\"Greater London\",\"Postcode\":\"AB4 5CD\",\"Country\":null," +
                        "\"Latitude\":51.560485,\"Longitude\":-0.121685}],\"PassengerAddress\":[{\"Address1\":\"Sample Executive\"," +
                        "\"Address2\":\"Sample Lane\",\"Area\":\"\",\"Country\":\"United Kingdom\",\"County\":" +
                        "\"South London\",\"Latitude\":53.7064509999,\"Longitude\":-2.2793659999,\"Name\":\"Home\"," +
                        "\"Postcode\":\"AB5 6CD\",\"StopSummary\":\"Sample Executive\",\"TownCity\":\"London\"}]," +

                        "\"clientAddress\":[{\"KnownLocations\":[],\"Address1\":\"10 Example Square\",\"Address2\":\"\"," +
                        "\"Area\":\"\",\"TownCity\":\"London\",\"County\":\"\",\"Postcode\":\"AB6 7CD\",\"Country\":\"\"," +
                        "\"Latitude\":51.5146996,\"Longitude\":-0.1324816999,\"AddressStopSummary\":\"10 Example " +
                        "Square AB6 7CD \",\"BillingAddress1\":\"PO Number:\",\"BillingAddress2\":\"10 Example Square\"," +
                        "\"BillingArea\":\"\",\"BillingTownCity\":\"London\",\"BillingCounty\":\"\",\"BillingPostcode\":" +
                        "\"AB6 7CD\",\"BillingCountry\":\"\",\"BillingLatitude\":51.5146996,\"BillingLongitude\":-0.1324816999," +
                        "\"BillingAddressStopSummary\":\"PO Number: 10 Example Square AB6 7CD \"}]}", SavedLocation.class);
    }

    /**
     * Returns seven ChartPeriod entries, one per consecutive day, in the listed order. Only the
     * third and sixth periods have bookings. The third has CountBookings 2 and TotalFare 53.40,
     * with MinFare and MaxFare both 26.70, and its AvgFare of 26.70 matches 53.40 / 2. The sixth
     * has one booking of 26.70 counted as a client booking but not as assigned
     * (CountAssignedBookings 0, UniqueDrivers 0).
     */
    public static ArrayList<ChartPeriod> getChartData() {
        Gson gs = new Gson();
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<ChartPeriod>,
        // which a plain ArrayList.class would lose to erasure; without it Gson could not know to
        // build ChartPeriod objects for the array elements. Periods with no bookings give AvgFare
        // as 0.0 directly, so no average here is computed from a zero count. In every period the
        // job-time figures and UniqueVehicles are 0.
        return gs.fromJson("[{\"Date\":\"2018-03-17T00:00:00Z\",\"CountBookings\":0,\"CountAssignedBookings\":0,\"CountClientBookings\":0,\"TotalPassengers\":0,\"TotalFare\":0.0,\"MinFare\":0.0,\"MaxFare\":0.0,\"AvgFare\":0.0,\"TotalJobTime\":0,\"MinJobTime\":0,\"MaxJobTime\":0,\"AvgJobTime\":0,\"UniqueDrivers\":0,\"UniqueClients\":0,\"UniquePassengers\":0,\"UniqueVehicles\":0},{\"Date\":\"2018-03-18T00:00:00Z\",\"CountBookings\":0,\"CountAssignedBookings\":0,\"CountClientBookings\":0,\"TotalPassengers\":0,\"TotalFare\":0.0,\"MinFare\":0.0,\"MaxFare\":0.0,\"AvgFare\":0.0,\"TotalJobTime\":0,\"MinJobTime\":0,\"MaxJobTime\":0,\"AvgJobTime\":0,\"UniqueDrivers\":0,\"UniqueClients\":0,\"UniquePassengers\":0,\"UniqueVehicles\":0},{\"Date\":\"2018-03-19T00:00:00Z\",\"CountBookings\":2,\"CountAssignedBookings\":2,\"CountClientBookings\":2,\"TotalPassengers\":2,\"TotalFare\":53.40,\"MinFare\":26.70,\"MaxFare\":26.70,\"AvgFare\":26.700000,\"TotalJobTime\":0,\"MinJobTime\":0,\"MaxJobTime\":0,\"AvgJobTime\":0,\"UniqueDrivers\":1,\"UniqueClients\":1,\"UniquePassengers\":1,\"UniqueVehicles\":0},{\"Date\":\"2018-03-20T00:00:00Z\",\"CountBookings\":0,\"CountAssignedBookings\":0,\"CountClientBookings\":0,\"TotalPassengers\":0,\"TotalFare\":0.0,\"MinFare\":0.0,\"MaxFare\":0.0,\"AvgFare\":0.0,\"TotalJobTime\":0,\"MinJobTime\":0,\"MaxJobTime\":0,\"AvgJobTime\":0,\"UniqueDrivers\":0,\"UniqueClients\":0,\"UniquePassengers\":0,\"UniqueVehicles\":0},{\"Date\":\"2018-03-21T00:00:00Z\",\"CountBookings\":0,\"CountAssignedBookings\":0,\"CountClientBookings\":0,\"TotalPassengers\":0,\"TotalFare\":0.0,\"MinFare\":0.0,\"MaxFare\":0.0,\"AvgFare\":0.0,\"TotalJobTime\":0,\"MinJobTime\":0,\"MaxJobTime\":0,\"AvgJobTime\":0,\"UniqueDrivers\":0,\"UniqueClients\":0,\"UniquePassengers\":0,\"UniqueVehicles\":0},{\"Date\":\"2018-03-22T00:00:00Z\",\"CountBookings\":1,\"CountAssignedBookings\":0,\"CountClientBookings\":1,\"TotalPassengers\":1,\"TotalFare\":26.70,\"MinFare\":26.70,\"MaxFare\":26.70,\"AvgFare\":26.700000,\"TotalJobTime\":0,\"MinJobTime\":0,\"MaxJobTime\":0,\"AvgJobTime\":0,\"UniqueDrivers\":0,\"UniqueClients\":1,\"UniquePassengers\":1,\"UniqueVehicles\":0},{\"Date\":\"2018-03-23T00:00:00Z\",\"CountBookings\":0,\"CountAssignedBookings\":0,\"CountClientBookings\":0,\"TotalPassengers\":0,\"TotalFare\":0.0,\"MinFare\":0.0,\"MaxFare\":0.0,\"AvgFare\":0.0,\"TotalJobTime\":0,\"MinJobTime\":0,\"MaxJobTime\":0,\"AvgJobTime\":0,\"UniqueDrivers\":0,\"UniqueClients\":0,\"UniquePassengers\":0,\"UniqueVehicles\":0}]", new TypeToken<ArrayList<ChartPeriod>>() {
        }.getType());
    }

}
