/*
 * Builds the JSON payment-data request for Google Pay from static card settings that are made once
 * at class load. Each call to buildPaymentDataRequest nests the shared auth-method and
 * card-network arrays under a single CARD entry inside a fresh root object. JSON errors in either
 * place are rethrown unchecked.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GooglePayRequestConfig {

    public static final JSONArray allowedAuthMethods;
    public static final JSONObject merchantInfo;
    public static final JSONArray allowedCardNetworks;

    /**
     * The result holds apiVersion 2 and apiVersionMinor 0, plus allowedPaymentMethods with one
     * object whose type is CARD and whose parameters list the auth methods and networks.
     */
    public static final JSONObject buildPaymentDataRequest() {
        try {
            JSONObject root = new JSONObject()
                    .put("apiVersion", 2)
                    .put("apiVersionMinor", 0);

            JSONArray paymentMethods = new JSONArray();
            JSONObject cardEntry = new JSONObject();
            JSONObject params = new JSONObject();

            params.put("allowedAuthMethods", allowedAuthMethods);
            params.put("allowedCardNetworks", allowedCardNetworks);

            cardEntry.put("type", "CARD");
            cardEntry.put("parameters", params);

            // merchantInfo is not attached to this request
            return root.put("allowedPaymentMethods", paymentMethods.put(cardEntry));
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    // Rethrows the exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // JSONArray keeps insertion order, so every request lists the methods and networks in this
        // order.
        JSONArray authMethods = new JSONArray();
        authMethods.put("PAN_ONLY");
        authMethods.put("CRYPTOGRAM_3DS");
        allowedAuthMethods = authMethods;

        JSONArray networks = new JSONArray();
        networks.put("AMEX");
        networks.put("DISCOVER");
        networks.put("INTERAC");
        networks.put("JCB");
        networks.put("MASTERCARD");
        networks.put("VISA");
        allowedCardNetworks = networks;

        try {
            merchantInfo = new JSONObject()
                    .put("merchantId", "YOUR_MERCHANT_ID");
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }
}
